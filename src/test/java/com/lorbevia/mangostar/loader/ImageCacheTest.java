/*
 * Tests the app's cache housekeeping. Sparse files of chosen sizes in Glide's photo cache
 * directory push it over or under its limit. The paused main looper is moved on six hours at a
 * time to trigger the periodic check, and file existence shows whether the cache was emptied. The
 * first test also checks that HttpResponseCache is installed with 10 MiB and has served requests.
 * The second puts a bitmap in Glide's BitmapPool and calls the application's memory callbacks to
 * see which levels empty it.
 */
package com.lorbevia.mangostar.loader;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.net.http.HttpResponseCache;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.lorbevia.mangostar.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

/**
 * N5: an image disk cache over its limit is emptied at the start and every six hours, the system's memory calls
 * reach the images held in memory, and the app's HTTP connections go through its 10 MiB response cache.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImageCacheTest {

    @After
    public void close() {
        AppHost.close();
    }

    /** A cached image file of this many MiB (sparse: it takes no disk). */
    private static File cached(String name, long mebibytes) throws IOException {
        File file = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), name);
        try (RandomAccessFile image = new RandomAccessFile(file, "rw")) {
            // setLength only extends the file, so it reports the given size without data being
            // written; for example, 101 MiB is 105,906,176 bytes.
            image.setLength(mebibytes * 1024 * 1024);
        }
        return file;
    }

    @Test
    public void anImageCacheOverItsLimitIsEmptiedAtTheStartAndEverySixHours() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+966", "500000005", "secret005");
        // 101 MiB is over the limit by itself, so the launch must delete it.
        File first = cached("first.0", 101);
        AppHost.launch();
        until(() -> !first.exists());
        // A request count above zero shows the app's HTTP connections went through the installed
        // cache.
        until(() -> HttpResponseCache.getInstalled().getRequestCount() > 0);
        assertEquals(10 * 1024 * 1024, HttpResponseCache.getInstalled().maxSize());

        // 60 MiB alone is under the limit, so the next six-hour check must keep it.
        File under = cached("under.0", 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(6));
        Thread.sleep(300);
        assertEquals("a cache under its limit stays", true, under.exists());
        // A second 60 MiB file brings the cache to 120 MiB, over the limit, so the next check
        // empties it, the older file included.
        File over = cached("over.0", 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(6));
        until(() -> !under.exists() && !over.exists());
    }

    @Test
    public void aModerateTrimKeepsTheImagesInMemoryAndHidingTheAppOrLowMemoryDropsThem() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        pool.put(image);
        // A moderate trim must leave the pool alone, so getDirty hands back the very same bitmap.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        assertSame(image, pool.getDirty(40, 40, Bitmap.Config.ARGB_8888));

        pool.put(image);
        // A hidden-UI trim clears the pool, so getDirty has to hand out a different, newly made
        // bitmap.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNotSame(image, pool.getDirty(40, 40, Bitmap.Config.ARGB_8888));

        // The cleared pool may have recycled the earlier bitmap, so a fresh one is pooled for the
        // low-memory case.
        image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        pool.put(image);
        app.onLowMemory();
        assertNotSame(image, pool.getDirty(40, 40, Bitmap.Config.ARGB_8888));
    }
}
