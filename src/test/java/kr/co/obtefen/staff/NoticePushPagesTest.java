/*
 * Drives the app under Robolectric through the notice list, push inbox, system notifications,
 * settings, in-app web pages, newsletter, staff voice form and update prompt, against the
 * membership and store servers held in the inherited server and store fields. Each test logs in,
 * taps a view, then uses follow to check and start the screen that tap launched, because
 * Robolectric records started intents without running them. Network work finishes off the test
 * thread, so results are polled with waitUntil instead of read at once. table reads the membership
 * server's live rows by reflection, and lastRelayedPush rebuilds the newest outgoing push from
 * them so it can be fed straight to the messaging service. Some tests change process-wide state
 * (the proxy port property, application chat flags, ShadowDialog history) and restore or reset it
 * before relying on it.
 */
package kr.co.obtefen.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.activity.LoginActivity;
import kr.co.obtefen.staff.activity.MainActivity;
import kr.co.obtefen.staff.activity.MarketViewerActivity;
import kr.co.obtefen.staff.activity.NewsletterActivity;
import kr.co.obtefen.staff.activity.NoticeContentActivity;
import kr.co.obtefen.staff.activity.NoticeListActivity;
import kr.co.obtefen.staff.activity.PushContentActivity;
import kr.co.obtefen.staff.activity.PushListActivity;
import kr.co.obtefen.staff.activity.SettingsActivity;
import kr.co.obtefen.staff.activity.SplashActivity;
import kr.co.obtefen.staff.activity.TalkActivity;
import kr.co.obtefen.staff.activity.UpdateActivity;
import kr.co.obtefen.staff.activity.VoiceActivity;
import kr.co.obtefen.staff.activity.WebViewActivity;
import kr.co.obtefen.staff.data.ChatRoom;
import kr.co.obtefen.staff.data.TradePost;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.service.MyFirebaseMessagingService;
import membership.MembershipServer;
import store.StorePageServer;

/** Notices, the push inbox and notifications, settings, web pages, newsletter, voice, update prompt. */
public class NoticePushPagesTest extends AppTestCase {

    /** The screen the activity started, checked by class, and started itself. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Blocks until the activity has launched something; checking the component class before
        // starting it makes a tap that opened the wrong screen fail here rather than later with a
        // confusing cast or lookup error.
        Intent next = waitForStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /**
     * RecyclerView only creates and binds view holders during a layout pass, so measuring and
     * laying it out in a fixed 1080x1920 box binds the rows that fit; a position outside that box
     * still returns null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Assumes the id names a TextView in the activity's layout; a missing id throws
     * NullPointerException and a different widget type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void positive(MessageDialog dialog) {
        dialog.findViewById(R.id.btnPositive).performClick();
    }

    /** The rows of one of the membership stand-in's tables, as the server holds them now. */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> table(String name) throws Exception {
        // Walks the server's private object graph: field db, then its method t(name) for one
        // table, then that table's rows field; the list returned is the server's own object, so it
        // reflects writes made after this call.
        Field db = MembershipServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Object tables = db.get(server);
        // getDeclaredMethod only sees methods declared on that exact class, so this lookup fails
        // if t is inherited.
        Method t = tables.getClass().getDeclaredMethod("t", String.class);
        t.setAccessible(true);
        Object table = t.invoke(tables, name);
        Field rows = table.getClass().getDeclaredField("rows");
        rows.setAccessible(true);
        return (List<Map<String, String>>) rows.get(table);
    }

    /** The last push the server relayed, as the push service hands it to the device. */
    private RemoteMessage lastRelayedPush() throws Exception {
        // Takes the last row as the newest push; an empty outbox makes size() - 1 equal -1 and get
        // throws.
        List<Map<String, String>> outbox = table("push_outbox");
        Map<String, String> push = outbox.get(outbox.size() - 1);
        // Renames the stored column data_type to the dataType key the service reads; Map.of
        // rejects nulls, so a row lacking any of the four columns throws NullPointerException
        // here.
        return new RemoteMessage(Map.of("tit", push.get("tit"), "msg", push.get("msg"),
                "dataType", push.get("data_type"), "json", push.get("json")), null);
    }

