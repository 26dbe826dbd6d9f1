/*
 * Robolectric tests that log in through the base class, reach a screen by starting the intent the
 * previous screen fired (checked by follow), then compare the shown values with fixed server data
 * and drive one action each. Results that arrive asynchronously are awaited with waitUntil.
 * Effects on the server side are checked directly through MembershipApi, FileUploader or a plain
 * HTTP request. With native graphics, bitmaps are really encoded and decoded, so the image widths
 * read back match what was drawn. The business card test relies on the file name kept in
 * AppPreferences, and the widget test relies on the application's login user and barcode file.
 */
package kr.co.obtefen.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.api2.FileUploader;
import app.api2.MembershipApi;
import kr.co.obtefen.staff.activity.MainActivity;
import kr.co.obtefen.staff.activity.PartnerSearchActivity;
import kr.co.obtefen.staff.activity.SendCardActivity;
import kr.co.obtefen.staff.activity.TalkJibangActivity;
import kr.co.obtefen.staff.activity.UserInfoActivity;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppPreferences;
import kr.co.obtefen.staff.widget.BarcodeWidget;

/** My info, colleague search, the business card and the barcode widget. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest extends AppTestCase {

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the activity has no such view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks the intent's target class before starting it, so a tap that opens the wrong screen
     * fails here on the class name rather than later on a missing view.
     */
    private static <T extends Activity> T follow(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static List<String> rowNames(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /**
     * Fills a bitmap of the given size with one colour and writes it as a quality-100 JPEG to the
     * cache directory, replacing any file of that name; the tests tell images apart by width alone
     * (300 against 200).
     */
    private static File jpeg(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The width of the image the server serves at the URL, or -1 when there is none. */
    private static int served(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200, such as a card that was never uploaded, gives -1 without
        // reading the body.
        if (connection.getResponseCode() != 200) return -1;
        try (InputStream in = connection.getInputStream()) {
            // decodeStream returns null for a body that is not an image, which ends in a
            // NullPointerException here rather than -1.
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }

    @Test
    public void myInfoShowsTheLoginUserAndSavesAStockPhoto() {
        MainActivity main = login("kim", "1234", false);
        clickTile(main, R.id.itbMyInfo);
        // getNextStartedActivity takes the intent the tile click started, so it is read once per
        // click.
        UserInfoActivity info = follow(shadowOf(main).getNextStartedActivity(), UserInfoActivity.class);
        assertEquals("김민준 실장", text(info, R.id.tvNameGrade));
        assertEquals("kim", text(info, R.id.tvId));
        assertEquals("강남본점", text(info, R.id.tvStartbranName));
        assertEquals("상담팀", text(info, R.id.tvPartName));
        assertEquals("2015-03-02", text(info, R.id.tvStartDate));
        assertEquals("1985-04-12", text(info, R.id.tvBirth));
        assertEquals("010-1111-2222", text(info, R.id.tvHandphone));
        assertEquals("kim@staff.example", text(info, R.id.tvEmail));
        // The edit mark shows on the user's own profile; the search test checks that it is hidden
        // on another user's profile.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ivEdit).getVisibility());

        click(info, R.id.layoutEditPhoto);
        // Tapping the photo area starts TalkJibangActivity, and the test supplies its result
        // directly.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(TalkJibangActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("fileName", "img_jibang_9.png"));
        // The expected URL is the profile image path on the API host followed by the chosen file
        // name.
        String url = "http://api.example/membership/bbaetalk/profile/img_jibang_9.png";
        // The save completes in the background, so the test polls the login user held by
        // MainApplication until its imageUrl matches.
        waitUntil(() -> url.equals(MainApplication.getInstance().getLoginUser().imageUrl));
        StaffUserInfo saved = null;
        // Reads the partner list fresh from the server, which proves the URL was stored there; if
        // kim is absent, saved stays null and the next line throws.
        for (StaffUserInfo u : new MembershipApi().requestTalkPartnerList()) if (u.userId.equals("kim")) saved = u;
        assertEquals(url, saved.imageUrl);
    }

    @Test
    public void colleagueSearchListsByBranchAndNameAndOpensTheProfile() {
        MainActivity main = login("kim", "1234", false);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Runs the drawer menu item as if it were chosen, without opening the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_partner_search, 0);
        PartnerSearchActivity search = follow(shadowOf(main).getNextStartedActivity(), PartnerSearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.rvPartnerList);

        Spinner branch = search.findViewById(R.id.spinStartbran);
        branch.setSelection(1); // 강남본점 (01)
        waitUntil(() -> branch.getSelectedView() != null && !branch.isLayoutRequested());
        TextView shown = branch.getSelectedView().findViewById(R.id.tvItemName);
        // An ellipsis count of 0 on the first text line means the branch name fits without being
        // cut.
        assertEquals(0, shown.getLayout().getEllipsisCount(0));
        click(search, R.id.btnSearch);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(List.of("김민준", "정하늘"), rowNames(rv));

        // Position 1 is the second row, 정하늘, so the profile that opens is jung's.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        UserInfoActivity info = follow(shadowOf(search).getNextStartedActivity(), UserInfoActivity.class);
        assertEquals("jung", text(info, R.id.tvId));
        assertEquals("정하늘 대리", text(info, R.id.tvNameGrade));
        assertEquals("jung@staff.example", text(info, R.id.tvEmail));
        assertEquals(View.GONE, info.findViewById(R.id.ivEdit).getVisibility());

        // Nobody of that name: the list empties, with no error.
        ((EditText) search.findViewById(R.id.etSearch)).setText("없는사람");
        click(search, R.id.btnSearch);
        waitUntil(() -> rv.getAdapter().getItemCount() == 0);
        // This passes both when no dialog was shown and when the latest dialog is of another type.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);

        // The server out of reach: the error dialog.
        System.setProperty("http.proxyPort", "1");
        click(search, R.id.btnSearch);
        // Only the fixed opening sentence is compared, so any detail appended after it does not
        // matter.
        assertTrue(dialogText(waitForMessageDialog()).startsWith("파트너 리스트를 검색하는 도중 오류가 발생했습니다."));
    }

    @Test
    public void businessCardUploadsRefreshesAndShares() throws Exception {
        MainActivity main = login("lee", "pass2", false);
        clickTile(main, R.id.itbSendCard);
        SendCardActivity card = follow(shadowOf(main).getNextStartedActivity(), SendCardActivity.class);
        waitUntil(() -> card.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        click(card, R.id.btnSend);
        assertEquals("먼저 명함을 등록 해주세요.", ShadowToast.getTextOfLatestToast());
        // Sending without a card only shows the toast, and no activity is started.
        assertNull(shadowOf(card).getNextStartedActivity());

        // The server keeps the card under the user id, so lee's card is lee.jpg.
        String cardUrl = "http://cards.example/membership/business_card/lee.jpg";
        click(card, R.id.btnUpload);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        // Upload opens a chooser, and the ACTION_GET_CONTENT request is the intent wrapped in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(card).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg("pick.jpg", 300, 180, Color.BLUE))));
        waitUntil(() -> card.findViewById(R.id.ivBusinessCard).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.tvEmpty).getVisibility());
        // A width of 300 proves that the server now serves the picked blue image.
        assertEquals(300, served(cardUrl));

        // Another device replaces the card; refresh fetches the server's copy.
        assertTrue(FileUploader.uploadFile(FileUploader.UploadType.BUSINESS_CARD, jpeg("other.jpg", 200, 120, Color.RED), "lee.jpg"));
        // The local file name changes when the refreshed card is saved, so waiting for it to
        // differ marks the end of the download.
        String before = AppPreferences.INSTANCE.getBusinessCardFileName(card);
        click(card, R.id.ibRefresh);
        waitUntil(() -> !before.equals(AppPreferences.INSTANCE.getBusinessCardFileName(card)));
        File local = new File(card.getFilesDir(), AppPreferences.INSTANCE.getBusinessCardFileName(card));
        // A width of 200 shows that the local copy is the replacement and not the 300-wide
        // original.
        assertEquals(200, BitmapFactory.decodeFile(local.getPath()).getWidth());
        waitUntil(() -> card.findViewById(R.id.ivBusinessCard).getVisibility() == View.VISIBLE);

        click(card, R.id.btnSend);
        // Send also goes through a chooser, and the ACTION_SEND intent is its EXTRA_INTENT.
        Intent share = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The card is shared as a content URI from the app's provider that points at the same
        // local file name.
        assertEquals("kr.co.obtefen.staff.provider", uri.getAuthority());
        assertEquals(local.getName(), uri.getLastPathSegment());
    }

    @Test
    public void barcodeWidgetAsksForLoginThenShowsIdAndBarcodeOnRefresh() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(BarcodeWidget.class, R.layout.widget_barcode);
        // Before any login, the widget shows the login prompt in place of user info.
        assertEquals("앱 로그인 후 다시 시도해주세요.",
                ((TextView) widgets.getViewFor(id).findViewById(R.id.tvUserInfo)).getText().toString());

        login("kim", "1234", false);
        // File.length is 0 for a missing file, so this waits until the barcode image has been
        // written with content.
        waitUntil(() -> new File(MainApplication.getInstance().getBarcodeImageFilePath()).length() > 0);
        // Refresh is clicked on the widget's own view, and the test then waits for the id to
        // appear.
        widgets.getViewFor(id).findViewById(R.id.ibRefresh).performClick();
        waitUntil(() -> "kim".equals(((TextView) widgets.getViewFor(id).findViewById(R.id.tvUserInfo)).getText().toString()));
        ImageView barcode = widgets.getViewFor(id).findViewById(R.id.tvBarcode);
        // The cast fails if the view holds a drawable other than a BitmapDrawable.
        assertNotNull(((BitmapDrawable) barcode.getDrawable()).getBitmap());
    }
}
