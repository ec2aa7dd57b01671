package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.DefaultTaskExecutor;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.StubServer;

/**
 * The start command (README): starts the program under Robolectric with the backend stand-in
 * running, prints what each screen shows and writes its picture under target/run. Not part of
 * the test run (the pom excludes it); run it with
 * mvn -q test -Dtest=RunProgram -DredirectTestOutput=false [-Dactivity=CLASS] [-Dextras=KEY=VALUE;…] [-Dapplication=CLASS] [-Dseconds=N]
 * (a VALUE latlng:LAT,LNG hands a place, e.g. a map's destination)
 */
@RunWith(RunProgram.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunProgram {

    static final String LAUNCHER = "com.dalrorix.app.splash.presentation.SplashActivity";

    /**
     * Takes the Application class from -Dapplication (default: the manifest's, named explicitly so
     * that Robolectric does not swap in a test's Test-prefixed subclass).
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Runner::globalConfig).build());
        }

        static Config globalConfig() {
            String application = System.getProperty("application", "");
            try {
                if (application.isEmpty()) {
                    Matcher name = Pattern.compile("<application[^>]*?android:name=\"([^\"]+)\"")
                            .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml"))));
                    application = name.find() ? name.group(1) : Application.class.getName();
                }
                return new Config.Builder()
                        .setApplication(Class.forName(application, false, Runner.class.getClassLoader()).asSubclass(Application.class)).build();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("no application class " + application, e);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @Test
    public void run() throws Exception {
        int port = StubServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // As the device's process starts: the init provider the manifest declares (Firebase's)
            Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
            // The one setting that names the server's address, in the app's default preferences
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("BASE_URL", "http://127.0.0.1:" + port).commit();
            // As a user who has allowed what the manifest asks for
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) {
                shadowOf(app).grantPermissions(asked);
            }
            // A device with a network that reaches the internet (Robolectric's active one has no capabilities)
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
            // A device has an id (Robolectric's has none unless one is set)
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "run-device");
            // A device's maps module (Robolectric's has no Play services): maps get ready and keep what is drawn
            com.google.android.gms.maps.internal.MapsRendererStandIn.install();
            // A device that knows where it is (central Tehran)
            android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            here.setLatitude(35.6892);
            here.setLongitude(51.3890);
            shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(here);
            System.out.println("stub server: http://127.0.0.1:" + port + "/");
            System.out.println("application: " + app.getClass().getName());
            String activity = System.getProperty("activity", "");
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .setClassName(app, activity.isEmpty() ? LAUNCHER : activity);
            // Extras for the first screen, as its caller would hand them: -Dextras=KEY=VALUE[;KEY=VALUE…],
            // text, or a place as latlng:LAT,LNG (a map's destination)
            for (String extra : System.getProperty("extras", "").split(";")) {
                if (extra.contains("=")) {
                    String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                    if (value.startsWith("latlng:")) {
                        String[] point = value.substring("latlng:".length()).split(",");
                        intent.putExtra(key, new com.google.android.gms.maps.model.LatLng(
                                Double.parseDouble(point[0]), Double.parseDouble(point[1])));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }
            // Follows the screens that each one starts, a few at most
            for (int screen = 1; intent != null && screen <= 5; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                // As on a device, replies that come while the screen opens are seen once it is shown
                List<Runnable> held = new ArrayList<>();
                ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
                    @Override
                    public void postToMainThread(Runnable runnable) {
                        synchronized (held) {
                            held.add(runnable);
                        }
                    }
                });
                Activity shown = Robolectric.buildActivity(type, intent).setup().get();
                ArchTaskExecutor.getInstance().setDelegate(null);
                synchronized (held) {
                    held.forEach(ArchTaskExecutor.getInstance()::postToMainThread);
                }
                Intent next = runLooper(app, shown, screen);
                if (next != null && next.getComponent() == null) {
                    System.out.println("started: " + next);
                    next = null;
                }
                intent = next;
            }
        } finally {
            StubServer.stop();
        }
    }

    /**
     * Lets the main looper run (with real time for the server's replies) until a screen starts
     * another; shows the screen as it opens, and again at the end if it stays.
     */
    private static Intent runLooper(Application app, Activity shown, int screen) throws Exception {
        long steps = Long.getLong("seconds", 10) * 10;
        show(shown, screen, "");
        for (long step = 1; step <= steps; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (shadowOf(app).peekNextStartedActivity() != null) {
                return shadowOf(app).getNextStartedActivity();
            }
            if (step == steps) {
                show(shown, screen, "-end");
            }
            Thread.sleep(30);
        }
        return null;
    }

    private static void show(Activity activity, int screen, String when) throws Exception {
        System.out.println("screen " + screen + when + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        String name = screen + "-" + activity.getClass().getSimpleName() + when;
        describe(activity.getWindow().getDecorView(), "  ");
        picture(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog " + dialog.getClass().getName() + ":");
            describe(dialog.getWindow().getDecorView(), "    ");
            picture(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    /** Prints the visible texts and the URL each web view was asked to load. */
    private static void describe(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "web view loads: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void picture(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            System.out.println("  (no picture: the window has no size)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/run/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }
}
