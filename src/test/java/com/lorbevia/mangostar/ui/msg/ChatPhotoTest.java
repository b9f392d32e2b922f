/*
 * Robolectric tests for sending a photo from the chat. The test plays the gallery by answering the
 * app's ACTION_PICK request with a content Uri whose bytes it registers on the shadow content
 * resolver. In the first test the app uploads the picture, the peer's MQTT inbox receives a
 * USER_IMG payload with the file's address, and tapping the sent message opens
 * PhotoPreviewActivity with that address. The second test feeds bytes that are not an image, which
 * must give a toast, then cancels a pick, which must send nothing. Teardown follows the same order
 * as ChatActivityTest.
 */
package com.lorbevia.mangostar.ui.msg;

import static com.lorbevia.mangostar.AppHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.lorbevia.backend.Backend;
import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.data.model.ChatUser;
import com.lorbevia.mangostar.data.model.IMSettings;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.IMSettingsRepo;
import com.lorbevia.mangostar.ui.msg.activity.ChatActivity;
import com.lorbevia.mangostar.ui.msg.activity.PhotoPreviewActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** H5: a photo picked from the gallery in the chat is uploaded, reaches Sara as USER_IMG and opens full screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are encoded and read as on a device
public class ChatPhotoTest {
    /**
     * Held in a field so that stop() can disconnect it even after a failed assertion.
     */
    private MqttClient peer;
    private ActivityController<ChatActivity> opened;

    @After
    public void stop() throws Exception {
        // Paho's disconnect throws on a client that is not connected, hence the check.
        if (peer != null && peer.isConnected()) {
            peer.disconnect();
        }
        AppHost.close();
        if (opened != null) {
            opened.destroy();
        }
        AppInitializer.release();
    }

    /** A picture the device holds, as the gallery's content provider serves it. */
    private static Uri pictureOnTheDevice(Activity screen) {
        // A 64×48 picture whose width and aspect ratio are checked again after upload and display.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the pixels arrive unchanged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The supplier builds a new stream on each call, so the picture can be opened more than
        // once, for example once to read it and once to upload it.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(png.toByteArray()));
        return picture;
    }

    @Test
    public void aPhotoFromTheGalleryReachesSaraAndOpensFullScreenFromTheBackendsAddress() throws Exception {
        // The backend is kept for its API base URL, from which the file address is derived below.
        Backend backend = AppHost.start();
        AppHost.storeLogin("+20", "1000000006", "secret006");
        ChatUser sara = new ChatUser();
        sara.setId(UserManager.getInstance().getUser().getUid());
        sara.setName("Sara");
        IMSettings saraIm = new IMSettingsRepo().load();
        AppHost.storeLogin("+966", "500000005", "secret005");
        AppHost.launchConnected();
        List<String> toSara = new CopyOnWriteArrayList<>();
        // Reuses the MQTT phone helper, subscribed to the peer's own channel.
        peer = ChatActivityTest.phone(saraIm, "im/user/" + sara.getId(), toSara);
        opened = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(), sara));
        Activity chat = opened.setup().get();

        AppHost.tap(chat, "Photo");
        // The pick request is taken from the chat's started-for-result queue.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the gallery: no screen of the app
        // Answering with RESULT_OK and the Uri plays a user choosing the picture in the gallery.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pictureOnTheDevice(chat)));

        until(() -> !toSara.isEmpty());
        JsonObject got = JsonParser.parseString(toSara.get(0)).getAsJsonObject();
        assertEquals("USER_IMG", got.get("payloadType").getAsString());
        String url = got.getAsJsonObject("payload").get("url").getAsString();
        // The file address is the API base with "/api" swapped for "/files/"; the URL is passed as
        // the message so a mismatch shows it.
        assertTrue(url, url.startsWith(backend.apiBaseUrl().replace("/api", "/files/")));
        Bitmap served = BitmapFactory.decodeStream(new URL(url).openStream());
        // Downloaded from that address and decoded, the picture still has its original 64-pixel
        // width.
        assertEquals(64, served.getWidth());

        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        until(() -> messages.findViewHolderForAdapterPosition(0) != null);
        // The tap goes to btn_self_text on the app user's own message row, the first row of the
        // chat.
        messages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_self_text).performClick();
        Activity preview = AppHost.follow(chat);
        assertEquals(PhotoPreviewActivity.class, preview.getClass());
        assertEquals(url, preview.getIntent().getStringExtra("photo"));
        ImageView photo = preview.findViewById(R.id.pv_photo);
        // The preview loads the picture asynchronously, so the test waits until a bitmap is set.
        until(() -> photo.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Cross-multiplying checks the 64:48 ratio without integer division: a 320×240 display
        // gives 320×48 = 15360 = 240×64.
        assertEquals(shown.getWidth() * 48, shown.getHeight() * 64); // the picture, fitted to the screen
    }

    @Test
    public void anUnreadablePictureIsToldAndLeavingTheGalleryEmptyHandedSendsNothing() throws Exception {
        AppHost.start();
        AppHost.storeLogin("+20", "1000000006", "secret006");
        ChatUser sara = new ChatUser();
        sara.setId(UserManager.getInstance().getUser().getUid());
        AppHost.storeLogin("+966", "500000005", "secret005");
        opened = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(), sara));
        Activity chat = opened.setup().get();
        RecyclerView messages = chat.findViewById(R.id.rv_chat);

        // The first pick is answered with a Uri whose bytes are plain text, not an image.
        AppHost.tap(chat, "Photo");
        Uri notAPicture = Uri.parse("content://media/external/images/media/8");
        shadowOf(chat.getContentResolver()).registerInputStreamSupplier(notAPicture,
                () -> new ByteArrayInputStream("not a picture".getBytes(StandardCharsets.UTF_8)));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(notAPicture));
        // The failure is reported with the choose_image_failed string as a toast.
        until(() -> chat.getString(R.string.choose_image_failed).equals(ShadowToast.getTextOfLatestToast()));

        AppHost.tap(chat, "Photo");
        // A cancelled pick comes back with no data Intent at all.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither attempt added a message to the chat.
        assertEquals(0, messages.getAdapter().getItemCount());
        // Only the decoding failure produced a toast; the cancelled pick showed none.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
