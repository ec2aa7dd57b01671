package ir.jalvetix.push;

import static ir.jalvetix.push.PushMessagesTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;

import ir.jalvetix.R;
import ir.jalvetix.global.firebase.MyFirebaseInstanceIDService;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.model.Profile;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.OlderAccountHandler;
import stubserver.StubServer;

/** A new push token is kept on the device and, for a signed-in user, sent to the server (PUT api/Token). */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class PushTokenTest {

    private static final String SARA = "sara@travel.example";
    private String baseUrl;

    @Before
    public void setUp() throws ReflectiveOperationException {
        baseUrl = "http://127.0.0.1:" + StubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BASE_URL", baseUrl).commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // As in a new process: Firebase starts (its provider) and firebase-iid opens its token store
        // (held in its static field zzb, in 20.1.5) afresh.
        FirebaseApp.clearInstancesForTest();
        Field store = FirebaseInstanceId.class.getDeclaredField("zzb");
        store.setAccessible(true);
        store.set(null, null);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ir.jalvetix.firebaseinitprovider");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Play services keep the app's new token where firebase-iid reads it (its store, kept since
     * the app's first start), and the system starts the service.
     */
    private static void refresh(String token) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        new File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*", token).commit();
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
    }

    private static String kept() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jalvetix.ir", 0).getString("tokenId", null);
    }

    private static String serverToken() {
        return StubServer.handler(OlderAccountHandler.class).pushToken(SARA);
    }

    /** Stores the user as the app's sign-in does, from the server's reply (or with a key of its own). */
    private void signIn(String privateKey) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(baseUrl + "/api/AppLogin/").openConnection();
        call.setDoOutput(true);
        try (OutputStream out = call.getOutputStream()) {
            out.write(("username=" + SARA + "&password=secret1").getBytes(StandardCharsets.UTF_8));
        }
        Profile profile = new Gson().fromJson(new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8), Profile.class);
        if (privateKey != null)
            profile.setPrivateKey(privateKey);
        DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).InsertToUser(profile);
    }

    @Test
    public void aNewTokenIsKeptAndSentToTheServer() throws IOException {
        signIn(null);
        refresh("token-1");
        assertEquals("token-1", kept());
        waitFor(() -> "token-1".equals(serverToken()));
    }

    @Test
    public void signedOutOrRefusedTheTokenStaysOnTheDevice() throws IOException {
        DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).deleteUser();
        refresh("token-2");
        assertEquals("token-2", kept());
        assertEquals(null, serverToken());

        // A key the server no longer knows: the call is refused (401) and the app goes on.
        signIn("ended-session");
        refresh("token-3");
        assertEquals("token-3", kept());
        signIn(null);
        refresh("token-3");
        waitFor(() -> "token-3".equals(serverToken()));
    }
}
