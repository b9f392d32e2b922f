package com.lorbevia.mangostar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbevia.backend.Backend;
import com.lorbevia.im.service.mqtt.event.MqttConnStateEvent;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.data.model.manager.ActivityManager;
import com.lorbevia.mangostar.data.repository.UserRepo;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.SplashActivity;
import com.lorbevia.mangostar.vm.LoginViewModel;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's host for the start and the tests: the MQTT broker (Moquette) and the backend replacement on 127.0.0.1,
 * the app pointed at them, and the launcher's way into SplashActivity.
 */
public final class AppHost {
    private static Server broker;
    private static String brokerUri;
    private static Application app;
    private static Backend backend;
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    private static Properties brokerProperties;
    private static volatile boolean brokerUp;
    private static MainPosts posts;

    private AppHost() {
    }

    /**
     * Starts the broker once per JVM and a freshly seeded backend once per test (Robolectric starts each test with a
     * fresh app, and each test starts from the seed too), and points the app at them. Later calls in the same test
     * keep the test's backend.
     */
    public static synchronized Backend start() throws IOException {
        if (backend != null && app == RuntimeEnvironment.getApplication()) {
            return backend;
        }
        app = RuntimeEnvironment.getApplication();
        if (posts == null) {
            posts = new MainPosts();
            ArchTaskExecutor.getInstance().setDelegate(posts);
        }
        posts.runLeft();
        // Activities an earlier test left open belong to its app, not to this one.
        ActivityManager activities = ActivityManager.getInstance();
        for (Activity left = activities.getTop(); left != null; left = activities.getTop()) {
            activities.remove(left);
        }
        if (backend != null) {
            backend.stop();
            backend = null;
            AppInitializer.release(); // the IM session a previous test's login started
            Glide.tearDown(); // the image loader of the previous test's app, with its cache folders
        }
        if (broker == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Properties properties = new Properties();
            properties.setProperty("host", "127.0.0.1");
            properties.setProperty("port", String.valueOf(port));
            properties.setProperty("websocket_port", "disabled");
            properties.setProperty("persistence_enabled", "false");
            properties.setProperty("allow_anonymous", "true");
            brokerProperties = properties;
            startBroker();
            brokerUri = "tcp://127.0.0.1:" + port;
        } else if (!brokerUp) {
            startBroker(); // an earlier test stopped it
        }
        backend = Backend.start(brokerUri);
        backend.imPresence(AppHost::brokerClients);
        backend.applyToApp();
        ServiceFactory.clear();
        ApiServiceFactory.clear();
        return backend;
    }

    /**
     * LiveData's posts to the main thread, as the default executor makes them. Robolectric empties the main looper
     * when a test ends, and a LiveData whose post was dropped so takes no later post (the app's LiveData singletons
     * outlive the test): the posts a test left queued run when the next test starts.
     */
    private static final class MainPosts extends TaskExecutor {
        private final DefaultTaskExecutor executor = new DefaultTaskExecutor();
        private final Set<Runnable> queued = ConcurrentHashMap.newKeySet();

        @Override
        public void executeOnDiskIO(Runnable runnable) {
            executor.executeOnDiskIO(runnable);
        }

        @Override
        public void postToMainThread(Runnable runnable) {
            Runnable once = new Runnable() {
                @Override
                public void run() {
                    if (queued.remove(this)) {
                        runnable.run();
                    }
                }
            };
            queued.add(once);
            executor.postToMainThread(once);
        }

        @Override
        public boolean isMainThread() {
            return executor.isMainThread();
        }

        void runLeft() {
            queued.forEach(Runnable::run);
        }
    }

    /** Stops the broker, as when the IM server's broker goes down; its clients lose their connection. */
    public static void stopBroker() {
        brokerUp = false;
        broker.stopServer();
    }

    /** Starts the broker (again) on its port. */
    public static void startBroker() throws IOException {
        broker = new Server();
        broker.startServer(new MemoryConfig(brokerProperties));
        brokerUp = true;
    }

    /** The ids of the clients the broker has connected now. */
    private static Collection<String> brokerClients() {
        List<String> ids = new ArrayList<>();
        if (brokerUp) {
            broker.listConnectedClients().forEach(client -> ids.add(client.getClientID()));
        }
        return ids;
    }

