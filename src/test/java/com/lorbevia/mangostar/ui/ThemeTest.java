/*
 * Checks how the theme in the backend's app config skins the main screen, with native graphics so
 * bitmaps hold real pixels. When the backend shows the theme, each tab icon becomes an SVGA
 * animation whose source must match the theme's entry for that tab, and the header and footer
 * images take set colours. Without the flag the config still carries a theme, but the tabs keep
 * their icons and the footer has no background.
 */
package com.lorbevia.mangostar.ui;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Theme;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.opensource.svgaplayer.SVGADrawable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** P8: the theme the backend shows skins the main screen's tabs, header and footer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {
    /**
     * Backend handle used to switch the theme flag on.
     */
    private Backend backend;

    @Before
    public void servers() throws Exception {
        backend = AppHost.start();
    }

    @After
    public void close() {
        AppHost.close();
    }

    /** What the tab's animation was decoded from, or null while it shows its layout icon. */
    private static String animation(Activity main, int id) {
        Drawable shown = ((ImageView) main.findViewById(id)).getDrawable();
        // Any drawable other than an SVGADrawable counts as no animation.
        return shown instanceof SVGADrawable ? ((SVGADrawable) shown).getVideoItem().getSource() : null;
    }

    private static int colour(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the centre pixel and masks off alpha, so a pixel of 0xFF00897B compares as
        // 0x00897B.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    public void aShownThemeSkinsTheTabsHeaderAndFooter() throws Exception {
        backend.showTheme(true);
        AppHost.storeLogin("+966", "500000005", "secret005");
        Activity main = AppHost.launch();
        Theme theme = new AppConfsRepo().getConfs().getTheme();
        // Waits for the Me tab's animation before checking every tab's source against the theme.
        until(() -> animation(main, R.id.live_me_iv) != null);
        assertEquals(theme.getHome(), animation(main, R.id.live_home_iv));
        assertEquals(theme.getExplore(), animation(main, R.id.live_explore_iv));
        assertEquals(theme.getLive(), animation(main, R.id.live_main_iv));
        assertEquals(theme.getMsg(), animation(main, R.id.live_msg_iv));
        assertEquals(theme.getMe(), animation(main, R.id.live_me_iv));

        ImageView header = main.findViewById(R.id.header_bg_iv);
        ImageView footer = main.findViewById(R.id.footer_bg_iv);
        // The header's colour is part of the wait condition, and only the footer's colour is
        // asserted afterwards.
        until(() -> footer.getBackground() instanceof BitmapDrawable && header.getDrawable() instanceof BitmapDrawable
                && colour(header.getDrawable()) == 0x00897B);
        assertEquals(0x00695C, colour(footer.getBackground()));
    }

    @Test
    public void withoutTheThemeFlagTheTabsKeepTheirIcons() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        assertNotNull("the config carries the theme", new AppConfsRepo().getConfs().getTheme());
        Activity main = AppHost.launch();
        until(() -> true);
        // Null means the tab shows no SVGA animation, only its layout icon.
        assertNull(animation(main, R.id.live_home_iv));
        assertNull(animation(main, R.id.live_main_iv));
        assertNull(main.findViewById(R.id.footer_bg_iv).getBackground());
    }
}
