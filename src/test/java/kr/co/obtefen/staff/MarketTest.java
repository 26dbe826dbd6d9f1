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
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.activity.MainActivity;
import kr.co.obtefen.staff.activity.MarketActivity;
import kr.co.obtefen.staff.activity.MarketBlockListActivity;
import kr.co.obtefen.staff.activity.MarketRegistActivity;
import kr.co.obtefen.staff.activity.MarketReplyUpdateActivity;
import kr.co.obtefen.staff.activity.MarketViewerActivity;
import kr.co.obtefen.staff.activity.MyGallaryActivity;
import kr.co.obtefen.staff.activity.PhotoViewerActivity;
import kr.co.obtefen.staff.data.BoardReply;
import kr.co.obtefen.staff.data.PhotoItem;
import kr.co.obtefen.staff.data.TradePost;

/** The staff market: board, posts, photos, replies, interests, trades and blocks. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MarketTest extends AppTestCase {
    private final MembershipApi api = new MembershipApi();

    private static MarketActivity openMarket(String id, String pw) {
        MainActivity main = login(id, pw, false);
        clickTile(main, R.id.itbOrangeMarket);
        return start(MarketActivity.class, waitForStarted(main));
    }

    /** Taps market tab n and returns its view. */
    private static View tab(MarketActivity market, int n) {
        ((TabLayout) market.findViewById(R.id.tabLayout)).getTabAt(n).select();
        waitUntil(() -> market.getSupportFragmentManager().findFragmentByTag("f" + n) != null
                && market.getSupportFragmentManager().findFragmentByTag("f" + n).getView() != null);
        return market.getSupportFragmentManager().findFragmentByTag("f" + n).requireView();
    }

    /** Lays the list out in full and returns its rows. */
    private static List<View> rows(RecyclerView rv) {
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
        for (View row : rows(rv)) out.add(((TextView) row.findViewById(id)).getText().toString());
        return out;
    }

    private static void waitTitles(RecyclerView rv, String... titles) {
        waitUntil(() -> texts(rv, R.id.tvTitle).equals(Arrays.asList(titles)));
    }

    /** Picks the item of the popup menu on screen. */
    private static void clickMenu(String title) {
        waitUntil(() -> true);
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            ListView list = findList(wm.getRootView(name));
            if (list == null) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i).toString().equals(title)) {
                    list.performItemClick(null, i, 0);
                    waitUntil(() -> true);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static void settle() {
        long until = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > until);
    }

    private static AlertDialog waitForAlert() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the board row with this title and opens the viewer it starts. */
    private static MarketViewerActivity openPost(MarketActivity market, RecyclerView rv, String title) {
        for (View row : rows(rv)) {
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(title)) {
                row.performClick();
                Intent intent = shadowOf(market).getNextStartedActivity();
                assertEquals(MarketViewerActivity.class.getName(), intent.getComponent().getClassName());
                return start(MarketViewerActivity.class, intent);
            }
        }
        throw new AssertionError("no post " + title);
    }

    private List<TradePost> list(String user, boolean interest, boolean buy, boolean sell) {
        return api.requestMarketBoardList(0, 50, user, "", "", "", false, -1, -1, "", false, interest, buy, sell);
    }

    private TradePost post(String user, String title) {
        for (TradePost p : list(user, false, false, true)) if (p.title.equals(title)) return p;
        return null;
    }

    @Test
    public void boardPagesSearchesFiltersAndHidesBlocked() {
        for (int i = 0; i < 15; i++) api.requestMarketBoardSave(-1, "물건 " + i, "내용", "S", "RECEIVE", "3", 1000, "01", "jung");
        MarketActivity market = openMarket("choi", "pass4"); // choi has blocked han
        View board = tab(market, 0);
        RecyclerView rv = board.findViewById(R.id.rvBoardList);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        waitUntil(() -> rows(rv).size() == 21); // the bottom row asks for the next page
        assertFalse(texts(rv, R.id.tvTitle).contains("캠핑 의자 2개"));
        assertEquals(6, MainApplication.getInstance().getMarketCategoryList().size());

        EditText search = board.findViewById(R.id.etSearch);
        search.setText("패딩");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitTitles(rv, "겨울 패딩 팝니다");
        search.setText("없는 물건");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> board.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
        board.findViewById(R.id.ibClear).performClick();
        waitUntil(() -> rows(rv).size() == 21);

        board.findViewById(R.id.ibFilter).performClick();
        assertEquals(View.VISIBLE, board.findViewById(R.id.layoutFilter).getVisibility());
        for (View row : rows(board.findViewById(R.id.rvCategoryList))) {
            TextView chk = row.findViewById(R.id.chkItem);
            if (chk.getText().toString().equals("가구/인테리어")) chk.performClick();
        }
        board.findViewById(R.id.chkFree).performClick();
        board.findViewById(R.id.btnApply).performClick();
        waitTitles(rv, "원목 책상 무료 나눔");
        assertEquals(View.GONE, board.findViewById(R.id.layoutFilter).getVisibility());
        assertEquals(Arrays.asList("• 가구/인테리어", "• 무료 나눔"), texts(board.findViewById(R.id.rvApplyFilterList), R.id.tvFilter));

        board.findViewById(R.id.ibFilter).performClick();
        market.onBackPressed(); // back closes the filter first
        assertEquals(View.GONE, board.findViewById(R.id.layoutFilter).getVisibility());
        assertFalse(market.isFinishing());
        board.findViewById(R.id.ibFilter).performClick();
        board.findViewById(R.id.btnInitialize).performClick();
        board.findViewById(R.id.btnApply).performClick();
        waitUntil(() -> rows(rv).size() == 21);
        assertEquals(View.GONE, board.findViewById(R.id.rvApplyFilterList).getVisibility());

        MarketViewerActivity viewer = openPost(market, rv, "유아 카시트 구합니다");
        assertEquals("유아 카시트 구합니다", ((TextView) viewer.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void registerAndEditPost() throws Exception {
        MarketActivity market = openMarket("kim", "1234");
        View board = tab(market, 0);
        waitUntil(() -> MainApplication.getInstance().getMarketCategoryList().size() == 6);
        board.findViewById(R.id.ibRegist).performClick();
        Intent registIntent = shadowOf(market).getNextStartedActivity();
        MarketRegistActivity regist = start(MarketRegistActivity.class, registIntent);

        click(regist, R.id.ibConfirm);
        assertEquals("제목을 입력해주세요.", dialogText(waitForMessageDialog()));
        ((EditText) regist.findViewById(R.id.etTitle)).setText("에어프라이어 팝니다");
        ((EditText) regist.findViewById(R.id.etContent)).setText("한 번 썼어요.");
        ((Spinner) regist.findViewById(R.id.spnCategory)).setSelection(1);
        ((Spinner) regist.findViewById(R.id.spnTradeType)).setSelection(3);
        ((EditText) regist.findViewById(R.id.etAmt)).setText("12000");
        click(regist, R.id.ibConfirm);
        assertEquals("최소 1장의 사진을 선택해주세요.", dialogText(waitForMessageDialog()));

        ((android.view.ViewGroup) regist.findViewById(R.id.itbPhoto)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLoadPhoto).performClick();
        Intent gallery = shadowOf(regist).getNextStartedActivity();
        assertEquals(MyGallaryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(5, gallery.getIntExtra("limit", 0));
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = new File(regist.getCacheDir(), "pick" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(f.getPath());
        }
        shadowOf(regist).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("medias", picked));
        assertEquals(2, ((RecyclerView) regist.findViewById(R.id.rvSelectedPhotoList)).getAdapter().getItemCount());
        assertEquals("2/5", ((TextView) regist.findViewById(R.id.itbPhoto).findViewById(R.id.textView)).getText().toString());

        click(regist, R.id.ibConfirm);
        waitForToast("마켓에 물품이 등록되었습니다.");
        assertTrue(regist.isFinishing());
        TradePost saved = post("kim", "에어프라이어 팝니다");
        assertEquals(12000, saved.firstAmt);
        assertEquals(TradePost.TradeType.RECEIVE, saved.tradeType);
        assertEquals("디지털/가전", saved.categoryName);
        List<PhotoItem> photos = api.requestMarketPhotoList(saved.idx);
        assertEquals(2, photos.size());
        assertTrue(photos.get(0).photoPath.contains("/orange_market/images/kim_"));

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
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spnCategory)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) edit.findViewById(R.id.spnTradeType)).getSelectedItemPosition());
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.rvSelectedPhotoList)).getAdapter().getItemCount());
        assertFalse(edit.findViewById(R.id.chkWantBuy).isEnabled());
        title.setText("에어프라이어 싸게 팝니다");
        ((EditText) edit.findViewById(R.id.etAmt)).setText("9000");
        click(edit, R.id.ibConfirm);
        waitUntil(edit::isFinishing);
        shadowOf(viewer).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(viewer.isFinishing());
        TradePost edited = post("kim", "에어프라이어 싸게 팝니다");
        assertEquals(saved.idx, edited.idx);
        assertEquals(9000, edited.firstAmt);
        assertEquals(photos.get(0).photoPath, api.requestMarketPhotoList(saved.idx).get(0).photoPath);
        assertEquals(2, api.requestMarketPhotoList(saved.idx).size());
    }

    @Test
    public void viewPostInterestAndReplies() {
        for (int i = 0; i < 21; i++) api.requestMarketReplySave(-1, 7, "댓글 " + i, "jung");
        MarketActivity market = openMarket("kim", "1234");
        RecyclerView rv = tab(market, 0).findViewById(R.id.rvBoardList);
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        MarketViewerActivity viewer = openPost(market, rv, "전자레인지 팝니다");
        assertEquals("40,000원", ((TextView) viewer.findViewById(R.id.tvAmt)).getText().toString());
        assertEquals("직접 가져가시길 원해요", ((TextView) viewer.findViewById(R.id.tvTradeType)).getText().toString());
        assertEquals(list("lee", false, false, true).get(0).regUserName, ((TextView) viewer.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.btnContentModify).getVisibility());

        ViewPager2 pager = viewer.findViewById(R.id.viewPagerPhoto);
        waitUntil(() -> pager.getAdapter().getItemCount() == 1
                && viewer.getSupportFragmentManager().findFragmentByTag("f0") != null
                && viewer.getSupportFragmentManager().findFragmentByTag("f0").getView() != null);
        viewer.getSupportFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.ivPhoto).performClick();
        Intent photoViewer = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), photoViewer.getComponent().getClassName());
        assertEquals(1, photoViewer.getParcelableArrayListExtra("photoList").size());

        click(viewer, R.id.ibInterest);
        waitUntil(() -> list("kim", true, false, false).stream().anyMatch(p -> p.idx == 7));
        settle(); // the reply reaches the screen just after the server stored it
        click(viewer, R.id.ibInterest);
        waitUntil(() -> list("kim", true, false, false).stream().noneMatch(p -> p.idx == 7));

        RecyclerView replies = viewer.findViewById(R.id.rvReplyList);
        waitUntil(() -> replies.getAdapter().getItemCount() == 20);
        viewer.findViewById(R.id.scrollView).scrollTo(0, 1000000);
        waitUntil(() -> replies.getAdapter().getItemCount() == 22);

        ((EditText) viewer.findViewById(R.id.etReply)).setText("아직 있나요?");
        click(viewer, R.id.btnReply);
        waitUntil(() -> replies.getAdapter().getItemCount() == 23);
        click(viewer, R.id.btnBuyHope);
        waitUntil(() -> replies.getAdapter().getItemCount() == 24);
        assertEquals(Arrays.asList("구매 희망해요.", "아직 있나요?"), texts(replies, R.id.tvReplyContent).subList(0, 2));

        rows(replies).get(0).findViewById(R.id.ibMenu).performClick();
        clickMenu("수정");
        Intent updateIntent = shadowOf(viewer).getNextStartedActivity();
        MarketReplyUpdateActivity update = start(MarketReplyUpdateActivity.class, updateIntent);
        assertEquals("구매 희망해요.", ((EditText) update.findViewById(R.id.etReply)).getText().toString());
        ((EditText) update.findViewById(R.id.etReply)).setText("꼭 사고 싶어요.");
        click(update, R.id.btnReply);
        waitUntil(update::isFinishing);
        shadowOf(viewer).receiveResult(updateIntent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertEquals("꼭 사고 싶어요.", texts(replies, R.id.tvReplyContent).get(0));
        assertEquals("꼭 사고 싶어요.", api.requestMarketReplyList(7, 0, 1).get(0).content);

        rows(replies).get(1).findViewById(R.id.ibMenu).performClick();
        clickMenu("삭제");
        waitUntil(() -> rows(replies).get(1).findViewById(R.id.layoutDeletedReply).getVisibility() == View.VISIBLE);
        assertTrue(api.requestMarketReplyList(7, 0, 2).get(1).isDelete);
    }

    @Test
    public void authorReservesCancelsAndCompletesToBuyer() {
        MarketActivity market = openMarket("kim", "1234");
        RecyclerView rv = tab(market, 0).findViewById(R.id.rvBoardList);
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        MarketViewerActivity viewer = openPost(market, rv, "아이패드 미니 5세대 팝니다");
        Spinner status = viewer.findViewById(R.id.spnTradeStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        status.setSelection(1);
        waitUntil(() -> post("kim", "아이패드 미니 5세대 팝니다").tradeStatus == TradePost.TradeStatus.RESERVE);
        status.setSelection(2);
        waitUntil(() -> post("kim", "아이패드 미니 5세대 팝니다").tradeStatus == TradePost.TradeStatus.CANCEL);
        status.setSelection(3);
        AlertDialog buyers = waitForAlert();
        ListView names = buyers.getListView();
        assertEquals(3, names.getAdapter().getCount()); // choi, jung and 취소
        assertEquals("jung", ((BoardReply) names.getAdapter().getItem(1)).regUserId);
        names.performItemClick(null, 1, 1);
        waitUntil(() -> post("kim", "아이패드 미니 5세대 팝니다").tradeStatus == TradePost.TradeStatus.COMPLETE);

        MarketActivity jungMarket = openMarket("jung", "pass5");
        RecyclerView bought = tab(jungMarket, 2).findViewById(R.id.rvBoardList);
        waitTitles(bought, "아이패드 미니 5세대 팝니다");
    }

    @Test
    public void reportBlockAndUnblock() {
        MarketActivity market = openMarket("kim", "1234");
        RecyclerView rv = tab(market, 0).findViewById(R.id.rvBoardList);
        waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        MarketViewerActivity viewer = openPost(market, rv, "겨울 패딩 팝니다");
        Intent viewerIntent = viewer.getIntent();

        click(viewer, R.id.ibBoardMenu);
        clickMenu("이 게시글 신고하기");
        AlertDialog reason = waitForAlert();
        ((EditText) findEdit(reason.getWindow().getDecorView())).setText("허위 매물");
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("게시글이 신고되었습니다.\n관리자가 확인 후 처리 예정입니다.");
        click(viewer, R.id.ibBoardMenu);
        clickMenu("사용자 신고하기");
        reason = waitForAlert();
        ((EditText) findEdit(reason.getWindow().getDecorView())).setText("비매너");
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("사용자가 신고되었습니다.\n관리자가 확인 후 처리 예정입니다.");

        click(viewer, R.id.ibBoardMenu);
        clickMenu("사용자 차단하기");
        waitForAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(viewer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        shadowOf(market).receiveResult(viewerIntent, Activity.RESULT_OK, null);
        waitUntil(() -> rows(rv).size() == 6 && !texts(rv, R.id.tvTitle).contains("겨울 패딩 팝니다"));

        click(market, R.id.ibPopupMenu);
        clickMenu("차단 사용자 보기");
        Intent blockIntent = shadowOf(market).getNextStartedActivity();
        MarketBlockListActivity blocks = start(MarketBlockListActivity.class, blockIntent);
        RecyclerView blocked = blocks.findViewById(R.id.rvMarketBlockList);
        waitUntil(() -> blocked.getAdapter().getItemCount() == 1);
        String jungName = MainApplication.getInstance().getUser("jung").userName;
        assertTrue(texts(blocked, R.id.tvUserName).get(0).startsWith(jungName));
        rows(blocked).get(0).findViewById(R.id.ibRemove).performClick();
        waitForAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> blocked.getAdapter().getItemCount() == 0);
        assertNull(api.requestMarketBlockList("kim"));
        blocks.onBackPressed();
        shadowOf(market).receiveResult(blockIntent, shadowOf(blocks).getResultCode(), shadowOf(blocks).getResultIntent());
        waitUntil(() -> texts(rv, R.id.tvTitle).contains("겨울 패딩 팝니다"));
    }

    private static View findEdit(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void tabsInterestsPurchasesAndBatchComplete() {
        long second = api.requestMarketBoardSave(-1, "전기 주전자", "새 것", "S", "RECEIVE", "1", 5000, "01", "kim");
        api.requestMarketReplySave(-1, second, "구매 희망해요.", "lee");
        MarketActivity market = openMarket("kim", "1234");
        waitTitles(tab(market, 1).findViewById(R.id.rvBoardList), "겨울 패딩 팝니다", "원목 책상 무료 나눔");
        View buy = tab(market, 2);
        waitUntil(() -> buy.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);

        View sell = tab(market, 3);
        RecyclerView mine = sell.findViewById(R.id.rvBoardList);
        waitTitles(mine, "전기 주전자", "아이패드 미니 5세대 팝니다");
        sell.findViewById(R.id.btnAllCompleting).performClick(); // select mode
        market.onBackPressed(); // back leaves select mode first
        assertFalse(market.isFinishing());
        sell.findViewById(R.id.btnAllCompleting).performClick();
        for (View row : rows(mine)) row.performClick();
        sell.findViewById(R.id.btnAllCompleting).performClick();
        waitForMessageDialog().findViewById(R.id.btnPositive).performClick();
        ListView first = waitForAlert().getListView();
        assertEquals("lee", ((BoardReply) first.getAdapter().getItem(0)).regUserId);
        first.performItemClick(null, 0, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != first);
        ListView next = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("choi", ((BoardReply) next.getAdapter().getItem(0)).regUserId);
        next.performItemClick(null, 0, 0);
        assertEquals("선택한 게시물들을 거래 완료 처리 하였습니다.", dialogText(waitForMessageDialog()));
        for (TradePost p : list("kim", false, false, true)) assertEquals(TradePost.TradeStatus.COMPLETE, p.tradeStatus);
        assertEquals("전기 주전자", list("lee", false, true, false).get(0).title);
        assertTrue(list("choi", false, true, false).stream().anyMatch(p -> p.title.equals("아이패드 미니 5세대 팝니다")));
    }
}
