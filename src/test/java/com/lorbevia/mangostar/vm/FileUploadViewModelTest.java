/*
 * Checks FileUploadViewModel uploads against the servers AppHost starts. A file is written to the
 * app cache and uploaded from a fresh FragmentActivity, then the returned address is fetched with
 * OkHttp and compared byte for byte. The failure cases are a path that does not exist and an
 * upload after the stored login is removed. Each screen an upload builds is kept in screens and
 * destroyed after the test.
 */
package com.lorbevia.mangostar.vm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.UserRepo;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A9, H5, I4, I9 (OSS): a photo upload gets a token, and the address the app gets serves the file's bytes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FileUploadViewModelTest {
    private final List<ActivityController<FragmentActivity>> screens = new ArrayList<>();

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    @After
    public void close() {
        // Destroys each screen that upload built during the test.
        screens.forEach(ActivityController::destroy);
    }

    /** Uploads from a new screen, as each screen has its own view model and result. */
    private ApiResult<String> upload(File file) throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screens.add(screen);
        // The view model is scoped to this screen through ViewModelProvider, so each upload gets
        // its own instance and its own result LiveData.
        FileUploadViewModel vm = new ViewModelProvider(screen.get()).get(FileUploadViewModel.class);
        vm.uploadFromActivity(screen.get(), file);
        // Waits for the result LiveData that uploadFromActivity fills.
        return AppHost.await(vm.getUploadResult());
    }

    private static File photo(byte[] bytes) throws Exception {
        // The cache file name is always the same, so a later call overwrites the earlier bytes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void anUploadedPhotoIsServedAtTheReturnedAddress() throws Exception {
        AppHost.storeLogin("+20", "1000000006", "secret006");
        // The content is arbitrary; what matters is that the served body equals these bytes
        // exactly.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        ApiResult<String> result = upload(photo(bytes));
        assertEquals(ResultCode.S_OK, result.getCode());
        // result.getData() is the address. try-with-resources closes the response after the body
        // is read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(result.getData()).build()).execute()) {
            assertArrayEquals(bytes, response.body().bytes());
        }
    }

    @Test
    public void aMissingFileIsANetErrorAndNoLoginKeepsTheTokenRefusal() throws Exception {
        AppHost.storeLogin("+20", "1000000006", "secret006");
        // A path that does not exist ends as F_NET_ERROR.
        assertEquals(ResultCode.F_NET_ERROR, upload(new File("/no/such/photo.png")).getCode());

        // Deleting the stored users and resetting UserManager removes the login. The next upload
        // is then refused with F_EXPIRE.
        new UserRepo().deleteAll();
        UserManager.getInstance().reset();
        assertEquals(ResultCode.F_EXPIRE, upload(photo(new byte[]{1})).getCode());
    }
}
