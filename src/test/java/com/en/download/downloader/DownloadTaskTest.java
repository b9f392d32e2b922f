/*
 * Checks the downloader against the backend replacement that AppHost starts. It takes the first
 * new-tab banner's image url and fetches its bytes with a plain OkHttp call, as the reference.
 * Then it downloads the same url through DownloadTask twice: once into an empty directory, and
 * once into a directory seeded with the first half of the file. Both downloads must match the
 * reference byte for byte.
 */
package com.en.download.downloader;

import static org.junit.Assert.assertArrayEquals;

import android.net.Uri;

import com.en.download.DownloadListener;
import com.en.download.util.FileUtils;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.vm.MiscViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.lang.ref.Reference;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** N2: a resource file from the CDN is saved whole, and a download cut short goes on from its temporary file. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadTaskTest {

    private static byte[] download(String url, File dir) throws Exception {
        // Completed with the saved file's path on success, or exceptionally with an AssertionError
        // carrying the failure message, so done.get rethrows a failure as an ExecutionException.
        CompletableFuture<String> done = new CompletableFuture<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadFailure(String url, String errorMsg) {
                done.completeExceptionally(new AssertionError(errorMsg));
            }

            @Override
            public void onDownloadStart(String url, long start, long all) {
            }

            @Override
            public void onDownloadSuccess(String url, Uri uri, String filePath) {
                done.complete(filePath);
            }
        };
        // a url still marked running (its last success reported, its key not yet dropped) only swaps the listener
        AppHost.until(() -> !BaseDownloader.Companion.getListenerMap().containsKey(url));
        DownloadTask.Companion.getInstance().downloadWithListener(url, dir.getPath(), listener);
        try {
            // A download that reports neither success nor failure within ten seconds fails the
            // test with a TimeoutException.
            return Files.readAllBytes(new File(done.get(10, TimeUnit.SECONDS)).toPath());
        } finally {
            Reference.reachabilityFence(listener); // the task holds its listener weakly, as a screen's own field
        }
    }

    @Test
    public void aFileIsSavedWholeAndAPartialOneIsResumed() throws Exception {
        AppHost.start();
        // AppHost.await runs the main looper until the banner answer arrives; get(0) needs the
        // seeded backend to list at least one banner.
        String url = AppHost.await(new MiscViewModel().getNewTabBanners()).getData().get(0).getImgUrl();
        byte[] whole;
        // The reference comes from a direct fetch, so it does not depend on the downloader under
        // test.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            whole = response.body().bytes();
        }
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        assertArrayEquals(whole, download(url, new File(cache, "fresh")));

        File resumed = new File(cache, "resumed");
        resumed.mkdirs();
        // Writes the first half under the file name the downloader derives from the url, using
        // integer division (1001 bytes keeps 500), so the second download finds a partial file to
        // continue from.
        Files.write(new File(resumed, FileUtils.INSTANCE.getFileName(url, true)).toPath(),
                Arrays.copyOf(whole, whole.length / 2));
        assertArrayEquals(whole, download(url, resumed));
    }
}
