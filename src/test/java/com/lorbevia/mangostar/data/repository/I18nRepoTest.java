/*
 * Checks that after I18nRepo's sync, a report reason's message key reads as its localized text,
 * and that an unknown key or null reads "".
 */
package com.lorbevia.mangostar.data.repository;

import static org.junit.Assert.assertEquals;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.model.Report;
import com.lorbevia.mangostar.vm.MiscViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** N3: after the sync, a report reason's key reads as its text; an unknown or empty key reads "". */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class I18nRepoTest {

    @Test
    public void syncedStringsAnswerTheirKeys() throws Exception {
        AppHost.start();
        // Index 1 of the report list, so the list must hold at least two reports; getMessage is
        // the key and getMessageI18n the text expected for it.
        Report report = AppHost.await(new MiscViewModel().getReports()).getData().get(1);
        I18nRepo strings = I18nRepo.getInstance();
        strings.checkResource();
        // The sync may finish after checkResource returns, so this polls up to 50 times 100 ms,
        // about 5 s, until the key reads non-empty.
        for (int i = 0; i < 50 && strings.getResource(report.getMessage()).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(report.getMessageI18n(), strings.getResource(report.getMessage()));
        // Unknown and null keys both give an empty string, not null.
        assertEquals("", strings.getResource("no_such_key"));
        assertEquals("", strings.getResource(null));
    }
}
