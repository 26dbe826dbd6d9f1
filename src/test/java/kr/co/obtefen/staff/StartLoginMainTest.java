/*
 * Covers start-up and the main screen: the splash permission dialog leading to login, stored login
 * choices, a failed login, auto-login, the main screen's content, touches routed through the
 * window, a tile that needs a permission, the new-device token question, the token check against a
 * slow server, logout, and leaving with two backs. The system permission prompt never runs here,
 * so tests grant the requested permissions and call onRequestPermissionsResult themselves. Several
 * tests reset ShadowDialog first, so that waitForMessageDialog finds the dialog their own action
 * opened.
 */
package kr.co.obtefen.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kr.co.obtefen.staff.activity.LoginActivity;
import kr.co.obtefen.staff.activity.MainActivity;
import kr.co.obtefen.staff.activity.PushListActivity;
import kr.co.obtefen.staff.activity.SplashActivity;
import kr.co.obtefen.staff.activity.TalkActivity;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppPreferences;

/** The start, login, auto-login, the main screen, the push token check and logout. */
public class StartLoginMainTest extends AppTestCase {

    private static void grantAll(Activity activity) {
        // Only the permissions in the activity's last request are granted, so the later check in
        // onRequestPermissionsResult sees the same set.
        shadowOf(activity.getApplication()).grantPermissions(
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void splashAsksPermissionsThenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MessageDialog dialog = waitForMessageDialog();
        assertEquals("앱 사용 시 필요한 권한을 확인합니다.", dialogText(dialog));
        dialog.findViewById(R.id.btnPositive).performClick();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        grantAll(splash);
        int[] results = new int[asked.length];
        // Every asked permission is reported as granted, in the same order as asked.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, results);
        assertEquals(LoginActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
    }

    @Test
    public void loginStoresChoicesAndTheIdComesBack() {
        MainActivity main = login("kim", "1234", false);
        assertEquals("kim", AppPreferences.INSTANCE.getUserId(main));
        // The false argument leaves auto-login off in preferences.
        assertFalse(AppPreferences.INSTANCE.isAutoLogin(main));
        assertEquals("kim", MainApplication.getInstance().getLoginUser().userId);
        assertFalse(MainApplication.getInstance().getPartnerList().isEmpty());
        LoginActivity again = start(LoginActivity.class, new Intent());
        // A fresh login screen fills the id field from the stored id.
        assertEquals("kim", ((EditText) again.findViewById(R.id.etId)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsFailureAndStays() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.etId)).setText("kim");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        click(login, R.id.btnLogin);
        // The login answer arrives asynchronously, so this waits for the failure toast before
        // checking.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("로그인을 실패하였습니다."));
        // No screen was started, and the login screen stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void autoLoginSkipsTheLoginScreen() {
        login("lee", "pass2", true);
        // With the permissions already held, the splash asks nothing and goes straight on.
        grantAppPermissions();
        SplashActivity started = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForStarted(started).getComponent().getClassName());
        // The user is restored as lee, the one stored by the auto-login above.
        assertEquals("lee", MainApplication.getInstance().getLoginUser().userId);
    }

    @Test
    public void mainScreenShowsUserNoticesPushDotAndShortcuts() {
        MainActivity main = login("kim", "1234", false);
        RecyclerView notices = main.findViewById(R.id.rvNoticeList);
        // The notices and the push dot load separately, so the wait covers both.
        waitUntil(() -> notices.getAdapter().getItemCount() == 5
                && main.findViewById(R.id.ivRedDot).getVisibility() == View.VISIBLE);
        String name = MainApplication.getInstance().getLoginUser().userName;
        assertEquals(name + "님 반갑습니다!", ((TextView) main.findViewById(R.id.tvUserWelcome)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutDynamicMenu).getVisibility());
        assertFalse(((TextView) main.findViewById(R.id.itbDynamic1).findViewById(R.id.textView)).getText().toString().isEmpty());
        // The barcode image is written in the background, so this waits for a non-empty file.
        waitUntil(() -> new File(MainApplication.getInstance().getBarcodeImageFilePath()).length() > 0);
        clickTile(main, R.id.itbTalk);
        assertEquals(TalkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickTile(main, R.id.itbDynamic1);
        assertTrue(shadowOf(main).getNextStartedActivity() != null);
    }

    /** A finger's tap at the view's place in the window, given to the window as a whole. */
    private static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Location plus half the size gives the centre. For example, a view at (40, 100) that is
        // 80 by 60 is tapped at (80, 130).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching to the decor view sends the tap to whatever view lies on top at that point.
        // performClick would skip that, so a covering view would catch the tap here.
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // View posts its click when ACTION_UP arrives, so the wait below lets that posted click
        // run.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil(() -> true);
    }

    @Test
    public void topRowTakesTouches() {
        MainActivity main = login("kim", "1234", false);
        // With no action bar, the top row is the layout's own views.
        assertNull(main.getSupportActionBar());
        touch(main, R.id.layoutPush);
        assertEquals(PushListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The reset keeps the earlier new-device dialog from being taken for the logout confirm.
        ShadowDialog.reset();
        touch(main, R.id.btnLogout);
        assertEquals("로그아웃 하시겠습니까?", dialogText(waitForMessageDialog()));
        touch(main, R.id.btnMenu);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The host draws no frames of its own, and the drawer slides open frame by frame
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            main.getWindow().getDecorView().draw(frame);
            // isDrawerOpen turns true only once the drawer is fully open, so drawing continues
            // until the slide ends.
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void listenTileNeedsPermission() {
        MainActivity main = login("choi", "pass4", false);
        clickTile(main, R.id.itbListen);
        assertEquals("청취 권한이 없습니다.", dialogText(waitForMessageDialog()));
        // The refused tile opens a dialog and starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newDeviceTokenIsRegisteredOnceAsked() {
        MainActivity main = login("kim", "1234", false);
        MessageDialog dialog = waitForMessageDialog();
        assertTrue(dialogText(dialog).startsWith("새로운 기기로 로그인하셨습니다."));
        dialog.findViewById(R.id.btnPositive).performClick();
        waitUntil(() -> true);
        ShadowDialog.reset();
        MainActivity next = start(MainActivity.class, new Intent());
        waitUntil(() -> ((RecyclerView) next.findViewById(R.id.rvNoticeList)).getAdapter().getItemCount() == 5);
        // Once the device is registered, a new main screen loads its notices without asking again.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theTokenCheckLeavesTheMainScreenFreeWhileTheServerIsSlow() throws Exception {
        // submitLogin returns the intent for the main screen without starting it, so the server
        // can be held first.
        Intent next = submitLogin("kim", "1234", false);
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        boolean[] timedOut = new boolean[1];
        Thread slowServer = new Thread(() -> {
            synchronized (server) { // the stand-in answers one request at a time under this lock
                held.countDown();
                try {
                    // The server is held until release, or for at most 20 seconds. Reaching the
                    // limit sets timedOut.
                    timedOut[0] = !release.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        slowServer.start();
        // Returns only once the thread holds the server lock, so the main screen starts while the
        // server cannot answer.
        held.await();
        start(MainActivity.class, next);
        // Idling runs the main looper's pending work. If that work waited for the server, it would
        // block until the 20 second limit and leave timedOut set.
        shadowOf(Looper.getMainLooper()).idle();
        release.countDown();
        slowServer.join();
        assertFalse("the main thread waited for the server", timedOut[0]);
        // After release, the token check still completes and asks the new-device question.
        assertTrue(dialogText(waitForMessageDialog()).startsWith("새로운 기기로 로그인하셨습니다."));
    }

    @Test
    public void logoutClearsAutoLoginAndBarcode() {
        MainActivity main = login("kim", "1234", true);
        File barcode = new File(MainApplication.getInstance().getBarcodeImageFilePath());
        waitUntil(barcode::exists);
        // The reset makes sure the dialog found next is the logout confirm, not the new-device
        // question.
        ShadowDialog.reset();
        click(main, R.id.btnLogout);
        MessageDialog dialog = waitForMessageDialog();
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        assertFalse(AppPreferences.INSTANCE.isAutoLogin(main));
        // Logout turns auto-login off and deletes the barcode file.
        assertFalse(barcode.exists());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = login("kim", "1234", false);
        main.onBackPressed();
        // The first back only arms leaving. The second one finishes the screen.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
