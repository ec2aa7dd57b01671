/*
 * Drives the WebChromeClient that PwaActivity installs, using stub file-chooser params,
 * geolocation callbacks and permission requests. It then answers the runtime prompt through
 * onRequestPermissionsResult and checks what the page and the user get. Robolectric records each
 * permission request and each activity started for a result, and the helpers read them back.
 */
package app.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.pwa.PwaConfig;

import com.dalrorix.app.pwa.PwaActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import ir.jalvetix.R;

/** The web app's file, location and audio requests ask for permissions and go on as the user answers. */
@RunWith(RobolectricTestRunner.class)
public class PwaPermissionsTest {

    private PwaActivity activity;
    private WebChromeClient chrome;
    private WebView webView;

    @Before
    public void setUp() {
        // The launch intent carries no link. The chrome client is read back from the WebView's
        // shadow after setup.
        activity = Robolectric.buildActivity(PwaActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        webView = activity.getBinding().webView;
        chrome = shadowOf(webView).getWebChromeClient();
    }

    @After
    public void tearDown() {
        DefaultContextExtKt.stopKoin();
    }

    /** Answers the last permission request with the given grant for each permission. */
    private String[] answer(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED. Returning the
        // requested names lets a test check which permissions were asked for, and a call made
        // before any request fails on the null.
        Arrays.fill(results, granted ? 0 : -1);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }

    /** The next activity started for a result, past the permission requests; null when none. */
    private Intent nextStarted() {
        ShadowActivity.IntentForResult next;
        do {
            // Permission requests are recorded as activities started for a result, with the
            // REQUEST_PERMISSIONS action, so those entries are skipped to reach the picker.
            next = shadowOf(activity).getNextStartedActivityForResult();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction()));
        return next == null ? null : next.intent;
    }

    /**
     * The comma-joined list arrives as a single accept type. The picker's MIME types list later
     * containing application/pdf shows that the activity splits it.
     */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {type}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    @Test
    public void grantedStorageOpensThePickerAndHandsThePickedFileToThePage() {
        List<Uri[]> delivered = new ArrayList<>();
        ValueCallback<Uri[]> callback = delivered::add;
        chrome.onShowFileChooser(webView, callback, accepting("application/pdf,video/*"));

        // A request that mixes a document type and video asks for the image and video media
        // permissions.
        assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, answer(true));
        Intent picker = nextStarted();
        assertEquals("android.intent.action.OPEN_DOCUMENT", picker.getAction());
        assertTrue(Arrays.asList(picker.getStringArrayExtra("android.intent.extra.MIME_TYPES")).contains("application/pdf"));

        Uri file = Uri.parse("content://docs/ticket.pdf");
        // receiveResult sends the picker's result through onActivityResult, and the page's
        // callback must get exactly one array holding the picked URI.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, delivered.size());
        assertArrayEquals(new Uri[] {file}, delivered.get(0));
    }

    @Test
    public void deniedStorageShowsWhyItIsNeededAndOpensNoPicker() {
        List<Uri[]> delivered = new ArrayList<>();
        chrome.onShowFileChooser(webView, delivered::add, accepting("image/*,video/*"));
        answer(false);

        // A denial starts no picker and shows the storage rationale dialog.
        assertNull(nextStarted());
        // The page hears that no file was picked, so its file inputs work again
        assertEquals(1, delivered.size());
        assertNull(delivered.get(0));
        assertEquals(activity.getString(R.string.need_read_external_storage_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void grantedLocationAnswersThePagesGeolocationPrompt() {
        List<String> allowed = new ArrayList<>();
        chrome.onGeolocationPermissionsShowPrompt(PwaConfig.INSTANCE.getBaseUrl(),
                (origin, allow, retain) -> allowed.add(origin + " " + allow + " " + retain));

        // Both location permissions are asked for. Once they are granted, the callback allows the
        // origin without keeping the choice, and the controller's stored callback is cleared.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, answer(true));
        assertEquals(List.of(PwaConfig.INSTANCE.getBaseUrl() + " true false"), allowed);
        assertNull(activity.getWebViewController().getGeoCallback());
    }

    @Test
    public void audioCaptureIsGrantedOnlyToTheAppsOriginAndAsksForTheMicrophone() {
        List<String> answers = new ArrayList<>();
        chrome.onPermissionRequest(audioRequest(Uri.parse("https://elsewhere.example"), answers));
        // A request from a foreign origin is denied at once and raises no permission prompt.
        assertEquals(List.of("deny"), answers);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        chrome.onPermissionRequest(audioRequest(Uri.parse(PwaConfig.INSTANCE.getBaseUrl()), answers));
        // For the app's own origin, grant is called before the user answers, and the microphone
        // permission is asked for afterwards.
        assertEquals("grant", answers.get(1));
        assertEquals(Manifest.permission.RECORD_AUDIO, answer(true)[0]);
    }

    /**
     * A stub request that offers only audio capture. grant and deny log their calls in answers, in
     * order.
     */
    private static PermissionRequest audioRequest(Uri origin, List<String> answers) {
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return origin; }
            @Override public String[] getResources() { return new String[] {RESOURCE_AUDIO_CAPTURE}; }
            @Override public void grant(String[] resources) { answers.add("grant"); }
            @Override public void deny() { answers.add("deny"); }
        };
    }
}
