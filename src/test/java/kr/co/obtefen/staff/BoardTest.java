/*
 * Drives a chat room's board through its real screens under Robolectric. Posts, replies and
 * storage files are seeded and checked directly through the shared ChatRoomRepository. Each test
 * logs in as a fixed user, creates or opens a room, and opens the board from the chat's drawer. It
 * then taps through the list, viewer and editor screens. Every screen is started on its own
 * controller from the intent its opener fired, so back() hands the finished screen's result code
 * and intent to the opener's onActivityResult by hand. Asynchronous work is awaited by polling
 * with waitUntil.
 */
package kr.co.obtefen.staff;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static kr.co.obtefen.staff.TalkTest.rows;
import static kr.co.obtefen.staff.TalkTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kr.co.obtefen.staff.activity.PhotoViewerActivity;
import kr.co.obtefen.staff.activity.TalkBoardActivity;
import kr.co.obtefen.staff.activity.TalkBoardRegistActivity;
import kr.co.obtefen.staff.activity.TalkBoardViewerActivity;
import kr.co.obtefen.staff.activity.TalkChatActivity;
import kr.co.obtefen.staff.data.Post;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.dialog.MultipleProgressDialog;
import kr.co.obtefen.staff.util.ChatRoomRepository;

/** The talk board of a chat room: list, writing, editing, notices, replies and media. */
public class BoardTest extends AppTestCase {

    // ------------------------------------------------------------------------------- helpers

    static ChatRoomRepository repo() {
        // The one repository instance the screens also use, so data seeded here is what they load.
        return ChatRoomRepository.getInstance();
    }

    /** A room of kim, lee and park made by the user: [id, name]. */
    static String[] room(String user, String password) {
        // Passing the name through TalkTest.unique lets TalkTest.openRoom find this room by name
        // among rooms from other tests; the room has kim, lee and park and starts with one chat
        // message.
        String name = TalkTest.unique("게시판방");
        return new String[] {TalkTest.groupRoomWithChat(login(user, password, false), List.of("kim", "lee", "park"), name, "안녕"), name};
    }

    /**
     * Logs in again on every call, so each call builds a new main screen and a new chat controller
     * for that user.
     */
    static ActivityController<TalkChatActivity> chat(String user, String password, String roomName) {
        return TalkTest.openRoom(TalkTest.openTalk(login(user, password, false)), roomName);
    }

    /** The board, opened from the chat room's drawer. */
    static TalkBoardActivity board(Activity chat) {
        // The drawer item starts the board by intent; the test checks the target class and then
        // starts it itself.
        click(chat, R.id.layoutBoard);
        Intent intent = waitForStarted(chat);
        assertEquals(TalkBoardActivity.class.getName(), intent.getComponent().getClassName());
        return start(TalkBoardActivity.class, intent);
    }

    /** Stores a post the way the editor does and returns its id. */
    static String post(String roomId, String register, String content, Post.PostType type, String... names) throws Exception {
        // Each media entry gets a name and a fixed size of 3; the names passed in must match files
        // already uploaded with upload() for screens that fetch them.
        List<Map<String, Object>> media = new ArrayList<>();
        for (String n : names) media.add(new HashMap<>(Map.of("name", n, "size", 3L)));
        // Single-element array, so the callback lambda can hand the new document id back out.
        String[] id = new String[1];
        repo().registBoard(roomId, content, register, type, media, false, s -> id[0] = s.getId(), e -> { });
        waitUntil(() -> id[0] != null);
        // Keeps posts created back to back at least 2 ms apart.
        Thread.sleep(2);
        return id[0];
    }

    /**
     * Reads the post back from the repository rather than from any screen, polling until the
     * callback fires.
     */
    static DocumentSnapshot stored(String roomId, String postId) {
        DocumentSnapshot[] found = new DocumentSnapshot[1];
        repo().loadBoardData(roomId, postId, s -> found[0] = s, e -> { });
        waitUntil(() -> found[0] != null);
        return found[0];
    }

