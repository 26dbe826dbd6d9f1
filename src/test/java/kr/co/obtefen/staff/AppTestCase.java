package kr.co.obtefen.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.co.obtefen.staff.activity.LoginActivity;
import kr.co.obtefen.staff.activity.MainActivity;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;
import membership.MembershipServer;
import store.StorePageServer;

/**
 * Runs each test against a fresh membership stand-in, reached through the proxy setting, and the
 * store page stand-in, publishing -Dstaff.storeVersion (default: the app's own version).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected MembershipServer server;
    protected StorePageServer store;

    @Before
    public void startServer() throws Exception {
        server = MembershipServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        store = StorePageServer.start("kr.co.obtefen.staff", System.getProperty("staff.storeVersion", AppUtils.INSTANCE.getAppVersion()));
    }

    @After
    public void stopServer() {
        server.stop();
        store.stop();
    }

    /** The permissions the start asks for, granted as a user did at an earlier start. */
    public static void grantAppPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO", "android.permission.CAMERA",
                "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.POST_NOTIFICATIONS");
    }

    /** Runs the main looper and waits until the condition holds, for up to 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another screen and returns that intent. */
    public static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The message dialog on screen now, once one shows. */
    public static MessageDialog waitForMessageDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    public static String dialogText(MessageDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Logs in through the login screen and returns the main screen it opens, once its new-device prompt shows. */
    public static MainActivity login(String id, String password, boolean auto) {
        MainActivity main = start(MainActivity.class, submitLogin(id, password, auto));
        waitForMessageDialog();
        return main;
    }

    /** Logs in through the login screen and returns the intent of the main screen, not yet started. */
    public static Intent submitLogin(String id, String password, boolean auto) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.etId)).setText(id);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.chkAutoLogin)).setChecked(auto);
        click(login, R.id.btnLogin);
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    public static void clickTile(Activity activity, int id) {
        ((ViewGroup) activity.findViewById(id)).getChildAt(0).performClick();
    }
}
