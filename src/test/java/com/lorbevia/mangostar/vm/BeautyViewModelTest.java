/*
 * Checks that a beauty strength or filter chosen in one view model is what a new view model starts
 * with, and that the reset calls bring the defaults back. top and reopened idle the main looper
 * before reading LiveData, so values posted by the load calls have been delivered. These tests
 * start no AppHost servers.
 */
package com.lorbevia.mangostar.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tt.beauty.entity.EffectParam;
import com.tt.beauty.entity.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** O1, O2: a beauty strength or filter chosen is the one the next beauty screen starts on; reset brings the defaults back. */
@RunWith(RobolectricTestRunner.class)
public class BeautyViewModelTest {

    /**
     * Idles the main looper first, so work that loadTopBeauties queued there has run before
     * getValue is read.
     */
    public static List<EffectParam> top(BeautyViewModel vm) {
        shadowOf(Looper.getMainLooper()).idle();
        return vm.getTopBeauties().getValue();
    }

    private static List<Filter> reopened(FilterViewModel vm) {
        vm.loadFilters();
        shadowOf(Looper.getMainLooper()).idle();
        return vm.getFilterList().getValue();
    }

    @Test
    public void aBeautyStrengthIsKeptUntilReset() {
        BeautyViewModel vm = new BeautyViewModel();
        vm.loadTopBeauties();
        // The test sets index 1 to 0.8, and after refreshBeauties expects that same index back at
        // 0.3.
        EffectParam eyes = top(vm).get(1);
        eyes.setValue(0.8f);
        vm.selectBeauty(eyes);

        // A fresh view model can only report 0.8 if selectBeauty kept the value beyond the first
        // instance.
        BeautyViewModel next = new BeautyViewModel();
        next.loadTopBeauties();
        assertEquals(0.8f, top(next).get(1).getValue(), 0.001f);
        next.refreshBeauties();
        assertEquals(0.3f, top(next).get(1).getValue(), 0.001f);
    }

    @Test
    public void anAppliedFilterIsKeptUntilReset() {
        FilterViewModel vm = new FilterViewModel();
        // Filter 3 is applied at intensity 0.3 and recorded as the selected index.
        Filter chosen = reopened(vm).get(3);
        chosen.setIntensity(0.3f);
        vm.applyFilter(chosen);
        vm.setFilterIndex(3);

        FilterViewModel next = new FilterViewModel();
        List<Filter> filters = reopened(next);
        assertEquals(chosen.getName(), next.getCurrentFilter().getName());
        assertEquals(0.3f, next.getCurrentFilter().getIntensity(), 0.001f);
        assertTrue(filters.get(3).isEnabled());

        next.resetFilters();
        FilterViewModel reset = new FilterViewModel();
        reopened(reset);
        // After the reset, a fresh model starts on index 1 at intensity 0.7.
        assertEquals(1, reset.getFilterIndex());
        assertEquals(0.7f, reset.getCurrentFilter().getIntensity(), 0.001f);
    }
}