    static void waitForReplyCount(String roomId, String postId, long count) {
        // Re-reads the post on every poll; getLong gives null while the field is absent, and
        // Long.equals(null) is false, so this keeps waiting.
        waitUntil(() -> Long.valueOf(count).equals(stored(roomId, postId).getLong("replyCount")));
    }

    static boolean inStorage(String roomId, String name) {
        // isSuccessful is checked at once, so it is true only if the download-URL task has already
        // completed; callers poll it with waitUntil.
        return repo().getBoardFileStorageReference(roomId, name).getDownloadUrl().isSuccessful();
    }

    static void upload(String roomId, String... names) throws IOException {
        for (String name : names) {
            // Writes a local file under the app's cache directory, then uploads it under the same
            // name.
            File f = file(RuntimeEnvironment.getApplication().getCacheDir(), name, 4000);
            repo().getBoardFileStorageReference(roomId, name).putFile(Uri.fromFile(f));
            waitUntil(() -> inStorage(roomId, name));
        }
    }

    /**
     * For a .jpg name the bytes argument is ignored and a real 64x48 JPEG is written, so file(dir,
     * "a.jpg", 0) still yields a decodable image; other names get that many zero bytes.
     */
    static File file(File dir, String name, int bytes) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".jpg")) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[bytes]);
            }
        }
        return f;
    }

    static View rowAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        // Polls until the list has rows and the holder at this adapter position is bound; position
        // 0 maps to the first adapter item.
        waitUntil(() -> rows(list) != null && (row[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return row[0].itemView;
    }

    static List<String> contents(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // One tvContent text per adapter item, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(text(rowAt(list, i), R.id.tvContent));
        return texts;
    }

    static String shown(Activity activity, int id) {
        // Searches the whole window, so ids outside the content view are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps a row and starts the viewer it asks for. */
    static TalkBoardViewerActivity open(TalkBoardActivity board, int index, Intent[] started) {
        // Waits for at least index + 1 items before tapping, and keeps the viewer intent in
        // started[0] so back() can later return the viewer's result to the board.
        RecyclerView list = board.findViewById(R.id.rvBoardList);
        waitUntil(() -> list.getAdapter().getItemCount() > index);
        rowAt(list, index).performClick();
        started[0] = waitForStarted(board);
        return start(TalkBoardViewerActivity.class, started[0]);
    }

    static void back(Activity from, Activity to, Intent started) {
        // Hands the closing screen's result code and result intent to the screen that started it,
        // as if the system had returned from it.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static ListView menu(TalkBoardViewerActivity viewer) {
        // The menu button sits inside layoutInfo; idling the looper lets the popup window show
        // before it is read.
        viewer.findViewById(R.id.layoutInfo).findViewById(R.id.ibMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Descends through first children until the ListView, so the list must lie on that
        // first-child chain.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(content instanceof ListView)) content = ((ViewGroup) content).getChildAt(0);
        return (ListView) content;
    }

    static List<String> titles(ListView menu) {
        List<String> titles = new ArrayList<>();
        // Each adapter item of the popup's list is a MenuItem, so its title is the text shown.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) titles.add(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString());
        return titles;
    }

    static void choose(TalkBoardViewerActivity viewer, String title) {
        ListView menu = menu(viewer);
        // Fails with the wanted title as the message when the item is missing, e.g. an item only
        // the author's menu has.
        int i = titles(menu).indexOf(title);
        assertTrue(title, i >= 0);
        menu.performItemClick(null, i, i);
    }

    static TalkBoardRegistActivity write(TalkBoardActivity board, Intent[] started) {
        click(board, R.id.ibWrite);
        started[0] = waitForStarted(board);
        // A new post is started without a "board" extra; the editor is opened with a post only
        // from the viewer's edit item.
        assertNull(started[0].getParcelableExtra("board"));
        return start(TalkBoardRegistActivity.class, started[0]);
    }

    /** Types, saves and returns the post the editor gives back. */
    static Post save(TalkBoardRegistActivity regist, String content) {
        ((EditText) regist.findViewById(R.id.etContent)).setText(content);
        click(regist, R.id.ibConfirm);
        // Saving uploads and stores before the editor closes, so this waits for it to finish and
        // expects RESULT_OK.
        waitUntil(regist::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        return shadowOf(regist).getResultIntent().getParcelableExtra("board");
    }

    static void pick(Activity regist, Intent gallery, String type, String... paths) {
        // Fakes the gallery's answer: the chosen file paths under "medias" and the media kind
        // under "type".
        shadowOf(regist).receiveResult(gallery, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("medias", new ArrayList<>(List.of(paths))).putExtra("type", type));
    }

    // ---------------------------------------------------------------------------------- jobs

    @Test
    public void boardListsTheRoomsPostsNewestFirstInPagesWithReplyCounts() throws Exception {
        // Lee makes the room; the loop alternates writers, with even numbers by lee and odd by
        // park, so postId ends as post 22, the newest.
        String[] room = room("lee", "pass2");
        String postId = null;
        for (int i = 1; i <= 22; i++) postId = post(room[0], i % 2 == 0 ? "lee" : "park", "글 " + i, Post.PostType.NONE);
        // The callback is a Kotlin function type, so Java must return kotlin.Unit.INSTANCE; two
        // increments bring post 22 to 2 replies.
        for (int i = 0; i < 2; i++) repo().updateReplyCount(room[0], postId, true, n -> kotlin.Unit.INSTANCE);
        waitForReplyCount(room[0], postId, 2);

        TalkBoardActivity board = board(chat("kim", "1234", room[1]).get());
        RecyclerView list = board.findViewById(R.id.rvBoardList);
        // Of 22 posts only a first page of 20 loads.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        rows(list); // showing the last row loads the next page
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        // Newest first: index 0 is post 22, index 21 is post 1, and row 0 shows post 22's two
        // replies.
        List<String> texts = contents(list);
        assertEquals("글 22", texts.get(0));
        assertEquals("글 1", texts.get(21));
        assertEquals("댓글 2", text(rowAt(list, 0), R.id.tvReplyCount));

        Intent[] started = new Intent[1];
        // Tapping the top row passes post 22 to the viewer under "board".
        assertEquals(postId, open(board, 0, started).getIntent().<Post>getParcelableExtra("board").documentId);
        assertEquals(TalkBoardViewerActivity.class.getName(), started[0].getComponent().getClassName());
        write(board, started);
        assertEquals(TalkBoardRegistActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void writingPostsWithPhotosVideoOrFilesUploadsThemAndTellsTheRoom() throws Exception {
        // Kim both makes the room and writes, so only lee and park are checked for the new-post
        // push.
        String[] room = room("kim", "1234");
        ActivityController<TalkChatActivity> chat = chat("kim", "1234", room[1]);
        TalkBoardActivity board = board(chat.get());
        RecyclerView list = board.findViewById(R.id.rvBoardList);
        Intent[] started = new Intent[1];

        // photos from the gallery, uploaded with progress
        TalkBoardRegistActivity regist = write(board, started);
        click(regist, R.id.ibPhoto);
        // The photo button opens a dialog, and its load button starts the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLoadPhoto).performClick();
        Intent gallery = waitForStarted(regist);
        File dir = regist.getCacheDir();
        // Two picked images show as "2/8" in the photo counter.
        pick(regist, gallery, "IMAGE", file(dir, "a.jpg", 0).getPath(), file(dir, "b.jpg", 0).getPath());
        assertEquals("2/8", shown(regist, R.id.tvPhotoCount));
        ((EditText) regist.findViewById(R.id.etContent)).setText("주말 사진");
        click(regist, R.id.ibConfirm);
        // The progress dialog appears right after confirm, before the upload ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MultipleProgressDialog);
        waitUntil(regist::isFinishing);
        Post photos = shadowOf(regist).getResultIntent().getParcelableExtra("board");
        assertEquals(Post.PostType.IMAGE, photos.type);
        // The second photo's stored name is checked in storage, so every picked photo was
        // uploaded, not only the first.
        assertTrue(inStorage(room[0], photos.mediaFiles.get(1).get("name").toString()));
        back(regist, board, started[0]);
        assertEquals("주말 사진", contents(list).get(0));
        assertEquals("# 이미지 2개", text(rowAt(list, 0), R.id.tvMediaDescription));
        TalkTest.row(TalkTest.chatList(chat.get()), R.id.tvMeBoardContent, "주말 사진");
        waitUntil(() -> TalkTest.pushed("lee", "게시판: 새글") && TalkTest.pushed("park", "게시판: 새글"));

        // one video and its thumbnail
        regist = write(board, started);
        click(regist, R.id.ibVideo);
        gallery = waitForStarted(regist);
        // A 300,000-byte file whose metadata and frame are registered on Robolectric's shadow
        // retriever: 320x240 and 1000 ms long.
        String video = file(dir, "clip.mp4", 300_000).getPath();
        Map.of(METADATA_KEY_VIDEO_WIDTH, "320", METADATA_KEY_VIDEO_HEIGHT, "240", METADATA_KEY_DURATION, "1000")
                .forEach((key, value) -> ShadowMediaMetadataRetriever.addMetadata(video, key, value));
        // Frame at 500,000 µs, i.e. 0.5 s, inside the 1000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(video, 500_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        pick(regist, gallery, "VIDEO", video);
        assertEquals("1/1", shown(regist, R.id.tvVideoCount));
        Post clip = save(regist, "현장 영상");
        assertEquals(Post.PostType.VIDEO, clip.type);
        back(regist, board, started[0]);
        String clipName = clip.mediaFiles.get(0).get("name").toString();
        assertTrue(inStorage(room[0], clipName));
        // The thumbnail is stored under the video's name with .jpg and may appear after the editor
        // closes, hence the wait.
        waitUntil(() -> inStorage(room[0], clipName.replace(".mp4", ".jpg")));

        // files through the chooser
        regist = write(board, started);
        click(regist, R.id.ibFile);
        // A content Uri through the app's FileProvider, as a file chooser would return it; its
        // 2048 bytes become the stored size.
        Uri uri = FileProvider.getUriForFile(regist, "kr.co.obtefen.staff.provider", file(regist.getFilesDir(), "report.pdf", 2048));
        shadowOf(regist).receiveResult(waitForStarted(regist), Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("report.pdf", text(rowAt(regist.findViewById(R.id.rvSelectedFileList), 0), R.id.tvFileName));
        Post files = save(regist, "회의 자료");
        assertEquals(Post.PostType.FILE, files.type);
        assertEquals(2048L, files.mediaFiles.get(0).get("size"));
        assertTrue(inStorage(room[0], "report.pdf"));
        back(regist, board, started[0]);
        assertEquals("# 첨부 파일 1개", text(rowAt(list, 0), R.id.tvMediaDescription));
        // the board was empty when it opened: its end loads the first page, and each post shows once
        waitUntil(() -> !((SwipeRefreshLayout) board.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        // Newest first: the file post, then the video, then the photos.
        assertEquals(List.of("회의 자료", "현장 영상", "주말 사진"), contents(list));
        // The chat's board row for the video post shows its media summary in tvMeBoardFiles.
        TalkTest.row(TalkTest.chatList(chat.get()), R.id.tvMeBoardFiles, "# 동영상 1개");
    }

    @Test
    public void myPostIsEditedKeepingItsStoredVideoAndDeleted() throws Exception {
        String[] room = room("kim", "1234");
        // The video and its thumbnail are uploaded first, so the post refers to files already in
        // storage.
        upload(room[0], "clip.mp4", "clip.jpg");
        String id = post(room[0], "kim", "영상 공유", Post.PostType.VIDEO, "clip.mp4");
        // One reply, so the list can later show the count survived the edit.
        repo().updateReplyCount(room[0], id, true, n -> kotlin.Unit.INSTANCE);
        TalkBoardActivity board = board(chat("kim", "1234", room[1]).get());
        RecyclerView list = board.findViewById(R.id.rvBoardList);
        Intent[] toViewer = new Intent[1];
        TalkBoardViewerActivity viewer = open(board, 0, toViewer);
        // Kim wrote this post, so the menu has four items; for someone else's post it has two, as
        // the notice test shows.
        assertEquals(List.of("내용 공유하기", "공지 등록하기", "수정하기", "삭제하기"), titles(menu(viewer)));

        choose(viewer, "수정하기");
        Intent toEdit = waitForStarted(viewer);
        TalkBoardRegistActivity edit = start(TalkBoardRegistActivity.class, toEdit);
        assertEquals("영상 공유", ((EditText) edit.findViewById(R.id.etContent)).getText().toString());
        assertEquals("1/1", shown(edit, R.id.tvVideoCount));
        assertEquals(Post.PostType.VIDEO, save(edit, "영상 다시 공유").type);
        // Read from storage, not the screen: the new text is saved while the media entry still
        // names clip.mp4.
        DocumentSnapshot stored = stored(room[0], id);
        assertEquals("영상 다시 공유", stored.get("content"));
        assertEquals("clip.mp4", ((Map<?, ?>) ((List<?>) stored.get("mediaFiles")).get(0)).get("name"));
        back(edit, viewer, toEdit);
        assertEquals("영상 다시 공유", shown(viewer, R.id.tvContent));
        click(viewer, R.id.ibBack);
        back(viewer, board, toViewer[0]);
        // The board updates from the viewer's result and shows the edited text.
        waitUntil(() -> "영상 다시 공유".equals(contents(list).get(0)));
        assertEquals("댓글 1", text(rowAt(list, 0), R.id.tvReplyCount));

        viewer = open(board, 0, toViewer);
        choose(viewer, "삭제하기");
        MessageDialog confirm = waitForMessageDialog();
        assertEquals("게시글을 삭제할까요?", dialogText(confirm));
        // The confirm dialog's positive button runs the delete; the viewer then finishes and the
        // board drops the row.
        confirm.findViewById(R.id.btnPositive).performClick();
        waitUntil(viewer::isFinishing);
        back(viewer, board, toViewer[0]);
        assertEquals(0, list.getAdapter().getItemCount());
        // getBoardData gives null for the deleted post's snapshot.
        assertNull(repo().getBoardData(stored(room[0], id)));
    }

    /** Whether the notice banner shows once the chat has loaded. */
    static boolean banner(ActivityController<TalkChatActivity> chat) {
        // Waits for chat messages first, so the banner check does not run before the chat has
        // loaded.
        waitUntil(() -> TalkTest.chatList(chat.get()).getAdapter().getItemCount() > 0);
        return chat.get().findViewById(R.id.layoutNotice).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aPostMarkedAsNoticeIsTheChatsBannerUntilHiddenUnmarkedOrDeleted() throws Exception {
        String[] room = room("lee", "pass2");
        // Lee writes the post while kim views it, so kim's menu has no edit or delete.
        String id = post(room[0], "lee", "회의는 3시", Post.PostType.NONE);
        ActivityController<TalkChatActivity> chat = chat("kim", "1234", room[1]);
        assertTrue(!banner(chat));
        TalkBoardViewerActivity viewer = open(board(chat.get()), 0, new Intent[1]);
        assertEquals(List.of("내용 공유하기", "공지 등록하기"), titles(menu(viewer))); // not my post
        choose(viewer, "공지 등록하기");
        waitUntil(() -> Boolean.TRUE.equals(stored(room[0], id).get("notice")));
        // A notice gets " • 공지" appended to the date line.
        assertTrue(shown(viewer, R.id.tvDateTime).endsWith(" • 공지"));
        waitUntil(() -> TalkTest.pushed("lee", "게시판: 공지"));

        // the open chat gets the banner; tapping it opens the post; "나중에 보기" hides it for now
        waitUntil(() -> banner(chat));
        assertEquals("회의는 3시", shown(chat.get(), R.id.tvNoticeContent));
        click(chat.get(), R.id.layoutNotice);
        // Tapping the banner opens the viewer for the notice's post.
        assertEquals(id, waitForStarted(chat.get()).<Post>getParcelableExtra("board").documentId);
        click(chat.get(), R.id.ibShowButton);
        click(chat.get(), R.id.btnAfterSee);
        assertTrue(!banner(chat));

        // a later visit shows it again; "다시 보지 않기" hides it from kim for good
        ActivityController<TalkChatActivity> again = chat("kim", "1234", room[1]);
        assertTrue(banner(again));
        click(again.get(), R.id.btnNotShow);
        assertTrue(!banner(again));
        // A third visit by kim still hides it.
        assertTrue(!banner(chat("kim", "1234", room[1])));

        // lee still sees it, and unmarks it from the post the banner opens
        ActivityController<TalkChatActivity> lee = chat("lee", "pass2", room[1]);
        assertTrue(banner(lee));
        click(lee.get(), R.id.layoutNotice);
        // Lee opens the post from the banner, and the viewer started from that intent offers the
        // unmark item.
        choose(start(TalkBoardViewerActivity.class, waitForStarted(lee.get())), "공지 내리기");
        waitUntil(() -> Boolean.FALSE.equals(stored(room[0], id).get("notice")));
        assertTrue(!banner(chat("lee", "pass2", room[1])));

        // a notice whose post was deleted meanwhile says so
        String gone = post(room[0], "lee", "취소된 공지", Post.PostType.NONE);
        // Marked as notice directly through the repository.
        repo().setBoardNotice(room[0], gone, true, v -> { }, e -> { });
        ActivityController<TalkChatActivity> last = chat("lee", "pass2", room[1]);
        assertTrue(banner(last));
        // Deleted after the chat already shows the banner, so the banner still refers to the
        // deleted post when tapped.
        repo().deleteBoard(room[0], gone, v -> { }, e -> { });
        waitUntil(() -> repo().getBoardData(stored(room[0], gone)) == null);
        click(last.get(), R.id.layoutNotice);
        waitUntil(() -> "삭제된 게시글입니다.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void repliesLoadInPagesAndMyReplyIsAddedAndDeletedWithThePostsCount() throws Exception {
        String[] room = room("lee", "pass2");
        String id = post(room[0], "lee", "점심 메뉴", Post.PostType.NONE);
        // 21 replies alternating writers, with even numbers by lee and odd by park; each also
        // raises the post's reply count.
        for (int i = 1; i <= 21; i++) {
            repo().registReply(room[0], id, "답 " + i, i % 2 == 0 ? "lee" : "park", r -> { }, e -> { });
            repo().updateReplyCount(room[0], id, true, n -> kotlin.Unit.INSTANCE);
            // Keeps successive replies at least 2 ms apart, and idling runs the main-thread
            // callbacks of each round.
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitForReplyCount(room[0], id, 21);
        TalkBoardActivity board = board(chat("kim", "1234", room[1]).get());
        Intent[] toViewer = new Intent[1];
        TalkBoardViewerActivity viewer = open(board, 0, toViewer);
        RecyclerView replies = viewer.findViewById(R.id.rvReplyList);
        // A first page of 20 holds the newest replies, 2 to 21, oldest first, so "답 2" leads and
        // "답 1" waits for the earlier-page button.
        waitUntil(() -> replies.getAdapter().getItemCount() == 20);
        assertEquals("답 2", contents(replies).get(0));

        ((EditText) viewer.findViewById(R.id.etReply)).setText("저도요");
        // Kim's reply is appended after the 20 loaded rows at index 20, and the stored count goes
        // from 21 to 22.
        click(viewer, R.id.btnReply);
        waitUntil(() -> replies.getAdapter().getItemCount() == 21);
        assertEquals("저도요", contents(replies).get(20));
        waitForReplyCount(room[0], id, 22);

        click(viewer, R.id.btnLoadPrevReply); // the one older reply, nothing twice
        waitUntil(() -> replies.getAdapter().getItemCount() >= 22);
        // After loading the one older reply the 22 texts are all different, so no reply was added
        // twice; with nothing older left the button hides.
        assertEquals(22, new HashSet<>(contents(replies)).size());
        assertEquals("답 1", contents(replies).get(0));
        assertEquals(View.GONE, viewer.findViewById(R.id.btnLoadPrevReply).getVisibility());

        // only my reply has a menu; deleting it leaves a deleted row
        assertEquals(View.GONE, rowAt(replies, 20).findViewById(R.id.ibMenu).getVisibility());
        rowAt(replies, 21).findViewById(R.id.ibMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("삭제", popup.getMenu().getItem(0).getTitle().toString());
        // The popup's listener is called directly with its first item, the delete item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        waitUntil(() -> rowAt(replies, 21).findViewById(R.id.layoutDeletedReply).getVisibility() == View.VISIBLE);
        // The deleted reply stays as a row with its deleted layout, while the stored count drops
        // back to 21.
        waitForReplyCount(room[0], id, 21);

        click(viewer, R.id.ibBack);
        back(viewer, board, toViewer[0]);
        // The board takes the new count from the viewer's result.
        assertEquals("댓글 21", text(rowAt(board.findViewById(R.id.rvBoardList), 0), R.id.tvReplyCount));
    }

    @Test
    public void aPostsPhotosAndVideoOpenInThePhotoViewerAndItsFilesDownload() throws Exception {
        // All five files are uploaded before the posts, since the viewer and downloads fetch them
        // from storage.
        String[] room = room("kim", "1234");
        upload(room[0], "p1.jpg", "p2.jpg", "clip.jpg", "clip.mp4", "memo.txt");
        post(room[0], "kim", "사진", Post.PostType.IMAGE, "p1.jpg", "p2.jpg");
        post(room[0], "kim", "영상", Post.PostType.VIDEO, "clip.mp4");
        post(room[0], "kim", "메모", Post.PostType.FILE, "memo.txt");
        TalkBoardActivity board = board(chat("kim", "1234", room[1]).get());

        // Posts are listed newest first, so index 2 is the photo post, 1 the video and 0 the file
        // post.
        TalkBoardViewerActivity viewer = open(board, 2, new Intent[1]);
        rowAt(viewer.findViewById(R.id.rvPhotoList), 1).findViewById(R.id.ivPhoto).performClick();
        ViewPager2 pager = start(PhotoViewerActivity.class, waitForStarted(viewer)).findViewById(R.id.viewPagerPhoto);
        // The pager holds both photos and opens on the tapped one, the second.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        viewer = open(board, 1, new Intent[1]);
        click(viewer, R.id.ivThumbnail);
        Intent toVideo = waitForStarted(viewer);
        // The video thumbnail opens the photo viewer with "video" set to true.
        assertTrue(toVideo.getBooleanExtra("video", false));
        click(start(PhotoViewerActivity.class, toVideo), R.id.ibDownload);
        // The saved video's name in the toast is a number, so the test matches digits rather than
        // an exact name.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("Download/\\d+\\.mp4\\(으\\)로 저장했어요\\."));

        viewer = open(board, 0, new Intent[1]);
        View fileRow = rowAt(viewer.findViewById(R.id.rvFileList), 0);
        assertEquals("memo.txt", text(fileRow, R.id.tvFileName));
        // Tapping the file row asks for confirmation first; the positive button starts the
        // download, and it is saved under its own name.
        fileRow.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Download/memo.txt(으)로 저장했어요.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