    @Test
    public void noticesPageTwentyAtATimeAndOpen() {
        MainActivity main = login("kim", "1234", false);
        click(main, R.id.btnNotice);
        NoticeListActivity list = follow(main, NoticeListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvNoticeList);
        // The first request fills one page of 20; the load-more tap brings the rest, 11 more for
        // the seeded 31 notices.
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        click(list, R.id.layoutAddView);
        waitUntil(() -> rv.getAdapter().getItemCount() == 31);

        row(rv, 0).itemView.findViewById(R.id.layoutList).performClick();
        NoticeContentActivity content = follow(list, NoticeContentActivity.class);
        assertEquals("[필독] 연간 교육 계획 공지", text(content, R.id.tvSubject));
        // The page body is handed to the WebView base64-encoded, so it is decoded as UTF-8 before
        // the HTML is searched.
        String html = new String(Base64.decode(shadowOf((WebView) content.findViewById(R.id.webView))
                .getLastLoadData().data, Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html.contains("<p>연간 교육 계획 공지에 대해 알려드립니다.</p>"));

        // An intent without the extra the content screen expects must end in the no-data toast
        // rather than a crash.
        Intent none = new Intent(list, NoticeContentActivity.class).putExtra("other", 1);
        start(NoticeContentActivity.class, none);
        waitUntil(() -> "공지사항 데이터가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushInboxListsReadsAndClearsTheDot() {
        MainActivity main = login("kim", "1234", false);
        waitUntil(() -> main.findViewById(R.id.ivRedDot).getVisibility() == View.VISIBLE);
        click(main, R.id.layoutPush);
        // The dot is hidden as soon as the push area is tapped, before the inbox has loaded
        // anything.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ivRedDot).getVisibility());
        PushListActivity inbox = follow(main, PushListActivity.class);
        RecyclerView rv = inbox.findViewById(R.id.rvPushList);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // Opening the inbox marks the user's pushes read on the server; that write is
        // asynchronous, hence the poll.
        waitUntil(() -> !new MembershipApi().requestPushIsNew("kim"));

        row(rv, 0).itemView.findViewById(R.id.layoutPush).performClick();
        PushContentActivity content = follow(inbox, PushContentActivity.class);
        assertEquals("오렌지 마켓", text(content, R.id.tvSubject));
        assertEquals("아이패드 미니 5세대 팝니다 글에 새 댓글이 있습니다.", text(content, R.id.tvMessage));

        // Clears earlier dialogs so the wait below can only match the dialog raised by the new
        // MainActivity.
        ShadowDialog.reset();
        MainActivity again = start(MainActivity.class, new Intent());
        waitForMessageDialog(); // the token check, which runs after the push check
        // Once the server reports nothing new, a fresh main screen keeps the dot hidden.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.ivRedDot).getVisibility());
    }

    @Test
    public void relayedPushesBecomeNotificationsThatOpenTheirScreen() throws Exception {
        // The service is created directly and given messages through onMessageReceived, so no real
        // push service is involved.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        MembershipApi api = new MembershipApi();

        // jung's reply on kim's market post makes the server push to kim
        assertTrue(api.requestMarketReplySave(-1, 1, "아직 판매하시나요?", "jung") > 0);
        assertEquals("'아이패드 미니 5세대 팝니다' 글에 새 댓글이 있습니다.", api.requestPushList("kim").get(0).getMessage());
        service.onMessageReceived(lastRelayedPush());
        // Market pushes post under notification id 0, so the second market push replaces the first
        // and is read back from the same id.
        Notification market = shadowOf(manager).getNotification(0);
        assertEquals("오렌지 마켓", market.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(market.contentIntent).getSavedIntent();
        assertEquals(MarketViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, ((TradePost) open.getParcelableExtra("board")).idx);
        // the next one opens its own post
        long desk = api.requestMarketBoardSave(-1, "책상 팝니다", "내용", "S", "RECEIVE", "2", 1000, "01", "kim");
        assertTrue(api.requestMarketReplySave(-1, desk, "네고 되나요?", "jung") > 0);
        service.onMessageReceived(lastRelayedPush());
        open = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(desk, ((TradePost) open.getParcelableExtra("board")).idx);

        // a talk message, sent as the chat sends it
        ChatRoom room = new ChatRoom();
        room.documentId = "kim_lee";
        room.users = List.of("kim", "lee");
        room.leader = "kim";
        assertTrue(api.requestPushSendData("lee", "김민준 실장", "안녕하세요", room.toJsonString(), "talk"));
        assertTrue(api.requestPushIsNew("lee"));
        service.onMessageReceived(lastRelayedPush());
        // Talk notifications use the room's index in the application's room id list plus one;
        // index 0 gives id 1, away from the id 0 market pushes use, and a missing room (indexOf
        // -1) would give 0.
        int id = MainApplication.getInstance().getRoomDocumentIdList().indexOf("kim_lee") + 1;
        Intent talk = shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent();
        assertEquals(TalkActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("kim_lee", ((ChatRoom) talk.getParcelableExtra("room")).documentId);
        assertTrue(talk.getBooleanExtra("isGoingChat", false));

        // none while that room is open
        manager.cancelAll();
        // These two flags tell the service the chat screen is open on this room, so pushes for
        // that room are dropped.
        MainApplication.getInstance().isLiveChatActivity = true;
        MainApplication.getInstance().livingRoomDocumentId = "kim_lee";
        service.onMessageReceived(lastRelayedPush());
        assertEquals(0, shadowOf(manager).size());

        // one it can't read opens the start
        service.onMessageReceived(new RemoteMessage(Map.of("tit", "알림", "msg", "내용", "dataType", "talk",
                "json", "{broken"), null));
        Intent start = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void settingsShowAndSaveThePushSwitch() throws Exception {
        MainActivity main = login("kim", "1234", false);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Fires the drawer item as if the user had chosen it, without opening the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        SettingsActivity settings = follow(main, SettingsActivity.class);
        Switch push = settings.findViewById(R.id.switPush);
        // The switch is set from the server's stored value, which starts on for this user.
        waitUntil(push::isChecked);

        push.performClick();
        waitUntil(() -> !new MembershipApi().requestPushIsSend("kim"));

        ShadowDialog.reset();
        // Binding port 0 picks a free port; closing the socket leaves a port that is very likely
        // unused, so a connection to it is refused.
        int deadPort;
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        // The app's HTTP calls go through the proxy named by this property, so the next save fails
        // and must raise the error dialog.
        System.setProperty("http.proxyPort", String.valueOf(deadPort));
        push.performClick();
        assertTrue(dialogText(waitForMessageDialog()).startsWith("푸시 알림 수신 여부를 저장하는 도중 오류가 발생했습니다."));
        // Restores the working proxy port before reading back; the setting must still be off,
        // showing the failed save changed nothing.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        assertFalse(new MembershipApi().requestPushIsSend("kim"));
    }

    @Test
    public void webPageOpensWithUserParametersAndBackWalksHistory() {
        MainActivity main = login("kim", "1234", false);
        clickTile(main, R.id.itbDynamic1);
        WebViewActivity page = follow(main, WebViewActivity.class);
        assertEquals("사내 게시판", text(page, R.id.tvActivityTitle));
        WebView web = page.findViewById(R.id.webView);
        // The expected address carries the logged-in profile's fields as query parameters, with
        // the name URL-encoded by Uri.encode and auth_audio empty.
        String url = "http://membership.example/app/board?is_app=Y&emp_no=E1001&emp_id=kim&empname=" + Uri.encode("김민준")
                + "&startbran=01&auth_audio=&uid=kim";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the engine's history: the page loaded, then a link followed from it
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("http://membership.example/app/board/7");
        // The first back press goes back one entry in the WebView history and keeps the screen;
        // the second, with no history left, finishes it.
        page.onBackPressed();
        assertEquals(url, web.getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void surveyTileSaysWhenNoSurveyIsOpen() {
        MainActivity main = login("kim", "1234", false);
        ShadowDialog.reset();
        clickTile(main, R.id.itbSurvey);
        WebViewActivity page = follow(main, WebViewActivity.class);
        MessageDialog dialog = waitForMessageDialog();
        assertEquals("설문 기간이 아닙니다.", dialogText(dialog));
        // No URL may have loaded when the survey period is closed; only the message dialog shows.
        assertEquals(null, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        positive(dialog);
        assertTrue(page.isFinishing());
    }

    @Test
    public void newsletterLoadsCategoriesAndSearchesBooks() {
        MainActivity main = login("kim", "1234", false);
        clickTile(main, R.id.itbNewsletter);
        NewsletterActivity letter = follow(main, NewsletterActivity.class);
        Spinner categories = letter.findViewById(R.id.spinCategory);
        // Four categories load; the first is selected by default and its page, category 1401,
        // loads without a search box.
        waitUntil(() -> categories.getCount() == 4);
        assertEquals("14호", text(letter, R.id.tvNewsletterInfo));
        WebView web = letter.findViewById(R.id.webView);
        waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("category=1401&"));
        // The search box appears only for the fourth category (1404), as the next block checks.
        assertEquals(View.GONE, letter.findViewById(R.id.layoutSearch).getVisibility());

        categories.setSelection(3);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().equals("http://membership.clinic.example/newsletter/"
                + "?is_app=Y&category=1404&emp_id=kim&emp_name=" + Uri.encode("김민준") + "&startbran=01"));
        assertEquals(View.VISIBLE, letter.findViewById(R.id.layoutSearch).getVisibility());
        ((EditText) letter.findViewById(R.id.etBookName)).setText("어린 왕자");
        click(letter, R.id.btnSearch);
        // Searching hands off to an outside viewer with an ACTION_VIEW intent whose SearchWord
        // parameter holds the typed title.
        Intent search = shadowOf(letter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("어린 왕자", search.getData().getQueryParameter("SearchWord"));
    }

    @Test
    public void voiceWarnsConfirmsSendsAndAsksBeforeLeaving() throws Exception {
        MainActivity main = login("jung", "pass5", false);
        clickTile(main, R.id.itbVoice);
        VoiceActivity voice = follow(main, VoiceActivity.class);
        click(voice, R.id.btnRegist);
        assertEquals("내용을 입력해주세요.", dialogText(waitForMessageDialog()));
        // Closes the empty-content warning so the next wait picks up the confirm dialog.
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) voice.findViewById(R.id.etVoice)).setText("주차 공간을 늘려 주세요.");
        click(voice, R.id.btnRegist);
        MessageDialog confirm = waitForMessageDialog();
        assertEquals("작성하신 내용을 등록하시겠습니까?", dialogText(confirm));
        positive(confirm);
        // The result dialog is a new dialog raised after the save finishes, so the wait rejects
        // the confirm dialog that is still the latest.
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        MessageDialog done = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("직원의 소리가 등록되었습니다.", dialogText(done));
        // The saved row carries the writer's branch code, 01 for this account.
        assertTrue(table("voice").stream().anyMatch(v -> v.get("startbran_code").equals("01")
                && v.get("content").equals("주차 공간을 늘려 주세요.")));
        positive(done);
        assertTrue(voice.isFinishing());

        VoiceActivity other = start(VoiceActivity.class, new Intent());
        // Back does not leave at once; it asks first and finishes only on the positive button.
        other.onBackPressed();
        assertFalse(other.isFinishing());
        MessageDialog leave = waitForMessageDialog();
        assertTrue(dialogText(leave).startsWith("이전 화면으로 이동하시겠습니까?"));
        positive(leave);
        assertTrue(other.isFinishing());
    }

    @Test
    public void storeVersionAboveTheAppsOpensTheUpdatePromptThatOpensStoreOrGoesOnToLogin() throws Exception {
        MainActivity main = login("kim", "1234", false);
        // Waits until the barcode image file has been written, since the update screen shows the
        // barcode area checked below.
        waitUntil(() -> new java.io.File(MainApplication.getInstance().getBarcodeImageFilePath()).length() > 0);
        grantAppPermissions();
        // the store publishes the app's own version: the check goes on to login
        SplashActivity same = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With equal versions the splash goes straight on to login.
        assertEquals(LoginActivity.class.getName(), waitForStarted(same).getComponent().getClassName());

        store.stop();
        // Restarts the store page with a version the splash treats as newer, so each splash after
        // this opens UpdateActivity.
        store = StorePageServer.start("kr.co.obtefen.staff", "1.4.5");
        UpdateActivity update = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), UpdateActivity.class);
        assertEquals(View.VISIBLE, update.findViewById(R.id.layoutBarcode).getVisibility());
        click(update, R.id.btnUpdate);
        Intent storePage = shadowOf(update).getNextStartedActivity();
        // The update button opens the store page for the app's package id and closes the prompt.
        assertEquals("https://play.google.com/store/apps/details?id=kr.co.obtefen.staff", storePage.getDataString());
        assertTrue(update.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UpdateActivity later = follow(again, UpdateActivity.class);
        // Deferring the update returns RESULT_OK and finishes; the result is handed back by hand
        // below, and only then does the splash go on to login.
        click(later, R.id.btnAfterTry);
        assertEquals(Activity.RESULT_OK, shadowOf(later).getResultCode());
        assertTrue(later.isFinishing());
        shadowOf(again).receiveResult(later.getIntent(), shadowOf(later).getResultCode(), null);
        assertEquals(LoginActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
    }
}
