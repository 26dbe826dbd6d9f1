package kr.co.obtefen.staff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import kr.co.obtefen.staff.activity.LoginActivity;
import kr.co.obtefen.staff.activity.SplashActivity;

/**
 * The start: runs the app from SplashActivity in its host with the membership and store page
 * stand-ins, follows the screens it opens, prints each and saves a PNG of each to target/screens/.
 * On the login screen it types -Dstaff.user / -Dstaff.password (default kim / 1234), as a user
 * would. The store publishes -Dstaff.storeVersion (default: the app's own version); the app reads
 * it when it starts with its permissions held already, as after an earlier start: -Dstaff.granted=true.
 * Run with: mvn -Pstart test
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {
    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        if (Boolean.getBoolean("staff.granted")) {
            grantAppPermissions();
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), "SplashActivity-permissions");
            dialog.findViewById(R.id.btnPositive).performClick();
            // The host's part: the system's permission prompt, answered "allow".
            String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            shadowOf(activity.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                    asked, granted);
        }
        for (int i = 0; i < 5; i++) {
            Intent next;
            try {
                next = waitForStarted(activity);
            } catch (AssertionError timedOut) {
                break;
            }
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("leaves the app: " + next);
                break;
            }
            activity = start(next.getComponent().getClassName(), next);
            show(activity);
            if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.etId)).setText(System.getProperty("staff.user", "kim"));
                ((EditText) activity.findViewById(R.id.etPassword)).setText(System.getProperty("staff.password", "1234"));
                activity.findViewById(R.id.btnLogin).performClick();
            }
        }
        waitUntil(() -> true);
        show(activity);
    }

    @SuppressWarnings("unchecked")
    private Activity start(String className, Intent intent) throws ClassNotFoundException {
        return start((Class<Activity>) Class.forName(className), intent);
    }

    private void show(Activity activity) throws IOException {
        waitUntil(() -> true);
        String name = activity.getClass().getSimpleName();
        System.out.println("screen: " + name);
        save(activity.getWindow().getDecorView(), name);
    }

    private void save(View view, String name) throws IOException {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }
}
