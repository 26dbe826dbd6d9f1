/*
 * Drives the talk feature end to end under Robolectric with native graphics. Each test logs in as
 * one or more users, moves through the screens by clicking as a person would, and checks what
 * lists and chat screens show and what lands in a recipient's push inbox on the server. The static
 * helpers measure and lay views out at a fixed width so RecyclerViews bind rows, then look rows up
 * by view id and text, retrying through waitUntil while data arrives asynchronously. Setup state
 * is written straight through the ChatRoomRepository singleton. Because server data outlives a
 * run, room names get a time-based suffix.
 */
package kr.co.obtefen.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.activity.MainActivity;
import kr.co.obtefen.staff.activity.MyGallaryActivity;
import kr.co.obtefen.staff.activity.PhotoViewerActivity;
import kr.co.obtefen.staff.activity.TalkActivity;
import kr.co.obtefen.staff.activity.TalkChatActivity;
import kr.co.obtefen.staff.activity.TalkInviteActivity;
import kr.co.obtefen.staff.activity.TalkJibangActivity;
import kr.co.obtefen.staff.activity.TalkPhotoCheckActivity;
import kr.co.obtefen.staff.activity.TalkProfileActivity;
import kr.co.obtefen.staff.adapter.RoomListAdapter2;
import kr.co.obtefen.staff.adapter.TalkChatAdapter;
import kr.co.obtefen.staff.data.ChatMessage;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.data.UserMessage;
import kr.co.obtefen.staff.dialog.MultipleProgressDialog;
import kr.co.obtefen.staff.dialog.TextInputDialog;
import kr.co.obtefen.staff.fragment.ChatRoomListFragment;
import kr.co.obtefen.staff.fragment.PartnerListFragment;
import kr.co.obtefen.staff.util.AppPreferences;
import kr.co.obtefen.staff.util.ChatRoomRepository;

import app.api2.MembershipApi;
import kotlin.Unit;

