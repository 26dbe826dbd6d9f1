/*
 * Exercises the staff market screens end to end under Robolectric: the board with paging, search
 * and filters, registering and editing a post, the viewer with photos, interest and replies,
 * changes of trade status, reports, blocks and batch completion. Each test seeds or reads backend
 * state through the shared MembershipApi, so it compares the screen with what was stored.
 * openMarket and tab reach a page fragment by its ViewPager2 tag, and rows forces a full layout so
 * that every adapter position has a bound view. texts and openPost then read rows or click them by
 * title. An intent started by one screen is started by hand with start, and its result is handed
 * back with receiveResult. Popup menus are found among the window roots and dialogs through
 * ShadowDialog.
 */
package kr.co.obtefen.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.activity.*;
import kr.co.obtefen.staff.data.*;

/** The staff market: board, posts, photos, replies, interests, trades and blocks. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MarketTest extends AppTestCase {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own client for
     * seeding data and reading it back.
     */
    private final MembershipApi api = new MembershipApi();

    /**
     * Logs in and taps the market tile, then starts the activity that main launched.
     */
    private static MarketActivity openMarket(String id, String pw) {
        MainActivity main = login(id, pw, false);
        clickTile(main, R.id.itbOrangeMarket);
        return start(MarketActivity.class, waitForStarted(main));
    }

    /** Taps market tab n and returns its view. */
    private static View tab(MarketActivity market, int n) {
        ((TabLayout) market.findViewById(R.id.tabLayout)).getTabAt(n).select();
        // Selecting the tab does not make its fragment exist at once, so page waits for it.
        return page(market, n);
    }

    /** The view of page n of the screen's ViewPager2. */
    private static View page(FragmentActivity a, int n) {
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default is
        // the position, so "f0" is the first tab. The fragment is added before its view is
        // created, so both are awaited.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("f" + n) != null
                && a.getSupportFragmentManager().findFragmentByTag("f" + n).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag("f" + n).requireView();
    }

    /** Lays the list out in full. */
    private static List<View> rows(RecyclerView rv) {
        // RecyclerView binds only the rows inside its laid-out bounds. Measuring and laying it out
        // at 1080 × 100000 px binds every row, so findViewHolderForAdapterPosition gives a holder
        // for each position. A list taller than that would yield null and throw.
        rv.requestLayout();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(rv.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) out.add(text(row, id));
        return out;
    }

    private static void tap(View v, int id) {
        v.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The board tab once its first page of n posts is in. */
    private static RecyclerView board(MarketActivity market, int n) {
        RecyclerView rv = tab(market, 0).findViewById(R.id.rvBoardList);
        waitUntil(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Compares the whole ordered list of titles, so an extra, missing or reordered row keeps it
     * waiting.
     */
    private static void waitTitles(RecyclerView rv, String... titles) {
        waitUntil(() -> texts(rv, R.id.tvTitle).equals(Arrays.asList(titles)));
    }

    /**
     * Depth-first search: the view itself is checked first, then the children in order. The loop's
     * ViewGroup check ends it at once on a leaf, and null is returned when nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Picks an item of the popup menu on screen. */
    private static void clickMenu(String title) {
        waitUntil(() -> true);
        // A popup menu is drawn in its own window, outside the activity's view tree, so each root
        // registered with the window manager is searched for a ListView whose item text equals the
        // title. An AssertionError is thrown when no window has that item.
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            ListView list = find(wm.getRootView(name), ListView.class);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i).toString().equals(title)) {
                    list.performItemClick(null, i, 0);
                    waitUntil(() -> true);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static AlertDialog waitForAlert() {
        // Waits for an AppCompat AlertDialog that is showing in particular, since the latest
        // dialog may be some other kind.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Puts the reason into the first EditText of the dialog, confirms, and waits until the given
     * toast appears.
     */
    private static void answer(String reason, String toast) {
        AlertDialog dialog = waitForAlert();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(reason);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static MarketViewerActivity openPost(MarketActivity market, RecyclerView rv, String title) {
        // Clicks the row at the position of the title. The intent is checked to target the viewer
        // before the viewer is started from it.
        rows(rv).get(texts(rv, R.id.tvTitle).indexOf(title)).performClick();
        Intent intent = shadowOf(market).getNextStartedActivity();
        assertEquals(MarketViewerActivity.class.getName(), intent.getComponent().getClassName());
        return start(MarketViewerActivity.class, intent);
    }

    /**
     * Every argument is fixed except the user and the three flags. The tests set exactly one flag
     * to read the interest, buy or sell list.
     */
    private List<TradePost> list(String user, boolean interest, boolean buy, boolean sell) {
        return api.requestMarketBoardList(0, 50, user, "", "", "", false, -1, -1, "", false, interest, buy, sell);
    }

    private List<String> photos(long idx) {
        List<String> out = new ArrayList<>();
        for (PhotoItem p : api.requestMarketPhotoList(idx)) out.add(p.photoPath);
        return out;
    }

    /**
     * Finds the first post in the user's sell list with that exact title. It returns null when
     * there is none, and a later field access then fails.
     */
    private TradePost post(String user, String title) {
        return list(user, false, false, true).stream().filter(p -> p.title.equals(title)).findFirst().orElse(null);
    }

    @Test
    public void boardPagesSearchesFiltersAndHidesBlocked() {
        // Seeds 15 posts by another account so that the board holds more than its first page of
        // 20.
        for (int i = 0; i < 15; i++) api.requestMarketBoardSave(-1, "물건 " + i, "내용", "S", "RECEIVE", "3", 1000, "01", "jung");
        MarketActivity market = openMarket("choi", "pass4"); // choi has blocked han
        View board = tab(market, 0);
        RecyclerView rv = board.findViewById(R.id.rvBoardList);
        // The first page holds 20 posts.
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        waitUntil(() -> rows(rv).size() == 21); // the bottom row asks for the next page
        // A post by the blocked account must not appear.
        assertFalse(texts(rv, R.id.tvTitle).contains("캠핑 의자 2개"));
        // Entering the market loads six categories into the application object. The filter and the
        // registration spinner both use them.
        assertEquals(6, MainApplication.getInstance().getMarketCategoryList().size());

        EditText search = board.findViewById(R.id.etSearch);
        search.setText("패딩");
        // Sends IME_ACTION_SEARCH as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitTitles(rv, "겨울 패딩 팝니다");
        search.setText("없는 물건");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows the empty layout.
        waitUntil(() -> board.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        // Clearing the search brings back the full first page with its bottom row.
        tap(board, R.id.ibClear);
        waitUntil(() -> rows(rv).size() == 21);

        tap(board, R.id.ibFilter);
        RecyclerView categories = board.findViewById(R.id.rvCategoryList);
        // Ticks a category by its label and then the free-only box. Applying the filter leaves one
        // post, and the list of applied filters shows both choices.
        rows(categories).get(texts(categories, R.id.chkItem).indexOf("가구/인테리어")).findViewById(R.id.chkItem).performClick();
        tap(board, R.id.chkFree);
        tap(board, R.id.btnApply);
        waitTitles(rv, "원목 책상 무료 나눔");
        assertEquals(Arrays.asList("• 가구/인테리어", "• 무료 나눔"), texts(board.findViewById(R.id.rvApplyFilterList), R.id.tvFilter));

        tap(board, R.id.ibFilter);
        market.onBackPressed(); // back closes the filter first
        // Back closed only the filter. The board and the activity stay.
        assertEquals(View.GONE, board.findViewById(R.id.layoutFilter).getVisibility());
        tap(board, R.id.ibFilter);
        // Initialize followed by apply clears every filter, so the full list returns and the list
        // of applied filters is hidden.
        tap(board, R.id.btnInitialize);
        tap(board, R.id.btnApply);
        waitUntil(() -> rows(rv).size() == 21);
        assertEquals(View.GONE, board.findViewById(R.id.rvApplyFilterList).getVisibility());
        assertEquals("유아 카시트 구합니다", text(openPost(market, rv, "유아 카시트 구합니다").getWindow().getDecorView(), R.id.tvTitle));
    }

    @Test
    public void afterTurningTheScreenBackClosesTheShownFilter() {
        // Builds the activity with an ActivityController instead of openMarket so that recreate
        // can be called.
        MainActivity main = login("kim", "1234", false);
        clickTile(main, R.id.itbOrangeMarket);
        ActivityController<MarketActivity> controller = Robolectric.buildActivity(MarketActivity.class, waitForStarted(main)).setup();
        page(controller.get(), 0);
        MarketActivity market = controller.recreate().get(); // as turning the device does
        // The recreated activity has new fragments, so the page is looked up again rather than
        // reused.
        View board = page(market, 0);
        tap(board, R.id.ibFilter);
        market.onBackPressed();
        assertEquals(View.GONE, board.findViewById(R.id.layoutFilter).getVisibility());
        assertFalse(market.isFinishing());
    }

    @Test
    public void registerAndEditPost() throws Exception {
        MarketActivity market = openMarket("kim", "1234");
        View board = tab(market, 0);
        // The categories must be loaded before the spinner below is set by index.
        waitUntil(() -> MainApplication.getInstance().getMarketCategoryList().size() == 6);
        tap(board, R.id.ibRegist);
        Intent registIntent = shadowOf(market).getNextStartedActivity();
        MarketRegistActivity regist = start(MarketRegistActivity.class, registIntent);

        // With an empty form, the missing title is reported first.
        click(regist, R.id.ibConfirm);
        assertEquals("제목을 입력해주세요.", dialogText(waitForMessageDialog()));
        type(regist, R.id.etTitle, "에어프라이어 팝니다");
        type(regist, R.id.etContent, "한 번 썼어요.");
        ((Spinner) regist.findViewById(R.id.spnCategory)).setSelection(1);
        ((Spinner) regist.findViewById(R.id.spnTradeType)).setSelection(3);
        type(regist, R.id.etAmt, "12000");
        click(regist, R.id.ibConfirm);
        // With the fields filled in, the next check is for at least one photo.
        assertEquals("최소 1장의 사진을 선택해주세요.", dialogText(waitForMessageDialog()));

        tap(regist.getWindow().getDecorView(), R.id.chkWantBuy); // a buy post gets the placeholder photo
        assertEquals("1/5", text(regist.findViewById(R.id.itbPhoto), R.id.textView));
        // A second tap unchecks the box and removes the placeholder, so the real photo path is
        // tested below.
        tap(regist.getWindow().getDecorView(), R.id.chkWantBuy);
        clickTile(regist, R.id.itbPhoto);
        // The photo tile opens a dialog whose load button starts the gallery activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLoadPhoto).performClick();
        Intent gallery = shadowOf(regist).getNextStartedActivity();
        assertEquals(MyGallaryActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        // Writes two small real JPEG files to the cache directory and returns their paths in the
        // "medias" extra as the gallery's result.
        for (int i = 0; i < 2; i++) {
            File f = new File(regist.getCacheDir(), "pick" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(f.getPath());
        }
        shadowOf(regist).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("medias", picked));
        assertEquals(2, rows(regist.findViewById(R.id.rvSelectedPhotoList)).size());
        // The counter shows the selected photos out of five.
        assertEquals("2/5", text(regist.findViewById(R.id.itbPhoto), R.id.textView));

        click(regist, R.id.ibConfirm);
        // Saving runs asynchronously. Finishing marks its end, and the toast is checked after
        // that.
        waitUntil(regist::isFinishing);
        assertEquals("마켓에 물품이 등록되었습니다.", ShadowToast.getTextOfLatestToast());
        TradePost saved = post("kim", "에어프라이어 팝니다");
        assertEquals(12000, saved.firstAmt);
        // Spinner position 1 is stored as this category's name.
        assertEquals("디지털/가전", saved.categoryName);
        List<String> photos = photos(saved.idx);
        assertEquals(2, photos.size());
        // The first stored path is under the upload folder with the user's prefix. The second is
        // opened as a URL and must return bytes, which shows the upload can be read back.
        assertTrue(photos.get(0).contains("/orange_market/images/kim_"));
        assertTrue(new java.net.URL(photos.get(1)).openStream().readAllBytes().length > 0);

        // Hands the OK result back to the market, which reloads the board, and the new post rises
        // to the top.
        shadowOf(market).receiveResult(registIntent, Activity.RESULT_OK, null);
        RecyclerView rv = board.findViewById(R.id.rvBoardList);
        waitUntil(() -> texts(rv, R.id.tvTitle).indexOf("에어프라이어 팝니다") == 0);

        MarketViewerActivity viewer = openPost(market, rv, "에어프라이어 팝니다");
        waitUntil(() -> ((ViewPager2) viewer.findViewById(R.id.viewPagerPhoto)).getAdapter().getItemCount() == 2);
        click(viewer, R.id.btnContentModify);
        Intent editIntent = shadowOf(viewer).getNextStartedActivity();
        MarketRegistActivity edit = start(MarketRegistActivity.class, editIntent);
        EditText title = edit.findViewById(R.id.etTitle);
        assertEquals("에어프라이어 팝니다", title.getText().toString());
        // The edit screen is filled from the post: the same spinner positions and both photos.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spnCategory)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) edit.findViewById(R.id.spnTradeType)).getSelectedItemPosition());
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.rvSelectedPhotoList)).getAdapter().getItemCount());
        title.setText("에어프라이어 싸게 팝니다");
        type(edit, R.id.etAmt, "9000");
        click(edit, R.id.ibConfirm);
        waitUntil(edit::isFinishing);
        // The viewer receives the editor's OK result and finishes itself.
        shadowOf(viewer).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(viewer.isFinishing());
        TradePost edited = post("kim", "에어프라이어 싸게 팝니다");
        // The same idx shows that editing updates the post in place.
        assertEquals(saved.idx, edited.idx);
        assertEquals(9000, edited.firstAmt);
        assertEquals(photos, photos(saved.idx)); // the same two photos, saved again by name
    }

    @Test
    public void viewPostInterestAndReplies() {
        // Seeds 21 replies on post 7, more than a first page of 20.
        for (int i = 0; i < 21; i++) api.requestMarketReplySave(-1, 7, "댓글 " + i, "jung");
        MarketActivity market = openMarket("kim", "1234");
        RecyclerView rv = board(market, 7);
        MarketViewerActivity viewer = openPost(market, rv, "전자레인지 팝니다");
        View screen = viewer.getWindow().getDecorView();
        // The amount is shown with a thousands separator and a currency suffix.
        assertEquals("40,000원", text(screen, R.id.tvAmt));
        assertEquals("직접 가져가시길 원해요", text(screen, R.id.tvTradeType));
        assertEquals("이서연 팀장", text(screen, R.id.tvUserName));

        // page finds the viewer's first photo fragment. Tapping the photo starts the photo viewer
        // with a list of one.
        tap(page(viewer, 0), R.id.ivPhoto);
        Intent photoViewer = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), photoViewer.getComponent().getClassName());
        assertEquals(1, photoViewer.getParcelableArrayListExtra("photoList").size());

        // Interest is toggled on and later off, and each change is confirmed in the backend's
        // interest list.
        click(viewer, R.id.ibInterest);
        waitUntil(() -> list("kim", true, false, false).stream().anyMatch(p -> p.idx == 7));
        long until = System.currentTimeMillis() + 500; // the reply reaches the screen just after the server
        waitUntil(() -> System.currentTimeMillis() > until);
        click(viewer, R.id.ibInterest);
        waitUntil(() -> list("kim", true, false, false).stream().noneMatch(p -> p.idx == 7));

        RecyclerView replies = viewer.findViewById(R.id.rvReplyList);
        // The first page has 20 replies. Scrolling the outer view far past its end loads more, and
        // the count becomes 22.
        waitUntil(() -> replies.getAdapter().getItemCount() == 20);
        viewer.findViewById(R.id.scrollView).scrollTo(0, 1000000);
        waitUntil(() -> replies.getAdapter().getItemCount() == 22);

        type(viewer, R.id.etReply, "아직 있나요?");
        click(viewer, R.id.btnReply);
        // Each send adds one row. The order of the first two shows that the newest reply comes
        // first.
        waitUntil(() -> replies.getAdapter().getItemCount() == 23);
        click(viewer, R.id.btnBuyHope);
        waitUntil(() -> replies.getAdapter().getItemCount() == 24);
        assertEquals(Arrays.asList("구매 희망해요.", "아직 있나요?"), texts(replies, R.id.tvReplyContent).subList(0, 2));

        rows(replies).get(0).findViewById(R.id.ibMenu).performClick();
        clickMenu("수정");
        Intent updateIntent = shadowOf(viewer).getNextStartedActivity();
        // The edit screen opens with the reply's text. Its own result code and intent are handed
        // back to the viewer, and the viewer's row and the backend both show the new text.
        MarketReplyUpdateActivity update = start(MarketReplyUpdateActivity.class, updateIntent);
        EditText reply = update.findViewById(R.id.etReply);
        assertEquals("구매 희망해요.", reply.getText().toString());
        reply.setText("꼭 사고 싶어요.");
        click(update, R.id.btnReply);
        waitUntil(update::isFinishing);
        shadowOf(viewer).receiveResult(updateIntent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertEquals("꼭 사고 싶어요.", texts(replies, R.id.tvReplyContent).get(0));
        assertEquals("꼭 사고 싶어요.", api.requestMarketReplyList(7, 0, 1).get(0).content);

        rows(replies).get(1).findViewById(R.id.ibMenu).performClick();
        clickMenu("삭제");
        // A deleted reply stays as a row showing the deleted layout, and the backend marks it
        // deleted.
        waitUntil(() -> rows(replies).get(1).findViewById(R.id.layoutDeletedReply).getVisibility() == View.VISIBLE);
        assertTrue(api.requestMarketReplyList(7, 0, 2).get(1).isDelete);
    }

    @Test
    public void authorReservesCancelsAndCompletesToBuyer() {
        MarketActivity market = openMarket("kim", "1234");
        RecyclerView rv = board(market, 7);
        String title = "아이패드 미니 5세대 팝니다";
        Spinner status = openPost(market, rv, title).findViewById(R.id.spnTradeStatus);
        // Spinner positions 1 and 2 save RESERVE and CANCEL at once. Position 3 first asks for a
        // buyer.
        status.setSelection(1);
        waitUntil(() -> post("kim", title).tradeStatus == TradePost.TradeStatus.RESERVE);
        status.setSelection(2);
        waitUntil(() -> post("kim", title).tradeStatus == TradePost.TradeStatus.CANCEL);
        status.setSelection(3);
        ListView names = waitForAlert().getListView();
        assertEquals(3, names.getAdapter().getCount()); // choi, jung and 취소
        assertEquals("jung", ((BoardReply) names.getAdapter().getItem(1)).regUserId);
        // Choosing item 1 makes that replier the buyer, and the post is then COMPLETE.
        names.performItemClick(null, 1, 1);
        waitUntil(() -> post("kim", title).tradeStatus == TradePost.TradeStatus.COMPLETE);

        MarketActivity jungMarket = openMarket("jung", "pass5");
        // The post shows up in the buyer's tab 2.
        waitTitles(tab(jungMarket, 2).findViewById(R.id.rvBoardList), title);
    }

    @Test
    public void anAuthorOpeningHisPostInTradeLeavesItsStatus() {
        MarketActivity market = openMarket("lee", "pass2");
        RecyclerView rv = tab(market, 0).findViewById(R.id.rvBoardList);
        String title = "전자레인지 팝니다";
        waitUntil(() -> texts(rv, R.id.tvTitle).contains(title));
        Spinner status = openPost(market, rv, title).findViewById(R.id.spnTradeStatus);
        // Opening the author's own post that is in trade shows the in-trade status, and the stored
        // status stays ING.
        waitUntil(() -> "거래중".equals(status.getSelectedItem()));
        assertEquals(TradePost.TradeStatus.ING, post("lee", title).tradeStatus);
    }

    @Test
    public void reportBlockAndUnblock() {
        MarketActivity market = openMarket("kim", "1234");
        RecyclerView rv = board(market, 7);
        MarketViewerActivity viewer = openPost(market, rv, "겨울 패딩 팝니다");

        // Each report goes through the board menu and then the reason dialog. A toast confirms it.
        click(viewer, R.id.ibBoardMenu);
        clickMenu("이 게시글 신고하기");
        answer("허위 매물", "게시글이 신고되었습니다.\n관리자가 확인 후 처리 예정입니다.");
        click(viewer, R.id.ibBoardMenu);
        clickMenu("사용자 신고하기");
        answer("비매너", "사용자가 신고되었습니다.\n관리자가 확인 후 처리 예정입니다.");

        click(viewer, R.id.ibBoardMenu);
        clickMenu("사용자 차단하기");
        // Confirming the block finishes the viewer with RESULT_OK. Once that result reaches the
        // market, the blocked user's post leaves the board, which drops to 6 rows.
        waitForAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(viewer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        shadowOf(market).receiveResult(viewer.getIntent(), Activity.RESULT_OK, null);
        waitUntil(() -> rows(rv).size() == 6 && !texts(rv, R.id.tvTitle).contains("겨울 패딩 팝니다"));

        click(market, R.id.ibPopupMenu);
        clickMenu("차단 사용자 보기");
        Intent blockIntent = shadowOf(market).getNextStartedActivity();
        MarketBlockListActivity blocks = start(MarketBlockListActivity.class, blockIntent);
        RecyclerView blocked = blocks.findViewById(R.id.rvMarketBlockList);
        waitUntil(() -> blocked.getAdapter().getItemCount() == 1);
        // The row starts with the blocked user's display name as the application holds it.
        assertTrue(texts(blocked, R.id.tvUserName).get(0).startsWith(MainApplication.getInstance().getUser("jung").userName));
        rows(blocked).get(0).findViewById(R.id.ibRemove).performClick();
        waitForAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> blocked.getAdapter().getItemCount() == 0);
        // With no blocks left, the API returns null, not an empty list.
        assertNull(api.requestMarketBlockList("kim"));
        blocks.onBackPressed();
        // The block list's result is handed back, the market reloads, and the unblocked post
        // returns.
        shadowOf(market).receiveResult(blockIntent, shadowOf(blocks).getResultCode(), shadowOf(blocks).getResultIntent());
        waitUntil(() -> texts(rv, R.id.tvTitle).contains("겨울 패딩 팝니다"));
    }

    @Test
    public void tabsInterestsPurchasesAndBatchComplete() {
        // A new post by the logged-in account, with a reply from another account, gives batch
        // completion a buyer candidate.
        long second = api.requestMarketBoardSave(-1, "전기 주전자", "새 것", "S", "RECEIVE", "1", 5000, "01", "kim");
        api.requestMarketReplySave(-1, second, "구매 희망해요.", "lee");
        MarketActivity market = openMarket("kim", "1234");
        // Tab 1 (interests) holds two posts, and tab 2 (purchases) is empty.
        waitTitles(tab(market, 1).findViewById(R.id.rvBoardList), "겨울 패딩 팝니다", "원목 책상 무료 나눔");
        View buy = tab(market, 2);
        waitUntil(() -> buy.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);

        View sell = tab(market, 3);
        RecyclerView mine = sell.findViewById(R.id.rvBoardList);
        // Tab 3 lists the account's own posts, newest first.
        waitTitles(mine, "전기 주전자", "아이패드 미니 5세대 팝니다");
        tap(sell, R.id.btnAllCompleting); // select mode
        market.onBackPressed(); // back leaves select mode first
        assertFalse(market.isFinishing());
        tap(sell, R.id.btnAllCompleting);
        // Clicking each row selects it. The third tap asks for confirmation.
        for (View row : rows(mine)) row.performClick();
        tap(sell, R.id.btnAllCompleting);
        waitForMessageDialog().findViewById(R.id.btnPositive).performClick();
        // One buyer dialog appears for each selected post, in list order. The next dialog is
        // detected by its different list view.
        ListView first = waitForAlert().getListView();
        assertEquals("lee", ((BoardReply) first.getAdapter().getItem(0)).regUserId);
        first.performItemClick(null, 0, 0);
        waitUntil(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != first);
        ListView next = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("choi", ((BoardReply) next.getAdapter().getItem(0)).regUserId);
        next.performItemClick(null, 0, 0);
        assertEquals("선택한 게시물들을 거래 완료 처리 하였습니다.", dialogText(waitForMessageDialog()));
        // Every sell post is now COMPLETE, and each chosen buyer's purchase list contains its
        // post.
        for (TradePost p : list("kim", false, false, true)) assertEquals(TradePost.TradeStatus.COMPLETE, p.tradeStatus);
        assertEquals("전기 주전자", list("lee", false, true, false).get(0).title);
        assertTrue(list("choi", false, true, false).stream().anyMatch(p -> p.title.equals("아이패드 미니 5세대 팝니다")));
    }
}
