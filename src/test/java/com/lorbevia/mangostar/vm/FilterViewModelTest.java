package com.lorbevia.mangostar.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tt.beauty.entity.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** O2: a filter chosen with its strength is the one the next beauty screen starts on; reset goes back to the default. */
@RunWith(RobolectricTestRunner.class)
public class FilterViewModelTest {

    private static List<Filter> reopened(FilterViewModel vm) {
        vm.loadFilters();
        shadowOf(Looper.getMainLooper()).idle();
        return vm.getFilterList().getValue();
    }

    @Test
    public void anAppliedFilterIsKeptAndResetRestoresTheDefault() {
        FilterViewModel vm = new FilterViewModel();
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
        assertEquals(1, reset.getFilterIndex());
        assertEquals(0.7f, reset.getCurrentFilter().getIntensity(), 0.001f);
    }
}
