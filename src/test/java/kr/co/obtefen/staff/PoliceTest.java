/*
 * Exercises the broken-window reports (깨진 유리창): list filters and paging, registering with a photo,
 * the report view with comments, admin status updates, editing and deleting. Native graphics mode
 * makes bitmaps really encode and decode, so photo sizes can be checked after upload. Helpers log
 * in, open screens from the intents each tap records, feed a generated JPEG back as the gallery's
 * result and confirm dialogs, while receiveResult hands activity results back by hand. The shared
 * API client seeds reports and reads the server directly to check what was saved. The seed data
 * holds four reports on the first list page, which the counts depend on, for example 21 added
 * reports plus 4 seeded give 25.
 */
package kr.co.obtefen.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.activity.MyGallaryActivity;
import kr.co.obtefen.staff.activity.PoliceActivity;
import kr.co.obtefen.staff.activity.PoliceRegistActivity;
import kr.co.obtefen.staff.activity.PoliceViewActivity;
import kr.co.obtefen.staff.data.Inquiry;
import kr.co.obtefen.staff.dialog.MessageDialog;

/** 깨진 유리창: the list, registering with a photo, viewing, comments, status, edit and delete. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoliceTest extends AppTestCase {
    /**
     * Static, so one client is shared by every test and helper in the class.
     */
    private static final MembershipApi API = new MembershipApi();

    // ------------------------------------------------------------------ helpers

    private static PoliceActivity openList(String id, String password) {
        Activity main = login(id, password, false);
        clickTile(main, R.id.itbPolice);
        // Starts whatever the tile launched without checking its class; the wait below fails by
        // timeout if it is not the list.
        PoliceActivity list = start(PoliceActivity.class, waitForStarted(main));
        // Waits for the first page; a user who sees no reports would stall here until the wait
        // gives up.
        waitUntil(() -> count(list, R.id.rvPoliceList) > 0);
        return list;
    }

    private static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static int count(Spinner s) {
        // A spinner whose adapter is not set yet counts as empty, so this can be polled while data
        // is still loading.
        return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
    }

    private static View row(Activity a, int id, int position) {
        RecyclerView rv = a.findViewById(id);
        // Scrolls first, then waits, because the holder for an off-screen position exists only
        // after the next layout pass.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches from the window's decor view, so ids anywhere in the window are found.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the list row and opens the report screen with the intent it starts. */
    private static PoliceViewActivity openRow(PoliceActivity list, int position, Intent[] started) {
        row(list, R.id.rvPoliceList, position).performClick();
        // The one-slot array returns the started intent to the caller, which later passes it to
        // receiveResult as the original request.
        started[0] = waitForStarted(list);
        PoliceViewActivity view = start(PoliceViewActivity.class, started[0]);
        // The part spinner is filled last, so a non-empty count shows the view screen finished
        // loading.
        waitUntil(() -> count((Spinner) view.findViewById(R.id.spinPart)) > 0);
        return view;
    }

    /** A JPEG as the gallery would hand it back. */
    private static String photo(Activity a, int color) throws Exception {
        // An 80x60 image; the server copy is expected 40 wide, showing it was uploaded at half
        // size.
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The file name comes from the color, so two picks of the same color overwrite one file.
        File f = new File(a.getCacheDir(), "pick_" + color + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    /** Photo button, "load photo" in PhotoSelectDialog, then the gallery's answer. */
    private static void pickFromGallery(PoliceRegistActivity regist, String path) {
        click(regist, R.id.btnPhoto);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLoadPhoto).performClick();
        Intent gallery = waitForStarted(regist);
        assertEquals(MyGallaryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery must be asked for a single item.
        assertEquals(1, gallery.getIntExtra("limit", 0));
        Intent result = null;
        // A null path acts as a cancelled gallery: RESULT_CANCELED with no data.
        if (path != null) {
            result = new Intent().putStringArrayListExtra("medias", new ArrayList<>(List.of(path)));
        }
        shadowOf(regist).receiveResult(gallery, path == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    /** Submits, waits for the success dialog and confirms it. */
    private static void submit(PoliceRegistActivity regist, String content) {
        ((EditText) regist.findViewById(R.id.etContent)).setText(content);
        click(regist, R.id.btnPoliceRegist);
        // Taken before the success dialog becomes the latest dialog; it is checked below to have
        // reached its maximum, meaning the upload ran to the end.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        MessageDialog done = waitForMessageDialog();
        assertEquals("깨진 유리창이 접수되었습니다.", dialogText(done));
        assertTrue(progress.getMax() > 0 && progress.getProgress() == progress.getMax());
        done.findViewById(R.id.btnPositive).performClick();
        assertTrue(regist.isFinishing());
        // RESULT_OK tells the opening screen to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
    }

    private static PoliceRegistActivity openRegist(PoliceActivity list, Intent[] started) {
        click(list, R.id.btnPoliceRegist);
        started[0] = waitForStarted(list);
        return start(PoliceRegistActivity.class, started[0]);
    }

    /** Clicks the positive button of the next message dialog and returns its text. */
    private static String confirm() {
        MessageDialog d = waitForMessageDialog();
        String text = dialogText(d);
        d.findViewById(R.id.btnPositive).performClick();
        return text;
    }

    /**
     * Scans only the first unfiltered page; a report beyond it, or deleted, gives null.
     */
    private static Inquiry post(int id) {
        for (Inquiry i : API.requestPoliceList("", "", 0)) if (i.id == id) return i;
        return null;
    }

    private static Bitmap fetch(String url) throws Exception {
        // decodeStream returns null if the response is not an image, which would fail the width
        // checks.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void listFiltersByBranchAndStatusPagesOnScrollAndOpensAReport() {
        // Adds 21 reports in branch 05; with the 4 seeded the list holds 25, so the first page
        // shows 20 and scrolling to the end loads the other 5.
        for (int i = 0; i < 21; i++) {
            assertTrue(API.requestPoliceWrite("han", "한소희", "05", "", "본사 신고 " + i, "접수완료", "", ""));
        }
        PoliceActivity list = openList("jung", "pass5");
        waitUntil(() -> count(list, R.id.rvPoliceList) == 20);
        ((RecyclerView) list.findViewById(R.id.rvPoliceList)).scrollBy(0, 100_000);
        waitUntil(() -> count(list, R.id.rvPoliceList) == 25);

        ((Spinner) list.findViewById(R.id.spinStartbran)).setSelection(1); // 강남본점
        waitUntil(() -> count(list, R.id.rvPoliceList) == 2);
        assertEquals("정하늘 (강남본점)", text(row(list, R.id.rvPoliceList, 0), R.id.tvUserInfo));
        assertEquals("2024-04-18", text(row(list, R.id.rvPoliceList, 0), R.id.tvDate));
        ((Spinner) list.findViewById(R.id.spinStatus)).setSelection(2); // 처리중
        // Combining branch and status filters narrows the branch's 2 reports to 1.
        waitUntil(() -> count(list, R.id.rvPoliceList) == 1);
        // The charge column reads part, person in brackets, then a date.
        assertEquals("시설관리팀(박기사) 2024-04-13", text(row(list, R.id.rvPoliceList, 0), R.id.tvCharge));

        row(list, R.id.rvPoliceList, 0).performClick();
        Intent open = waitForStarted(list);
        assertEquals(PoliceViewActivity.class.getName(), open.getComponent().getClassName());
        // The row passes the whole report as a serializable extra; 2 is the id of the report in
        // that row.
        assertEquals(2, ((Inquiry) open.getSerializableExtra("police")).id);
    }

    @Test
    public void registerUploadsTheGalleryPhotoAndTheListShowsTheNewReport() throws Exception {
        PoliceActivity list = openList("choi", "pass4");
        Intent[] started = new Intent[1];
        PoliceRegistActivity regist = openRegist(list, started);
        // For this account the branch is fixed: shown as text, with the branch picker hidden.
        assertEquals("대구점", text(regist, R.id.tvStartbran));
        assertEquals(View.GONE, regist.findViewById(R.id.spinStartbran).getVisibility());
        pickFromGallery(regist, photo(regist, Color.RED));
        pickFromGallery(regist, null); // cancelling the gallery keeps the photo chosen before
        regist.runCamera(); // and so does cancelling the camera
        // The camera request is answered with a cancel, which must leave the gallery photo in
        // place.
        shadowOf(regist).receiveResult(waitForStarted(regist), Activity.RESULT_CANCELED, null);
        submit(regist, "2층 창문이 깨졌어요.");

        // Filtering by branch 04 puts the newest report first.
        Inquiry saved = API.requestPoliceList("04", "", 0).get(0);
        assertEquals("2층 창문이 깨졌어요.", saved.content);
        assertEquals("choi", saved.userId);
        assertEquals("접수완료", saved.status);
        assertEquals("", saved.inCharge);
        // Uploaded photo names are the user id, an 8-digit date part and a 6-digit time part.
        assertTrue(saved.photoUrlString, saved.photoUrlString.matches(
                "http://clinic\\.example/uploads/online/choi_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(40, fetch(saved.photoUrlString).getWidth()); // uploaded at half size

        // Passing the register screen's result back makes the list reload, now 5 reports.
        shadowOf(list).receiveResult(started[0], Activity.RESULT_OK, shadowOf(regist).getResultIntent());
        waitUntil(() -> count(list, R.id.rvPoliceList) == 5);
        assertEquals("최유진 (대구점)", text(row(list, R.id.rvPoliceList, 0), R.id.tvUserInfo));
    }

    @Test
    public void registerAsksForContentAndPhotoAndAsksBeforeLeaving() {
        PoliceActivity list = openList("jung", "pass5");
        PoliceRegistActivity regist = openRegist(list, new Intent[1]);
        click(regist, R.id.btnPoliceRegist);
        // Content is checked before the photo, so the photo message appears only once text is
        // entered.
        assertEquals("내용을 작성해주세요.", ShadowToast.getTextOfLatestToast());
        ((EditText) regist.findViewById(R.id.etContent)).setText("사진 없이");
        click(regist, R.id.btnPoliceRegist);
        assertEquals("사진 등록은 필수입니다.", ShadowToast.getTextOfLatestToast());
        // Neither attempt saved anything; branch 01 still has its 2 reports.
        assertEquals(2, API.requestPoliceList("01", "", 0).size());

        regist.onBackPressed();
        MessageDialog ask = waitForMessageDialog();
        assertEquals("이전 화면으로 이동하시겠습니까?\n작성중인 내용은 저장되지 않습니다.", dialogText(ask));
        // The negative button keeps the form open; the back button in the title bar then asks the
        // same question.
        ask.findViewById(R.id.btnNegative).performClick();
        assertFalse(regist.isFinishing());
        click(regist, R.id.ibBack);
        confirm();
        assertTrue(regist.isFinishing());
    }

    @Test
    public void policeSFilesAHandledReportForTheChosenBranch() throws Exception {
        PoliceActivity list = openList("park", "pass3");
        PoliceRegistActivity regist = openRegist(list, new Intent[1]);
        Spinner branch = regist.findViewById(R.id.spinStartbran);
        assertEquals(View.VISIBLE, branch.getVisibility());
        assertEquals(View.GONE, regist.findViewById(R.id.tvStartbran).getVisibility());
        // This account gets the branch picker, preset to its own branch at position 2.
        assertEquals(2, branch.getSelectedItemPosition()); // 부산점, his own
        branch.setSelection(4); // 본사
        pickFromGallery(regist, photo(regist, Color.BLUE));
        submit(regist, "본사 정문 조명 교체 완료");

        Inquiry saved = API.requestPoliceList("05", "", 0).get(0);
        assertEquals("본사 정문 조명 교체 완료", saved.content);
        // Reports filed by this account are saved already handled, with the in-charge field stored
        // as part, name and phone joined by bars.
        assertEquals("처리완료", saved.status);
        assertEquals("총무팀|박지훈|010-3333-4444", saved.inCharge);
        assertEquals("박지훈", saved.inChargePerson);
    }

    @Test
    public void viewShowsTheReportAndMyCommentIsAddedEditedAndDeleted() {
        PoliceActivity list = openList("jung", "pass5");
        PoliceViewActivity view = openRow(list, 2, new Intent[1]); // kim's report 2
        assertEquals("강남본점 - 김민준", text(view, R.id.tvUserInfo));
        assertEquals("2024-04-12 14:02:00", text(view, R.id.tvDate));
        assertEquals("화장실 세면대 수도꼭지에서 물이 샙니다.", text(view, R.id.tvContent));
        assertEquals("처리중", text(view, R.id.tvTradeStatus));
        assertEquals("시설관리팀", text(view, R.id.tvPart));
        assertEquals("박기사", text(view, R.id.tvPerson));
        // A non-admin viewer gets the plain layout; the admin controls and the edit and delete
        // buttons stay hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutNormalUser).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layoutAdminUser).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layoutButton).getVisibility());
        waitUntil(() -> ((ImageView) view.findViewById(R.id.ivPhoto)).getDrawable() != null);
        waitUntil(() -> count(view, R.id.rvCommentList) == 2);
        // Another user's comment shows no modify button to this viewer.
        assertEquals(View.GONE, row(view, R.id.rvCommentList, 0).findViewById(R.id.btnModify).getVisibility());

        ((EditText) view.findViewById(R.id.etComment)).setText("저도 봤어요");
        click(view, R.id.btnCommentRegist);
        assertEquals("댓글이 등록되었습니다.", dialogText(waitForMessageDialog()));
        waitUntil(() -> count(view, R.id.rvCommentList) == 3);
        // The new comment is appended at position 2.
        View mine = row(view, R.id.rvCommentList, 2);
        assertEquals("저도 봤어요", text(mine, R.id.tvContent));

        // Modify turns the row into an editor with its own text field and save button.
        mine.findViewById(R.id.btnModify).performClick();
        ((EditText) mine.findViewById(R.id.etContent)).setText("고쳐 쓴 댓글");
        mine.findViewById(R.id.btnRegist).performClick();
        assertEquals("댓글이 수정되었습니다.", dialogText(waitForMessageDialog()));
        waitUntil(() -> text(row(view, R.id.rvCommentList, 2), R.id.tvContent).equals("고쳐 쓴 댓글"));
        // The edit reached the server, at the same position.
        assertEquals("고쳐 쓴 댓글", API.requestPoliceCommentList(2).get(2).content);

        row(view, R.id.rvCommentList, 2).findViewById(R.id.btnDelete).performClick();
        // confirm returns the question's text after accepting it; the next dialog is the deletion
        // result.
        assertEquals("댓글을 삭제하시겠습니까?", confirm());
        assertEquals("댓글이 삭제되었습니다.", dialogText(waitForMessageDialog()));
        waitUntil(() -> count(view, R.id.rvCommentList) == 2);
        assertEquals(2, API.requestPoliceCommentList(2).size());
    }

    @Test
    public void adminCommentGetsThePrefixAndAdminMayEditOthersComments() {
        PoliceActivity list = openList("lee", "pass2");
        PoliceViewActivity view = openRow(list, 2, new Intent[1]);
        waitUntil(() -> count(view, R.id.rvCommentList) == 2);
        // An admin sees the modify button on comments by other users.
        assertEquals(View.VISIBLE, row(view, R.id.rvCommentList, 1).findViewById(R.id.btnModify).getVisibility());
        ((EditText) view.findViewById(R.id.etComment)).setText("확인했습니다");
        click(view, R.id.btnCommentRegist);
        waitForMessageDialog();
        waitUntil(() -> count(view, R.id.rvCommentList) == 3);
        // The server stores the admin's comment with the prefix added in front.
        assertEquals("(관리자) 확인했습니다", API.requestPoliceCommentList(2).get(2).content);
    }

    @Test
    public void adminUpdatesStatusPartPersonAndRemark() {
        PoliceActivity list = openList("lee", "pass2");
        Intent[] opened = new Intent[1];
        PoliceViewActivity view = openRow(list, 3, opened); // choi's report 1
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutAdminUser).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layoutNormalUser).getVisibility());
        Spinner part = view.findViewById(R.id.spinPart), person = view.findViewById(R.id.spinPerson);
        // Four parts load; saving with none chosen is refused with a dialog.
        waitUntil(() -> count(part) == 4);
        click(view, R.id.btnStatusUpdate);
        assertEquals("담당 부서를 선택해주세요.", confirm());

        ((Spinner) view.findViewById(R.id.spinStatus)).setSelection(1); // 처리중
        part.setSelection(2); // 총무팀
        // Choosing a part reloads the person spinner for that part, 3 entries here.
        waitUntil(() -> count(person) == 3);
        person.setSelection(2); // 김대리
        ((EditText) view.findViewById(R.id.etRemark)).setText("내일 방문 예정");
        click(view, R.id.btnStatusUpdate);
        assertEquals("진행 상태가 변경되었습니다.", confirm());

        Inquiry saved = post(1);
        assertEquals("처리중", saved.status);
        // The in-charge field keeps the part's own record; the chosen person is saved separately.
        assertEquals("총무팀|박지훈|010-3333-4444", saved.inCharge);
        assertEquals("김대리", saved.inChargePerson);
        assertEquals("내일 방문 예정", saved.remark);

        click(view, R.id.ibBack);
        // The view's result is handed to the list, which reloads and shows the new part and person
        // on that row.
        shadowOf(list).receiveResult(opened[0], shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        waitUntil(() -> text(row(list, R.id.rvPoliceList, 3), R.id.tvCharge).startsWith("총무팀(김대리) "));
    }

    @Test
    public void adminEditsPhotoAndContentAndComesBackToCommentsAndParts() throws Exception {
        PoliceActivity list = openList("lee", "pass2");
        PoliceViewActivity view = openRow(list, 3, new Intent[1]); // choi's report 1, 접수완료
        waitUntil(() -> count(view, R.id.rvCommentList) == 1);
        // The admin sees edit and delete on a report still in the received state.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutButton).getVisibility());
        String oldPhoto = post(1).photoUrlString;

        click(view, R.id.btnModify);
        Intent edit = waitForStarted(view);
        PoliceRegistActivity regist = start(PoliceRegistActivity.class, edit);
        assertEquals("3층 복도 형광등이 깜빡입니다.", ((EditText) regist.findViewById(R.id.etContent)).getText().toString());
        pickFromGallery(regist, photo(regist, Color.GREEN));
        submit(regist, "3층 복도 형광등 두 개가 깜빡입니다.");

        // Handing the edit result back updates the content at once and reloads the comments and
        // parts.
        shadowOf(view).receiveResult(edit, Activity.RESULT_OK, shadowOf(regist).getResultIntent());
        assertEquals("3층 복도 형광등 두 개가 깜빡입니다.", text(view, R.id.tvContent));
        Spinner part = view.findViewById(R.id.spinPart);
        waitUntil(() -> count(view, R.id.rvCommentList) == 1 && count(part) == 4);

        Inquiry saved = post(1);
        assertEquals("3층 복도 형광등 두 개가 깜빡입니다.", saved.content);
        // Editing with a new photo replaces the stored photo address.
        assertNotEquals(oldPhoto, saved.photoUrlString);
        assertEquals(40, fetch(saved.photoUrlString).getWidth());
    }

    @Test
    public void authorDeletesHerReportAndTheListLosesIt() {
        PoliceActivity list = openList("choi", "pass4");
        Intent[] opened = new Intent[1];
        PoliceViewActivity view = openRow(list, 3, opened); // her report 1
        // The author sees edit and delete on her own report.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutButton).getVisibility());
        click(view, R.id.btnDelete);
        assertEquals("삭제 하시겠습니까?", confirm());
        // The second dialog reports the deletion; accepting it closes the view with RESULT_OK.
        assertEquals("삭제 되었습니다.", confirm());
        assertTrue(view.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());

        shadowOf(list).receiveResult(opened[0], Activity.RESULT_OK, null);
        // The list reloads from 4 reports to 3, and the deleted one is gone from the server.
        waitUntil(() -> count(list, R.id.rvPoliceList) == 3);
        assertNull(post(1));
    }
}