/** Talk: colleagues, rooms, 1:1 and group chat, media in chat, the profile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TalkTest extends AppTestCase {

    // ------------------------------------------------------------------------------- helpers

    /** Lays the screen out so pagers and lists make their pages and rows. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact specs force a full 1080 by 4000 measure whatever size the window reports, so
        // pagers and lists get room to create pages and bind rows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        // Idling the main looper runs work posted during layout, such as fragment transactions and
        // adapter updates, before the caller looks at the views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The rows a list shows now. */
    static List<View> rows(RecyclerView list) {
        // 20000 pixels is tall enough that a list of modest length binds every row in one pass, so
        // lookups need no scrolling.
        return rows(list, 20000);
    }

    static List<View> rows(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that received a nonzero height in this layout pass count as rows;
            // others are attached but take no space.
            if (list.getChildAt(i).getHeight() > 0) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View view, int id) {
        // Throws if the view is missing or is not a TextView, which makes a wrong id fail the test
        // at once.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first row of the list whose view {@code id} reads {@code value}, once there is one. */
    static View row(RecyclerView list, int id, String value) {
        // A one-element array carries the row out of the lambda, whose captured locals must be
        // effectively final.
        View[] found = new View[1];
        waitUntil(() -> {
            for (View row : rows(list)) {
                // A row can hold the view with its own visibility off, so only a shown view with
                // the exact text matches; each retry lays the list out again through rows.
                if (row.findViewById(id).isShown() && value.equals(text(row, id))) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(() -> {
            // Laying out on every retry lets newly attached fragments create and measure their
            // views; a fragment counts only once getView is non-null, and if several match, the
            // last in manager order is kept.
            layout(activity);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    static TalkActivity openTalk(MainActivity main) {
        clickTile(main, R.id.itbTalk);
        Intent intent = waitForStarted(main);
        // Checks the tile's intent targets the talk screen before starting it with that same
        // intent.
        assertEquals(TalkActivity.class.getName(), intent.getComponent().getClassName());
        return start(TalkActivity.class, intent);
    }

    static ChatRoomListFragment roomsTab(TalkActivity talk) {
        ((TabLayout) talk.findViewById(R.id.tabLayout)).getTabAt(1).select();
        return fragment(talk, ChatRoomListFragment.class);
    }

    static String unique(String prefix) {
        // The nanoTime remainder below 10^8, written in base 36, is at most six characters; a
        // remainder of 12345 gives "9ix", so a name becomes the prefix, a space and "9ix".
        return prefix + " " + Long.toString(System.nanoTime() % 100000000L, 36);
    }


    /** Makes a group room as the user logged in now, with one text in it; returns its id. */
    static String groupRoomWithChat(Activity activity, List<String> users, String name, String text) {
        String[] id = new String[1];
        ChatRoomRepository.getInstance().createGroupRoom(new ArrayList<>(users), name,
                t -> id[0] = t.getResult().getId(), e -> { });
        waitUntil(() -> id[0] != null);
        // The first text gives the room a last message for list rows to show; the callback only
        // returns Unit for the Kotlin signature, and the send is not waited on.
        ChatRoomRepository.getInstance().sendChat(activity, id[0], users, text, s -> Unit.INSTANCE);
        return id[0];
    }

    static View roomRow(RecyclerView list, String name) {
        return row(list, R.id.tvRoomName, name);
    }

    /** Starts the chat screen of a room row in the rooms tab, keeping its controller. */
    static ActivityController<TalkChatActivity> openRoom(TalkActivity talk, String name) {
        ChatRoomListFragment rooms = roomsTab(talk);
        // The click goes to the row's layoutRoom view, and the started intent is taken from the
        // talk screen afterwards.
        roomRow(rooms.getView().findViewById(R.id.rvRoomList), name).findViewById(R.id.layoutRoom).performClick();
        // Building through a controller, rather than start, keeps the lifecycle in the test's
        // hands so it can later pause, stop, destroy or resume the chat.
        return Robolectric.buildActivity(TalkChatActivity.class, waitForStarted(talk)).setup();
    }

    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.etChat)).setText(text);
        click(chat, R.id.btnSend);
    }

    static RecyclerView chatList(Activity chat) {
        return chat.findViewById(R.id.rvChatList);
    }

    static boolean pushed(String to, String message) {
        // The recipient's push list is read from the server; a null list counts as no push, and
        // matching is on exact message text.
        List<UserMessage> inbox = new MembershipApi().requestPushList(to);
        return inbox != null && inbox.stream().anyMatch(m -> message.equals(m.getMessage()));
    }

    /** Picks an item as a user would on the laid-out screen (the spinner shows its view). */
    static void select(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        // The first layout gives the spinner its adapter content; if the item appears more than
        // once, the last match is selected.
        layout(activity);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i);
        }
        // A second layout lets the spinner report the new selection, so the filtered list behind
        // it refreshes.
        layout(activity);
    }

    /** Opens the chat with a colleague from his card, as the user logged in now. */
    static ActivityController<TalkChatActivity> chatWith(TalkActivity talk, String nameGrade) {
        PartnerListFragment partners = fragment(talk, PartnerListFragment.class);
        // Opening a chat takes three hops: colleague row, profile screen, then the chat tile on
        // that profile.
        row(partners.getView().findViewById(R.id.rvPartnerList), R.id.tvNameJobGrade, nameGrade)
                .findViewById(R.id.layoutUser).performClick();
        TalkProfileActivity profile = start(TalkProfileActivity.class, waitForStarted(talk));
        clickTile(profile, R.id.itbChat);
        return Robolectric.buildActivity(TalkChatActivity.class, waitForStarted(profile)).setup();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvActivityTitle)).getText().toString();
    }

    static File jpeg(Activity activity, String name, int color) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888); // as big as a photo: each takes its own ms to compress
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 is passed to the JPEG encoder; the solid color only tells the files
            // apart.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the screen's last request as the picked-from app would. */
    static void answer(Activity activity, Intent request, Intent data) {
        // Robolectric does not route results between started activities, so the test delivers
        // RESULT_OK with the given data to the waiting screen itself.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** My photo messages in the chat, each counted once (history paging may list one twice). */
    static long sentImages(RecyclerView list) {
        // The row count is discarded; the call only lays the list out so the adapter binds.
        // Counting then uses the adapter's data, keeping distinct ids of IMAGE messages so a
        // message listed twice by paging counts once.
        shownRows(list, R.id.ivMeImage);
        return ((TalkChatAdapter) list.getAdapter()).chatList.stream()
                .filter(m -> m.type == ChatMessage.MessageType.IMAGE).map(m -> m.id).distinct().count();
    }

    static long shownRows(RecyclerView list, int id) {
        return rows(list).stream().filter(r -> r.findViewById(id).isShown()).count();
    }

    /** A received photo row, or the video row (its thumbnail has the play overlay). */
    static View media(RecyclerView list, boolean video) {
        return rows(list).stream().filter(r -> r.findViewById(R.id.ivYouImage).isShown()
                && (r.findViewById(R.id.ivYouImage).getForeground() != null) == video).findFirst().get();
    }

    // ---------------------------------------------------------------------------------- jobs

    @Test
    public void talkScreenListsColleaguesAndMyRoomsLiveAndSearchesThem() throws Exception {
        // lee opens two rooms with kim; the later one must come first in kim's list
        MainActivity asLee = login("lee", "pass2", false);
        // All three users are members of both rooms set up below.
        List<String> users = List.of("lee", "kim", "park");
        String first = unique("산행"), second = unique("회식");
        String firstId = groupRoomWithChat(asLee, users, first, "토요일 7시");
        // The short pause gives the second room a later last message, so its expected place at the
        // top of the list does not hinge on clock ties.
        Thread.sleep(5);
        groupRoomWithChat(asLee, users, second, "금요일 저녁");

        MainActivity main = login("kim", "1234", false);
        TalkActivity talk = openTalk(main);
        PartnerListFragment partners = fragment(talk, PartnerListFragment.class);
        RecyclerView partnerList = partners.getView().findViewById(R.id.rvPartnerList);
        row(partnerList, R.id.tvNameJobGrade, "이서연 팀장").findViewById(R.id.layoutUser).performClick();
        Intent profile = waitForStarted(talk);
        assertEquals(TalkProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the chosen colleague as a parcelable under the user key.
        assertEquals("lee", ((StaffUserInfo) profile.getParcelableExtra("user")).userId);

        ChatRoomListFragment rooms = roomsTab(talk);
        RecyclerView roomList = rooms.getView().findViewById(R.id.rvRoomList);
        View secondRow = roomRow(roomList, second);
        View firstRow = roomRow(roomList, first);
        // A smaller top means the row sits higher, so the later room is listed first.
        assertTrue(secondRow.getTop() < firstRow.getTop());
        assertEquals("토요일 7시", text(firstRow, R.id.tvLastChat));
        assertEquals("N", text(firstRow, R.id.tvNotReadCount));

        // search by name
        EditText search = rooms.getView().findViewById(R.id.etSearch);
        // Only the text after the first two characters is uppercased, so the Latin letters of the
        // base-36 suffix change: a suffix of 9ix is searched as 9IX, and the room must still
        // match, so the search ignores case.
        search.setText(second.substring(0, 2) + second.substring(2).toUpperCase());
        RecyclerView found = rooms.getView().findViewById(R.id.rvRoomSearchList);
        // The search results list is shown and hidden through its parent container, which is what
        // these visibility checks read.
        assertEquals(View.VISIBLE, ((View) found.getParent()).getVisibility());
        roomRow(found, second);
        // Exactly one room should match, which also checks that the first room's name does not.
        assertEquals(1, rows(found).size());
        rooms.getView().findViewById(R.id.ibClear).performClick();
        assertEquals(View.GONE, ((View) found.getParent()).getVisibility());

        // kim reads the first room, leaves it; lee writes twice: the room comes first with 2 unread
        firstRow.findViewById(R.id.layoutRoom).performClick();
        Intent chatIntent = waitForStarted(talk);
        ActivityController<TalkChatActivity> chat =
                Robolectric.buildActivity(TalkChatActivity.class, chatIntent).setup();
        RecyclerView chatList = chat.get().findViewById(R.id.rvChatList);
        row(chatList, R.id.tvYouChat, "토요일 7시");
        // The stored read count for this user and room must reach 1, the one message the chat
        // screen showed, before the screen is torn down.
        waitUntil(() -> AppPreferences.getRoomChatCount(talk, "kim", firstId) == 1L);
        chat.pause().stop().destroy();

        // Logging in as the room's creator again makes the next two messages come from that user,
        // so they are unread for the watching user.
        login("lee", "pass2", false);
        ChatRoomRepository.getInstance().sendChat(talk, firstId, users, "장소는 정문", s -> Unit.INSTANCE);
        ChatRoomRepository.getInstance().sendChat(talk, firstId, users, "늦지 마세요", s -> Unit.INSTANCE);
        // The room list updates live; the wait passes once the first room moves to the top with
        // two unread messages and the newer text as its last chat.
        waitUntil(() -> {
            View top = rows(roomList).get(0);
            return text(top, R.id.tvRoomName).equals(first) && text(top, R.id.tvNotReadCount).equals("2")
                    && text(top, R.id.tvLastChat).equals("늦지 마세요");
        });
    }

    @Test
    public void personChatIsFoundOrMadeFromTheProfileAndRunsLiveBetweenTwoUsers() {
        // jung opens han's card and starts a chat: the room is made and the chat screen opens
        TalkActivity talkJung = openTalk(login("jung", "pass5", false));
        ActivityController<TalkChatActivity> a = chatWith(talkJung, "한소희 부장");
        assertEquals("한소희 부장", title(a.get()));
        // another room of jung's changes meanwhile: the open chat keeps its own members
        groupRoomWithChat(a.get(), List.of("lee", "jung"), unique("점심"), "12시?");
        row(roomsTab(talkJung).getView().findViewById(R.id.rvRoomList), R.id.tvLastChat, "12시?");
        // The member list must stay exactly the two people of this 1:1 room, in this order.
        assertEquals(List.of("jung", "han"), a.get().getRoom().users);
        // Sending 22 messages is more than the 20 read rows the first page of history shows later,
        // leaving older ones to load on scroll.
        for (int i = 1; i <= 22; i++) send(a.get(), "m" + i);
        row(chatList(a.get()), R.id.tvMeChat, "m22");
        // Delivery is confirmed on the server side through the recipient's push inbox.
        waitUntil(() -> pushed("han", "m22"));

        // han finds the room in his list, reads everything; jung sees it read and han's answer live
        TalkActivity talkHan = openTalk(login("han", "pass6", false));
        ActivityController<TalkChatActivity> b = openRoom(talkHan, "정하늘 대리");
        row(chatList(b.get()), R.id.tvYouChat, "m22");
        // Once the other user opens the room, the read label on the sender's own last message
        // changes to the read text.
        assertEquals("1 읽음", text(row(chatList(a.get()), R.id.tvMeChat, "m22"), R.id.tvMeReadCnt));
        send(b.get(), "h1");
        row(chatList(a.get()), R.id.tvYouChat, "h1");
        waitUntil(() -> pushed("jung", "h1"));
        b.pause().stop().destroy();

        // jung writes on while han is away; han comes back to a marker where his unread ones begin
        login("jung", "pass5", false);
        send(a.get(), "m23");
        send(a.get(), "m24");
        row(chatList(a.get()), R.id.tvMeChat, "m24");
        ActivityController<TalkChatActivity> c = openRoom(openTalk(login("han", "pass6", false)), "정하늘 대리");
        RecyclerView list = chatList(c.get());
        // 20 read ones, the marker, the 2 unread ones; older history comes when scrolled up
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        // Laid out only 800 pixels high, the list shows its bottom and the adapter still holds 23
        // items, so no older history has been loaded.
        rows(list, 800);
        assertEquals(23, list.getAdapter().getItemCount());
        list.scrollToPosition(22);
        // Scrolling to the last position at full height pulls in older history: 25 messages (22,
        // the reply and 2 more) plus the marker make 26 items.
        waitUntil(() -> rows(list, 1920).size() > 0 && list.getAdapter().getItemCount() == 26);
        View marker = row(list, R.id.tvSystemMessage, "여기까지 읽었어요.");
        View m23 = row(list, R.id.tvYouChat, "m23");
        View h1 = row(list, R.id.tvMeChat, "h1");
        // The reply is the last read message, so it sits above the marker and the first unread
        // message sits below it.
        assertTrue(h1.getTop() < marker.getTop() && marker.getTop() < m23.getTop());
        // Older history is inserted in time order, so the oldest message stays above the second
        // one.
        assertTrue(row(list, R.id.tvYouChat, "m1").getTop() < row(list, R.id.tvYouChat, "m2").getTop());
    }

    @Test
    public void groupChatInvitesRenamesAndLeavesWhileTheRoomListFollows() {
        // kim invites park (found by name, branch and part) into his 1:1 room with choi
        String name = unique("기획"), renamed = unique("기획 2");
        TalkActivity talkKim = openTalk(login("kim", "1234", false));
        ActivityController<TalkChatActivity> a = chatWith(talkKim, "최유진 사원");
        TalkChatActivity chat = a.get();
        // The 1:1 room's id is kept to prove later that the invite produces a different room.
        String personRoomId = chat.getRoom().documentId;
        click(chat, R.id.btnInviteUser);
        Intent toInvite = waitForStarted(chat);
        TalkInviteActivity invite = start(TalkInviteActivity.class, toInvite);
        ((EditText) invite.findViewById(R.id.etSearch)).setText("박");
        // Selecting a branch and then a part narrows the candidates on top of the name search.
        select(invite, R.id.spinStartbran, "부산점");
        select(invite, R.id.spinPart, "총무팀");
        RecyclerView candidates = invite.findViewById(R.id.rvPartnerSelectList);
        row(candidates, R.id.tvNameJobGrade, "박지훈 과장").findViewById(R.id.layoutUser).performClick();
        // After the three filters only one candidate row remains shown.
        assertEquals(1, rows(candidates).stream().filter(r -> r.findViewById(R.id.layoutUser).isShown()).count());
        // With no name typed, the hint is the members' name-and-grade labels joined by commas:
        // inviter, existing partner, then the new member.
        assertEquals("김민준 실장,최유진 사원,박지훈 과장", ((EditText) invite.findViewById(R.id.etRoomName)).getHint().toString());
        ((EditText) invite.findViewById(R.id.etRoomName)).setText(name);
        click(invite, R.id.ibConfirm);
        // The invite screen's result is handed back to the chat screen by hand, as Robolectric
        // would not deliver it.
        shadowOf(chat).receiveResult(toInvite, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
        // Inviting into a 1:1 room yields a group room under a new document id instead of growing
        // the old one.
        waitUntil(() -> chat.getRoom().isGroup && !chat.getRoom().documentId.equals(personRoomId));
        assertEquals(name, title(chat));
        assertEquals(List.of("park", "kim", "choi"), chat.getRoom().users);

        // the leader renames it
        click(chat, R.id.btnTitleUpdate);
        // The latest dialog is taken as the rename dialog opened by the click above.
        TextInputDialog rename = (TextInputDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etText)).setText(renamed);
        rename.findViewById(R.id.btnPositive).performClick();
        assertEquals(renamed, title(chat));
        send(chat, "안녕하세요");
        RecyclerView kimRooms = roomsTab(talkKim).getView().findViewById(R.id.rvRoomList);
        // The renamed room's row in the room list shows three members.
        assertEquals("3", text(roomRow(kimRooms, renamed), R.id.tvUserCount));

        // kim leaves: the room leaves his list, park becomes leader and everyone is told
        click(chat, R.id.ibExit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(chat::isFinishing);
        waitUntil(() -> rows(kimRooms).stream().noneMatch(r -> text(r, R.id.tvRoomName).equals(renamed)));
        TalkActivity talkPark = openTalk(login("park", "pass3", false));
        RecyclerView parkRooms = roomsTab(talkPark).getView().findViewById(R.id.rvRoomList);
        // After the leave, the room shows two members in the remaining members' lists.
        assertEquals("2", text(roomRow(parkRooms, renamed), R.id.tvUserCount));
        ActivityController<TalkChatActivity> b = openRoom(talkPark, renamed);
        row(chatList(b.get()), R.id.tvSystemMessage, "김민준 실장님이 대화방을 나갔습니다.");
        // Leadership moves to the invited member once the leader leaves.
        assertEquals("park", b.get().getRoom().leader);
        assertEquals(List.of("park", "choi"), b.get().getRoom().users);
    }

    @Test
    public void aChatOpenedFromAGroupsMemberCardLeavesTheGroupItsMembers() {
        // han writes in his group; from its drawer he opens lee's card and their 1:1 chat on top
        TalkActivity talkHan = openTalk(login("han", "pass6", false));
        String name = unique("주간");
        groupRoomWithChat(talkHan, List.of("han", "lee", "jung"), name, "월요일 9시");
        ActivityController<TalkChatActivity> group = openRoom(talkHan, name);
        send(group.get(), "g1");
        RecyclerView members = group.get().findViewById(R.id.rvUserList);
        click(group.get(), R.id.ibMenu);
        // An offscreen canvas gives the drawer somewhere to be drawn frame by frame.
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888));
        waitUntil(() -> { // the host draws no frames of its own; the drawer slides in frame by frame
            layout(group.get());
            group.get().getWindow().getDecorView().draw(frame);
            // The wait ends once the member list inside the drawer is actually shown.
            return members.isShown();
        });
        row(members, R.id.tvUserName, "이서연 팀장").performClick();
        // Pausing the group screen before the profile opens lets it be resumed later as if it had
        // been underneath.
        group.pause();
        TalkProfileActivity profile = start(TalkProfileActivity.class, waitForStarted(group.get()));
        clickTile(profile, R.id.itbChat);
        ActivityController<TalkChatActivity> person =
                Robolectric.buildActivity(TalkChatActivity.class, waitForStarted(profile)).setup();
        send(person.get(), "p1");
        row(roomsTab(talkHan).getView().findViewById(R.id.rvRoomList), R.id.tvLastChat, "p1");
        // Tearing the 1:1 chat down returns control to the paused group screen.
        person.pause().stop().destroy();

        // back in the group: its three members stay, and its next message reaches them
        group.resume();
        // The 1:1 chat opened on top must not have replaced the group's member list.
        assertEquals(List.of("han", "lee", "jung"), group.get().getRoom().users);
        assertEquals(3, rows(members).size());
        send(group.get(), "g2");
        waitUntil(() -> pushed("jung", "g2") && pushed("lee", "g2"));
    }

    @Test
    public void photosCameraVideoAndFilesAreSentAndOpened() throws Exception {
        // one external storage, as on a device (the host keeps Downloads apart from it)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        TalkActivity talkLee = openTalk(login("lee", "pass2", false));
        TalkChatActivity chat = chatWith(talkLee, "정하늘 대리").get();
        RecyclerView list = chatList(chat);
        // The baseline count lets the photo checks work even when the chat already holds images
        // from earlier runs.
        long before = sentImages(list);

        // two photos from the gallery: compressed, uploaded with progress, one message each, one push
        click(chat, R.id.ibMedia);
        clickTile(chat, R.id.itbPhoto);
        Intent gallery = waitForStarted(chat);
        assertEquals(MyGallaryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is asked to allow at most 5 picks.
        assertEquals(5, gallery.getIntExtra("limit", 0));
        Intent picked = new Intent().putExtra("type", "IMAGE").putStringArrayListExtra("medias",
                new ArrayList<>(List.of(jpeg(chat, "a.jpg", Color.RED).getPath(), jpeg(chat, "b.jpg", Color.BLUE).getPath())));
        answer(chat, gallery, picked);
        // A multi-file progress dialog appears as soon as the picked files are delivered.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MultipleProgressDialog);
        // Two picked photos become exactly two more image messages.
        waitUntil(() -> sentImages(list) == before + 2);
        // Two photos produce a single summary push rather than one per photo.
        waitUntil(() -> pushed("jung", "사진을 2장 보냈습니다."));

        // a photo from the camera, checked before it is sent
        clickTile(chat, R.id.itbCamera);
        Intent camera = waitForStarted(chat);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names an output Uri; the test writes a JPEG there as a camera app
        // would and answers with no data, since the photo sits at that Uri.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = chat.getContentResolver().openOutputStream(shot)) {
            out.write(java.nio.file.Files.readAllBytes(jpeg(chat, "c.jpg", Color.GREEN).toPath()));
        }
        answer(chat, camera, null);
        Intent check = waitForStarted(chat);
        TalkPhotoCheckActivity checkScreen = start(TalkPhotoCheckActivity.class, check);
        click(checkScreen, R.id.ibConfirm);
        // The check screen must end with RESULT_OK before its result is passed back to the chat.
        assertEquals(Activity.RESULT_OK, shadowOf(checkScreen).getResultCode());
        answer(chat, check, shadowOf(checkScreen).getResultIntent());
        waitUntil(() -> sentImages(list) == before + 3);

        // a video with its thumbnail
        File video = new File(chat.getCacheDir(), "clip.mp4");
        // The clip is 300,000 zero bytes; its width, height, duration and frame come from the
        // shadow retriever's metadata for this path, not from the file.
        java.nio.file.Files.write(video.toPath(), new byte[300_000]);
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame is registered at 1,000,000 microseconds, one second, halfway through the 2000
        // ms duration set above.
        ShadowMediaMetadataRetriever.addFrame(source, 1_000_000, BitmapFactory.decodeFile(jpeg(chat, "f.jpg", Color.BLACK).getPath()));
        click(chat, R.id.ibMedia);
        clickTile(chat, R.id.itbVideo);
        Intent videoPick = waitForStarted(chat);
        assertEquals("VIDEO", videoPick.getStringExtra("type"));
        answer(chat, videoPick, new Intent().putExtra("type", "VIDEO")
                .putStringArrayListExtra("medias", new ArrayList<>(List.of(video.getPath()))));
        // The wait counts rows showing the sent image view, with the video row among them through
        // its thumbnail.
        waitUntil(() -> shownRows(list, R.id.ivMeImage) == 4);

        // a file
        File report = new File(chat.getFilesDir(), "report.pdf");
        java.nio.file.Files.write(report.toPath(), "%PDF-1.4 report".getBytes());
        click(chat, R.id.ibMedia);
        clickTile(chat, R.id.itbFile);
        Intent chooser = waitForStarted(chat);
        // The authority string must match the app's FileProvider, otherwise getUriForFile throws.
        answer(chat, chooser, new Intent().setData(FileProvider.getUriForFile(chat, "kr.co.obtefen.staff.provider", report)));
        row(list, R.id.tvMeFileName, "report.pdf");

        // jung downloads and opens the file, opens the video and saves it to Downloads
        TalkActivity talkJung = openTalk(login("jung", "pass5", false));
        TalkChatActivity other = openRoom(talkJung, "이서연 팀장").get();
        RecyclerView otherList = chatList(other);
        row(otherList, R.id.tvYouFileName, "report.pdf").performClick();
        Intent open = waitForStarted(other);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The open intent's type is application/pdf for a file named with a .pdf extension.
        assertEquals("application/pdf", open.getType());
        media(otherList, false).performClick();
        PhotoViewerActivity photoViewer = start(PhotoViewerActivity.class, waitForStarted(other));
        click(photoViewer, R.id.ibDownload);
        // String.valueOf turns a missing toast into "null" instead of throwing, so the wait keeps
        // polling until a save toast for a .jpg appears.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".jpg(으)로 저장했어요."));
        media(otherList, true).performClick();
        Intent viewer = waitForStarted(other);
        // The video row opens the same viewer with the video flag set.
        assertTrue(viewer.getBooleanExtra("video", false));
        PhotoViewerActivity videoViewer = start(PhotoViewerActivity.class, viewer);
        click(videoViewer, R.id.ibDownload);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".mp4(으)로 저장했어요."));
    }

    @Test
    public void myStatusMessageAndARoomImageAreSaved() {
        String message = unique("오늘은 휴무");
        MainActivity main = login("kim", "1234", false);
        String roomName = unique("사진방");
        groupRoomWithChat(main, List.of("kim", "lee"), roomName, "사진 바꿔요");
        TalkActivity talk = openTalk(main);

        // my status message, edited on my card and saved on the server
        PartnerListFragment partners = fragment(talk, PartnerListFragment.class);
        RecyclerView partnerList = partners.getView().findViewById(R.id.rvPartnerList);
        row(partnerList, R.id.tvNameJobGrade, "김민준 실장").findViewById(R.id.layoutUser).performClick();
        Intent toProfile = waitForStarted(talk);
        TalkProfileActivity profile = start(TalkProfileActivity.class, toProfile);
        // The check expects a null action bar.
        assertNull(profile.getSupportActionBar()); // the card alone, no window title above it
        clickTile(profile, R.id.itbMessageEdit);
        TextInputDialog edit = (TextInputDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etText)).setText(message);
        edit.findViewById(R.id.btnPositive).performClick();
        // The status is checked on the server only after the dialog has closed.
        waitUntil(() -> !edit.isShowing());
        assertEquals(message, new MembershipApi().requestTalkPartnerList().stream()
                .filter(u -> u.userId.equals("kim")).findFirst().get().statusMessage);
        clickTile(profile, R.id.itbClose);
        // The profile's close result is passed back so the talk screen refreshes the colleague
        // list with the new status.
        answer(talk, toProfile, shadowOf(profile).getResultIntent());
        row(partnerList, R.id.tvStatusMessage, message);

        // a room image of my own, a stock image picked from the list the server gives
        RecyclerView rooms = roomsTab(talk).getView().findViewById(R.id.rvRoomList);
        roomRow(rooms, roomName).findViewById(R.id.layoutRoom).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnJibang).performClick();
        Intent toJibang = waitForStarted(talk);
        TalkJibangActivity jibang = start(TalkJibangActivity.class, toJibang);
        row(jibang.findViewById(R.id.rvJibangList), R.id.textView, "기본").performClick();
        answer(talk, toJibang, shadowOf(jibang).getResultIntent());
        // The room id is looked up by name in the adapter's own list, since the helper that made
        // the room returned nothing here.
        String roomId = ((RoomListAdapter2) rooms.getAdapter()).getRoomList().stream()
                .filter(r -> r.roomName.equals(roomName)).findFirst().get().documentId;
        // The chosen stock image path is kept in the preferences under the logged-in user and room
        // id.
        assertEquals("http://images.example/membership/talk/profile/img_jibang_1.png",
                AppPreferences.getRoomImagePath(talk, "kim", roomId));
    }
}
