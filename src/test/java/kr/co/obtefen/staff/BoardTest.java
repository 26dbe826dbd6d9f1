package kr.co.obtefen.staff;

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
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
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
import java.util.List;
import java.util.Map;

import kr.co.obtefen.staff.activity.MainActivity;
import kr.co.obtefen.staff.activity.MyGallaryActivity;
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

    static final List<String> USERS = List.of("kim", "lee", "park");

    static ChatRoomRepository repo() {
        return ChatRoomRepository.getInstance();
    }

    /** Logs in, makes a room of USERS with one chat and returns [room id, room name]. */
    static String[] room(String user, String password) {
        MainActivity main = login(user, password, false);
        String name = TalkTest.unique("게시판방");
        return new String[] {TalkTest.groupRoomWithChat(main, USERS, name, "안녕하세요"), name};
    }

    /** Logs in and opens the room's chat from the talk screen's room list. */
    static ActivityController<TalkChatActivity> chat(String user, String password, String roomName) {
        return TalkTest.openRoom(TalkTest.openTalk(login(user, password, false)), roomName);
    }

    /** Opens the board from the chat room's drawer. */
    static TalkBoardActivity board(Activity chat) {
        click(chat, R.id.layoutBoard);
        Intent intent = waitForStarted(chat);
        assertEquals(TalkBoardActivity.class.getName(), intent.getComponent().getClassName());
        return start(TalkBoardActivity.class, intent);
    }

    /** Stores a post the way the editor does and returns its id. */
    static String post(String roomId, String register, String content, Post.PostType type, String... names) {
        List<Map<String, Object>> media = new ArrayList<>();
        for (String n : names) media.add(new HashMap<>(Map.of("name", n, "size", 3L)));
        String[] id = new String[1];
        repo().registBoard(roomId, content, register, type, media, false, s -> id[0] = s.getId(), e -> { });
        waitUntil(() -> id[0] != null);
        return id[0];
    }

    static DocumentSnapshot stored(String roomId, String postId) {
        DocumentSnapshot[] found = new DocumentSnapshot[1];
        repo().loadBoardData(roomId, postId, s -> found[0] = s, e -> { });
        waitUntil(() -> found[0] != null);
        return found[0];
    }

    static boolean inStorage(String roomId, String name) {
        return repo().getBoardFileStorageReference(roomId, name).getDownloadUrl().isSuccessful();
    }

    /** Uploads a file into the room's board storage under its own name. */
    static void upload(String roomId, File f) {
        boolean[] done = new boolean[1];
        repo().getBoardFileStorageReference(roomId, f.getName()).putFile(Uri.fromFile(f)).addOnSuccessListener(t -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    /** Taps the list's row {@code index}; returns the viewer started for it and its intent. */
    static TalkBoardViewerActivity open(TalkBoardActivity board, int index, Intent[] started) {
        RecyclerView list = board.findViewById(R.id.rvBoardList);
        waitUntil(() -> list.getAdapter().getItemCount() > index);
        rows(list).get(index).performClick();
        started[0] = waitForStarted(board);
        return start(TalkBoardViewerActivity.class, started[0]);
    }

    /** Opens the post's menu and returns the titles it offers. */
    static List<String> menu(TalkBoardViewerActivity viewer) {
        viewer.findViewById(R.id.layoutInfo).findViewById(R.id.ibMenu).performClick();
        List<String> titles = new ArrayList<>();
        ListView items = popupList();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    static ListView popupList() {
        shadowOf(Looper.getMainLooper()).idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(content instanceof ListView)) content = ((ViewGroup) content).getChildAt(0);
        return (ListView) content;
    }

    /** Picks the item titled {@code title} in the popup menu on screen. */
    static void choose(String title) {
        ListView items = popupList();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static File file(Activity activity, String name, int bytes) throws IOException {
        File f = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".jpg")) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[bytes]);
            }
        }
        return f;
    }

    static List<String> contents(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) texts.add(text(row, R.id.tvContent));
        return texts;
    }

    /** Types the text, saves, waits for the editor to close and returns its result. */
    static Post save(TalkBoardRegistActivity regist, String content) {
        ((EditText) regist.findViewById(R.id.etContent)).setText(content);
        click(regist, R.id.ibConfirm);
        waitUntil(regist::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        return shadowOf(regist).getResultIntent().getParcelableExtra("board");
    }

    static TalkBoardRegistActivity write(TalkBoardActivity board, Intent[] started) {
        click(board, R.id.ibWrite);
        started[0] = waitForStarted(board);
        assertEquals(TalkBoardRegistActivity.class.getName(), started[0].getComponent().getClassName());
        return start(TalkBoardRegistActivity.class, started[0]);
    }

    // ---------------------------------------------------------------------------------- jobs

    @Test
    public void boardListsTheRoomsPostsNewestFirstInPagesWithReplyCounts() throws Exception {
        String[] room = room("lee", "pass2");
        String newest = null;
        for (int i = 1; i <= 22; i++) {
            newest = post(room[0], i % 2 == 0 ? "lee" : "park", "글 " + i, Post.PostType.NONE);
            Thread.sleep(2);
        }
        String postId = newest;
        for (int i = 0; i < 2; i++) repo().updateReplyCount(room[0], postId, true, n -> kotlin.Unit.INSTANCE);
        waitUntil(() -> Long.valueOf(2).equals(stored(room[0], postId).getLong("replyCount")));

        TalkBoardActivity board = board(chat("kim", "1234", room[1]).get());
        RecyclerView list = board.findViewById(R.id.rvBoardList);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        rows(list); // showing the last row loads the next page
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        List<String> texts = contents(list);
        assertEquals("글 22", texts.get(0));
        assertEquals("글 1", texts.get(21));
        View top = rows(list).get(0);
        assertEquals("댓글 2", text(top, R.id.tvReplyCount));
        assertEquals("이서연 팀장", text(top, R.id.tvName));
        assertEquals(View.GONE, rows(list).get(1).findViewById(R.id.tvReplyCount).getVisibility());

        top.performClick();
        Intent viewer = waitForStarted(board);
        assertEquals(TalkBoardViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(postId, ((Post) viewer.getParcelableExtra("board")).documentId);
        click(board, R.id.ibWrite);
        Intent write = waitForStarted(board);
        assertEquals(TalkBoardRegistActivity.class.getName(), write.getComponent().getClassName());
        assertNull(write.getParcelableExtra("board"));
    }

    @Test
    public void writingPostsWithPhotosVideoOrFilesUploadsThemAndTellsTheRoom() throws Exception {
        String[] room = room("kim", "1234");
        ActivityController<TalkChatActivity> chat = chat("kim", "1234", room[1]);
        TalkBoardActivity board = board(chat.get());
        RecyclerView list = board.findViewById(R.id.rvBoardList);
        Intent[] started = new Intent[1];

        // photos, picked from the gallery
        TalkBoardRegistActivity regist = write(board, started);
        click(regist, R.id.ibPhoto);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLoadPhoto).performClick();
        Intent gallery = waitForStarted(regist);
        assertEquals(MyGallaryActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(List.of(file(regist, "a.jpg", 0).getPath(), file(regist, "b.jpg", 0).getPath()));
        shadowOf(regist).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("medias", picked).putExtra("type", "IMAGE"));
        assertEquals("2/8", text(regist.getWindow().getDecorView(), R.id.tvPhotoCount));
        assertEquals(2, rows(regist.findViewById(R.id.rvSelectedPhotoList)).size());
        ((EditText) regist.findViewById(R.id.etContent)).setText("주말 사진");
        click(regist, R.id.ibConfirm);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MultipleProgressDialog);
        waitUntil(regist::isFinishing);
        Post photos = shadowOf(regist).getResultIntent().getParcelableExtra("board");
        assertEquals(Post.PostType.IMAGE, photos.type);
        for (Map<String, Object> m : photos.mediaFiles) assertTrue(inStorage(room[0], m.get("name").toString()));
        shadowOf(board).receiveResult(started[0], Activity.RESULT_OK, shadowOf(regist).getResultIntent());
        assertEquals("주말 사진", contents(list).get(0));
        assertEquals("# 이미지 2개", text(rows(list).get(0), R.id.tvMediaDescription));
        TalkTest.row(TalkTest.chatList(chat.get()), R.id.tvMeBoardContent, "주말 사진");
        waitUntil(() -> TalkTest.pushed("lee", "게시판: 새글") && TalkTest.pushed("park", "게시판: 새글"));
        assertEquals("주말 사진", stored(room[0], photos.documentId).get("content"));

        // one video: its thumbnail shows, both go up
        regist = write(board, started);
        click(regist, R.id.ibVideo);
        gallery = waitForStarted(regist);
        String video = file(regist, "clip.mp4", 300_000).getPath();
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(video, 500_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        shadowOf(regist).receiveResult(gallery, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("medias", new ArrayList<>(List.of(video))).putExtra("type", "VIDEO"));
        assertEquals("1/1", text(regist.getWindow().getDecorView(), R.id.tvVideoCount));
        assertEquals(View.GONE, regist.findViewById(R.id.ibPhoto).getVisibility());
        Post clip = save(regist, "현장 영상");
        assertEquals(Post.PostType.VIDEO, clip.type);
        String clipName = clip.mediaFiles.get(0).get("name").toString();
        assertTrue(inStorage(room[0], clipName));
        waitUntil(() -> inStorage(room[0], clipName.replace(".mp4", ".jpg")));

        // files, picked through the chooser
        regist = write(board, started);
        click(regist, R.id.ibFile);
        Intent chooser = waitForStarted(regist);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File doc = new File(regist.getFilesDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write(new byte[2048]);
        }
        Uri uri = FileProvider.getUriForFile(regist, "kr.co.obtefen.staff.provider", doc);
        shadowOf(regist).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("report.pdf", text(rows(regist.findViewById(R.id.rvSelectedFileList)).get(0), R.id.tvFileName));
        Post files = save(regist, "회의 자료");
        assertEquals(Post.PostType.FILE, files.type);
        assertEquals(2048L, files.mediaFiles.get(0).get("size"));
        assertTrue(inStorage(room[0], "report.pdf"));
        shadowOf(board).receiveResult(started[0], Activity.RESULT_OK, shadowOf(regist).getResultIntent());
        assertEquals("# 첨부 파일 1개", text(rows(list).get(0), R.id.tvMediaDescription));
        TalkTest.row(TalkTest.chatList(chat.get()), R.id.tvMeBoardFiles, "# 동영상 1개");
    }
    @Test
    public void myPostIsEditedKeepingItsStoredVideoAndDeleted() throws Exception {
        String[] room = room("kim", "1234");
        Activity app = start(Activity.class, new Intent());
        upload(room[0], file(app, "clip.mp4", 5000));
        upload(room[0], file(app, "clip.jpg", 0));
        String id = post(room[0], "kim", "영상 공유", Post.PostType.VIDEO, "clip.mp4");
        repo().updateReplyCount(room[0], id, true, n -> kotlin.Unit.INSTANCE);
        TalkBoardActivity board = board(chat("kim", "1234", room[1]).get());
        Intent[] toViewer = new Intent[1];
        TalkBoardViewerActivity viewer = open(board, 0, toViewer);
        assertEquals("영상 공유", shown(viewer, R.id.tvContent));

        assertEquals(List.of("내용 공유하기", "공지 등록하기", "수정하기", "삭제하기"), menu(viewer));
        choose("수정하기");
        Intent toEdit = waitForStarted(viewer);
        TalkBoardRegistActivity edit = start(TalkBoardRegistActivity.class, toEdit);
        assertEquals("영상 공유", ((EditText) edit.findViewById(R.id.etContent)).getText().toString());
        assertEquals("1/1", shown(edit, R.id.tvVideoCount));
        Post edited = save(edit, "영상 다시 공유");
        assertEquals(Post.PostType.VIDEO, edited.type);
        DocumentSnapshot stored = stored(room[0], id);
        assertEquals("영상 다시 공유", stored.get("content"));
        assertEquals("VIDEO", stored.get("type"));
        assertEquals("clip.mp4", ((Map<?, ?>) ((List<?>) stored.get("mediaFiles")).get(0)).get("name"));
        shadowOf(viewer).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("영상 다시 공유", shown(viewer, R.id.tvContent));
        click(viewer, R.id.ibBack);
        shadowOf(board).receiveResult(toViewer[0], shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        RecyclerView list = board.findViewById(R.id.rvBoardList);
        waitUntil(() -> "영상 다시 공유".equals(contents(list).get(0)));
        assertEquals("댓글 1", text(rows(list).get(0), R.id.tvReplyCount));

        viewer = open(board, 0, toViewer);
        menu(viewer);
        choose("삭제하기");
        MessageDialog confirm = waitForMessageDialog();
        assertEquals("게시글을 삭제할까요?", dialogText(confirm));
        confirm.findViewById(R.id.btnPositive).performClick();
        waitUntil(viewer::isFinishing);
        shadowOf(board).receiveResult(toViewer[0], shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(repo().getBoardData(stored(room[0], id)));
    }
    static View banner(ActivityController<TalkChatActivity> chat) {
        return chat.get().findViewById(R.id.layoutNotice);
    }

    /** Waits until the chat has loaded its history (and its notice), then tells if the banner shows. */
    static boolean bannerShown(ActivityController<TalkChatActivity> chat) {
        waitUntil(() -> TalkTest.chatList(chat.get()).getAdapter().getItemCount() > 0);
        return banner(chat).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aPostMarkedAsNoticeIsTheChatsBannerUntilHiddenUnmarkedOrDeleted() {
        String[] room = room("lee", "pass2");
        String id = post(room[0], "lee", "회의는 3시", Post.PostType.NONE);
        ActivityController<TalkChatActivity> chat = chat("kim", "1234", room[1]);
        assertTrue(!bannerShown(chat));
        TalkBoardViewerActivity viewer = open(board(chat.get()), 0, new Intent[1]);
        assertEquals(List.of("내용 공유하기", "공지 등록하기"), menu(viewer)); // not my post
        choose("공지 등록하기");
        waitUntil(() -> Boolean.TRUE.equals(stored(room[0], id).get("notice")));
        assertTrue(shown(viewer, R.id.tvDateTime).endsWith(" • 공지"));
        waitUntil(() -> TalkTest.pushed("lee", "게시판: 공지"));

        // the open chat gets the banner; tapping it opens the post; "나중에 보기" hides it for now
        waitUntil(() -> banner(chat).getVisibility() == View.VISIBLE);
        assertEquals("회의는 3시", shown(chat.get(), R.id.tvNoticeContent));
        click(chat.get(), R.id.layoutNotice);
        Intent toPost = waitForStarted(chat.get());
        assertEquals(TalkBoardViewerActivity.class.getName(), toPost.getComponent().getClassName());
        assertEquals(id, ((Post) toPost.getParcelableExtra("board")).documentId);
        click(chat.get(), R.id.ibShowButton);
        click(chat.get(), R.id.btnAfterSee);
        assertEquals(View.GONE, banner(chat).getVisibility());

        // a later visit shows it again; "다시 보지 않기" hides it for kim for good
        ActivityController<TalkChatActivity> again = chat("kim", "1234", room[1]);
        assertTrue(bannerShown(again));
        click(again.get(), R.id.btnNotShow);
        assertEquals(View.GONE, banner(again).getVisibility());
        assertTrue(!bannerShown(chat("kim", "1234", room[1])));

        // lee still sees it, and unmarks it from the post the banner opens
        ActivityController<TalkChatActivity> lee = chat("lee", "pass2", room[1]);
        assertTrue(bannerShown(lee));
        click(lee.get(), R.id.layoutNotice);
        TalkBoardViewerActivity leeViewer = start(TalkBoardViewerActivity.class, waitForStarted(lee.get()));
        assertTrue(menu(leeViewer).contains("공지 내리기"));
        choose("공지 내리기");
        waitUntil(() -> Boolean.FALSE.equals(stored(room[0], id).get("notice")));
        assertTrue(!bannerShown(chat("lee", "pass2", room[1])));

        // a notice whose post was deleted meanwhile says so
        String gone = post(room[0], "lee", "취소된 공지", Post.PostType.NONE);
        repo().setBoardNotice(room[0], gone, true, v -> { }, e -> { });
        ActivityController<TalkChatActivity> last = chat("lee", "pass2", room[1]);
        assertTrue(bannerShown(last));
        repo().deleteBoard(room[0], gone, v -> { }, e -> { });
        waitUntil(() -> repo().getBoardData(stored(room[0], gone)) == null);
        click(last.get(), R.id.layoutNotice);
        waitUntil(() -> "삭제된 게시글입니다.".equals(ShadowToast.getTextOfLatestToast()));
    }
    @Test
    public void repliesLoadInPagesAndMyReplyIsAddedAndDeletedWithThePostsCount() throws Exception {
        String[] room = room("lee", "pass2");
        String id = post(room[0], "lee", "점심 메뉴", Post.PostType.NONE);
        for (int i = 1; i <= 21; i++) {
            repo().registReply(room[0], id, "답 " + i, i % 2 == 0 ? "lee" : "park", r -> { }, e -> { });
            repo().updateReplyCount(room[0], id, true, n -> kotlin.Unit.INSTANCE);
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitUntil(() -> Long.valueOf(21).equals(stored(room[0], id).getLong("replyCount")));
        TalkBoardActivity board = board(chat("kim", "1234", room[1]).get());
        Intent[] toViewer = new Intent[1];
        TalkBoardViewerActivity viewer = open(board, 0, toViewer);
        RecyclerView replies = viewer.findViewById(R.id.rvReplyList);
        waitUntil(() -> replies.getAdapter().getItemCount() == 20);
        assertEquals("답 2", contents(replies).get(0));
        assertEquals("답 21", contents(replies).get(19));

        ((EditText) viewer.findViewById(R.id.etReply)).setText("저도요");
        click(viewer, R.id.btnReply);
        waitUntil(() -> replies.getAdapter().getItemCount() == 21);
        assertEquals("저도요", contents(replies).get(20));
        waitUntil(() -> Long.valueOf(22).equals(stored(room[0], id).getLong("replyCount")));

        click(viewer, R.id.btnLoadPrevReply); // the one older reply, nothing twice
        waitUntil(() -> replies.getAdapter().getItemCount() >= 22);
        assertEquals(22, new java.util.HashSet<>(contents(replies)).size());
        assertEquals("답 1", contents(replies).get(0));
        assertEquals(View.GONE, viewer.findViewById(R.id.btnLoadPrevReply).getVisibility());

        // only my reply has a menu; deleting it leaves a deleted row
        View mine = rows(replies).get(21);
        assertEquals(View.GONE, rows(replies).get(20).findViewById(R.id.ibMenu).getVisibility());
        mine.findViewById(R.id.ibMenu).performClick();
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("삭제", popup.getMenu().getItem(0).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        waitUntil(() -> rows(replies).get(21).findViewById(R.id.layoutDeletedReply).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows(replies).get(21).findViewById(R.id.layoutReply).getVisibility());
        waitUntil(() -> Long.valueOf(21).equals(stored(room[0], id).getLong("replyCount")));

        click(viewer, R.id.ibBack);
        shadowOf(board).receiveResult(toViewer[0], shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals("댓글 21", text(rows(board.findViewById(R.id.rvBoardList)).get(0), R.id.tvReplyCount));
    }
    @Test
    public void aPostsPhotosAndVideoOpenInThePhotoViewerAndItsFilesDownload() throws Exception {
        String[] room = room("kim", "1234");
        Activity app = start(Activity.class, new Intent());
        for (String n : List.of("p1.jpg", "p2.jpg", "clip.jpg")) upload(room[0], file(app, n, 0));
        upload(room[0], file(app, "clip.mp4", 4000));
        upload(room[0], file(app, "memo.txt", 700));
        post(room[0], "kim", "사진", Post.PostType.IMAGE, "p1.jpg", "p2.jpg");
        Thread.sleep(2);
        post(room[0], "kim", "영상", Post.PostType.VIDEO, "clip.mp4");
        Thread.sleep(2);
        post(room[0], "kim", "메모", Post.PostType.FILE, "memo.txt");
        TalkBoardActivity board = board(chat("kim", "1234", room[1]).get());

        TalkBoardViewerActivity viewer = open(board, 2, new Intent[1]);
        rows(viewer.findViewById(R.id.rvPhotoList)).get(1).findViewById(R.id.ivPhoto).performClick();
        Intent toPhotos = waitForStarted(viewer);
        ViewPager2 pager = start(PhotoViewerActivity.class, toPhotos).findViewById(R.id.viewPagerPhoto);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        viewer = open(board, 1, new Intent[1]);
        click(viewer, R.id.ivThumbnail);
        Intent toVideo = waitForStarted(viewer);
        assertTrue(toVideo.getBooleanExtra("video", false));
        PhotoViewerActivity video = start(PhotoViewerActivity.class, toVideo);
        click(video, R.id.ibDownload);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("Download/\\d+\\.mp4\\(으\\)로 저장했어요\\."));

        viewer = open(board, 0, new Intent[1]);
        View fileRow = rows(viewer.findViewById(R.id.rvFileList)).get(0);
        assertEquals("memo.txt", text(fileRow, R.id.tvFileName));
        fileRow.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Download/memo.txt(으)로 저장했어요.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