    /**
     * Logs in through the app's own LoginViewModel and LoginService against the backend replacement, so the account
     * is stored as a real login stores it. Fails unless the login is stored within ten seconds.
     */
    public static void storeLogin(String countryCode, String phone, String password) throws InterruptedException {
        new UserRepo().deleteAll();
        LifecycleOwner owner = new LifecycleOwner() {
            private final LifecycleRegistry registry = new LifecycleRegistry(this);

            {
                registry.setCurrentState(Lifecycle.State.RESUMED);
            }

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        new LoginViewModel().loginWithPassword(owner, countryCode, phone, password);
        for (int i = 0; i < 100 && new UserRepo().load() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (new UserRepo().load() == null) {
            throw new IllegalStateException("login of " + countryCode + " " + phone + " was not stored");
        }
    }

    /** Observes the answer and runs the main looper until it has a value (twenty seconds at most). */
    public static <T> T await(LiveData<T> answer) throws InterruptedException {
        List<T> got = new ArrayList<>();
        answer.observeForever(got::add);
        for (int i = 0; i < 400 && got.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (got.isEmpty()) {
            throw new AssertionError("no answer");
        }
        return got.get(0);
    }

    /**
     * Runs the main looper and its clock until no call of the app to the backend is on its way and no answer waits
     * to be shown, as the screen stands when a user goes on after its loads.
     */
    public static void settle() throws Exception {
        Method client = ServiceFactory.class.getDeclaredMethod("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.invoke(null)).dispatcher();
        until(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** A state a test waits for; it may itself wait for an answer of the app. */
    public interface Condition {
        boolean holds() throws InterruptedException;
    }

    /** Runs the main looper and its clock until the condition holds; fails after thirty seconds. */
    public static void until(Condition condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.holds(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!condition.holds()) {
            throw new AssertionError("the condition did not come to hold");
        }
    }

    /** The result code of an answer of the app's services. */
    @SuppressWarnings("rawtypes")
    public static ResultCode code(LiveData<? extends ApiResult> answer) throws InterruptedException {
        return await(answer).getCode();
    }

    /**
     * Another user's phone calling the backend: POSTs {"data": data} to the endpoint with that user's session token
     * and returns the answer (ApiResult JSON).
     */
    public static JsonObject post(String token, String path, String data) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(backend.apiBaseUrl() + "/" + path).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.setRequestProperty("token", token);
        call.getOutputStream().write(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
        try (InputStream in = call.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Watches the app's IM connection for launchConnected. */
    public static final class ImWatch {
        private volatile boolean connected;

        @Subscribe
        public void onConnection(MqttConnStateEvent event) {
            connected |= event.getState() == MqttConnStateEvent.MqttConnState.CONNECTED;
        }
    }

    /** Launches the app as launch() does and runs it until its IM session is connected and subscribed. */
    public static Activity launchConnected() throws InterruptedException {
        ImWatch watch = new ImWatch();
        EventBus.getDefault().register(watch);
        try {
            Activity main = launch();
            until(() -> watch.connected);
            Thread.sleep(200); // the app's subscription is on its way when the connection is reported
            return main;
        } finally {
            EventBus.getDefault().unregister(watch);
        }
    }

    /** Launches SplashActivity as the launcher does and follows the screens it starts until one stays. */
    public static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher);
        opened.add(splash);
        return follow(splash.setup().get());
    }

    /** Runs the main looper and opens each activity the shown one starts, until none is started. */
    public static Activity follow(Activity shown) {
        for (int step = 0; step < 10; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(shown).getNextStartedActivity();
            }
            if (next == null) {
                return shown;
            }
            shown = open(next);
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            opened.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Destroys the activities the launch opened, as the system does when the task ends, newest first. Fails when a
     * screen still in front had a control a user can't see or reach (see lookFaults).
     */
    public static void close() {
        List<String> faults = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : opened) {
            Activity activity = controller.get();
            boolean shown = activity instanceof LifecycleOwner
                    && ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            if (shown && !activity.isFinishing()) {
                for (String fault : lookFaults(activity.getWindow().getDecorView())) {
                    faults.add(activity.getClass().getSimpleName() + " " + fault);
                }
            }
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).destroy();
        }
        opened.clear();
        stopped.clear();
        if (!faults.isEmpty()) {
            throw new AssertionError("controls a user can't use: " + faults);
        }
    }

    /** Sends the app to the background as the Home button does: each started screen is paused and stopped. */
    public static void toBackground() {
        for (ActivityController<? extends Activity> controller : opened) {
            Activity activity = controller.get();
            if (((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                controller.pause().stop();
                stopped.add(controller);
            }
        }
    }

    /** Brings the app back to the foreground: the screens toBackground stopped, less finished ones, show again. */
    public static void toForeground() {
        toForeground(null);
    }

    /**
     * Brings the app back as toForeground() does, through an intent (a notification's tap) that the screen of its
     * class, left open in the background, gets as a new intent (as a singleTask or singleTop screen does).
     */
    public static void toForeground(Intent intent) {
        for (ActivityController<? extends Activity> controller : stopped) {
            if (!controller.get().isFinishing()) {
                controller.restart();
                if (intent != null && intent.getComponent().getClassName().equals(controller.get().getClass().getName())) {
                    controller.newIntent(intent);
                }
                controller.resume();
            }
        }
        stopped.clear();
    }

    /** Taps the shown word as a finger does: a touch down and up at its middle, sent to the window. */
    public static void tap(Activity activity, String word) {
        View root = activity.getWindow().getDecorView();
        View target = find(root, TextView.class, word);
        if (target == null || !target.isShown()) {
            throw new AssertionError("no shown word " + word);
        }
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * What keeps a user from a screen's controls: each shown view with a click listener must show a word or a shape
     * (text, an image, a background, or a child that does), have room (16dp each way unless it shows a word), and
     * lie on the window unless it scrolls into view; each shown list or pager with rows must start on the window and
     * have room for a row.
     */
    public static List<String> lookFaults(View root) {
        List<String> faults = new ArrayList<>();
        lookFaults(root, root, faults);
        return faults;
    }

    /** Checks view and its children against frame, the window or the list row they lie in (null: a scrolled view). */
    private static void lookFaults(View frame, View view, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        float dp = view.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        if (frame != null) {
            frame.getLocationInWindow(origin);
        }
        int top = at[1] - origin[1];
        int left = at[0] - origin[0];
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) { // generated ids have no name
            name = view.getResources().getResourceEntryName(view.getId());
        }
        boolean onWindow = frame == null || (top < frame.getHeight() && top + view.getHeight() > 0
                && left < frame.getWidth() && left + view.getWidth() > 0);
        // An empty view with no area is not there for a user at all (a row's unused text, say).
        boolean there = shows(view) || view.getWidth() > 0 && view.getHeight() > 0;
        if (view.hasOnClickListeners() && there) {
            if (!shows(view)) {
                faults.add(name + ": shows no word or shape");
            }
            // Robolectric measures words only roughly outside NATIVE graphics, so a word needs only some room.
            int least = showsWord(view) ? 1 : Math.round(16 * dp);
            if (view.getWidth() < least || view.getHeight() < least) {
                faults.add(name + ": too small to tap (" + view.getWidth() + "x" + view.getHeight() + ")");
            }
            if (!onWindow) {
                faults.add(name + ": off the window");
            }
        }
        if (hasRows(view) && (!onWindow || view.getHeight() < 32 * dp
                || frame != null && top > frame.getHeight() - 32 * dp)) {
            faults.add(name + ": the list has no room on the window");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean scrolls = view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof HorizontalScrollView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A list row or pager page is judged within itself, as the list scrolls it into view.
                lookFaults(scrolls || frame == null ? null
                        : view instanceof RecyclerView || view instanceof ViewPager ? child : frame, child, faults);
            }
        }
    }

    private static boolean hasRows(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        if (view instanceof ViewPager2) {
            RecyclerView.Adapter<?> adapter = ((ViewPager2) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        return view instanceof ViewPager && ((ViewPager) view).getAdapter() != null
                && ((ViewPager) view).getAdapter().getCount() > 0;
    }

    private static boolean showsWord(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return text.getText().toString().trim().length() > 0
                    || text.getText().length() == 0 && text.getHint() != null && text.getHint().length() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && showsWord(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getBackground() != null
                || view instanceof TextView && showsWord(view)
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view of the type under root (depth first) that, when a text is given, shows that text. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || root instanceof TextView
                && ((TextView) root).getText().toString().replace('\u00a0', ' ').equals(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Writes a PNG of the screen under target/screens/ and returns its file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
