/*
 * Lists one chat room's board posts from Firestore through ChatRoomRepository, 20 documents per
 * page, using lastSnapshot as the paging cursor. A pull-to-refresh empties the list, resets the
 * cursor and reloads. Scrolling until the last item is fully visible fetches the next page.
 * Writing and viewing a post open other activities for a result. onActivityResult then puts a new
 * post at the top, or replaces or removes the post at the adapter's selected position. The screen
 * needs launch extras, and without them it closes at once.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.TalkBoardAdapter;
import kr.co.obtefen.staff.data.ChatRoom;
import kr.co.obtefen.staff.data.Post;
import kr.co.obtefen.staff.util.AppUtils;
import kr.co.obtefen.staff.util.ChatRoomRepository;

import app.binding.ActivityTalkBoardBinding;

public final class TalkBoardActivity extends BaseActivity {

    private final Context context = this;

    private ActivityTalkBoardBinding binding;

    private ActivityTalkBoardBinding getBinding() {
        // inflated on first use
        if (binding == null) {
            binding = ActivityTalkBoardBinding.inflate(getLayoutInflater());
        }
        return binding;
    }

    /**
     * Taken from the "room" extra; its documentId keys every board query, and it is forwarded to
     * the register and viewer screens.
     */
    private ChatRoom room;

    private TalkBoardAdapter boardListAdapter;

    /**
     * Paging cursor: the last document of the most recent page, passed to the repository so the
     * next query continues after it; null means start from the first page.
     */
    private DocumentSnapshot lastSnapshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());

        Bundle extras = getIntent().getExtras();
        // Returning before view setup keeps loadBoardList from running when there is no room data.
        if (extras == null) {
            AppUtils.INSTANCE.showToast(context, "데이터 확인 도중 오류가 발생했습니다.");
            finish();
            return;
        }
        room = (ChatRoom) extras.getParcelable("room");

        setActionBar();
        initView();
        initListener();
        setViewValue();
        loadBoardList();
    }

    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);

        ((TextView) findViewById(R.id.tvActivityTitle)).setText(R.string.board);
        ((ImageButton) findViewById(R.id.ibWrite)).setVisibility(View.VISIBLE);
    }

    private void initView() {
        // Demands a longer pull, 300 pixels, before a refresh starts.
        getBinding().swipeRefreshLayout.setDistanceToTriggerSync(300);

        AppUtils.INSTANCE.setRecyclerViewCommonSetting(context, getBinding().rvBoardList, true);
    }

    private void initListener() {
        // The list is emptied and the cursor reset before reloading, so the reload fetches page
        // one into an empty adapter instead of appending after old rows.
        getBinding().swipeRefreshLayout.setOnRefreshListener(() -> {
            boardListAdapter.getBoardList().clear();
            boardListAdapter.notifyDataSetChanged();

            lastSnapshot = null;

            loadBoardList();
        });

        getBinding().rvBoardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                // load the next page once the last item is fully visible
                if (lastPosition > 0 && lastPosition == boardListAdapter.getItemCount() - 1) {
                    loadBoardList();
                }
            }
        });
    }

    private void setViewValue() {
        boardListAdapter = new TalkBoardAdapter(context);
        getBinding().rvBoardList.setAdapter(boardListAdapter);
    }

    private void loadBoardList() {
        // The spinner is shown for every load and hidden in both the success and the failure
        // callback.
        getBinding().swipeRefreshLayout.setRefreshing(true);

        ChatRoomRepository.Companion.getInstance().loadBoardList(room.documentId, 20, lastSnapshot, (QuerySnapshot queryDocumentSnapshots) -> {
            int prevBoardListRowCount = boardListAdapter.getItemCount();
            for (DocumentSnapshot snapshot : queryDocumentSnapshots.getDocuments()) {
                // The cursor advances on every document, including skipped ones, so the next page
                // starts after the duplicates; an empty result leaves both the cursor and the list
                // unchanged.
                lastSnapshot = snapshot;

                // A post already listed, such as one just added at the top, is skipped.
                if (boardListAdapter.existsBoardData(snapshot.getId())) {
                    continue;
                }

                Post board = ChatRoomRepository.Companion.getInstance().getBoardData(snapshot);
                boardListAdapter.getBoardList().add(board);
            }

            // Example: with 20 rows already present and 20 new documents returned, positions 20
            // to 39 are reported as inserted. Skipped documents are not counted.
            boardListAdapter.notifyItemRangeInserted(prevBoardListRowCount, boardListAdapter.getItemCount() - prevBoardListRowCount);
            getBinding().swipeRefreshLayout.setRefreshing(false);
        }, (Exception e) -> {
            e.printStackTrace();
            AppUtils.INSTANCE.showToast(context, "게시판 데이터를 불러오는 도중 오류가 발생했습니다.");
            getBinding().swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // A newly written post goes to position 0 and the list scrolls there.
        if (requestCode == REQUEST_REGIST) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Post board = (Post) extras.getParcelable("board");
                    boardListAdapter.getBoardList().add(0, board);
                    boardListAdapter.notifyItemInserted(0);
                    getBinding().rvBoardList.smoothScrollToPosition(0);
                }
            }
        } else if (requestCode == REQUEST_VIEWER) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The adapter's recorded selection marks the post the viewer was opened for;
                    // "isDelete" defaults to false, so a result without it replaces that post with
                    // the returned one.
                    int index = boardListAdapter.getSelectedPosition();
                    if (extras.getBoolean("isDelete", false)) {
                        boardListAdapter.getBoardList().remove(index);
                        boardListAdapter.notifyItemRemoved(index);
                    } else {
                        Post board = (Post) extras.getParcelable("board");
                        boardListAdapter.getBoardList().set(index, board);
                        boardListAdapter.notifyItemChanged(index);
                    }
                    // Clearing the selection keeps a later viewer result from acting on this stale
                    // position.
                    boardListAdapter.clearSelectedPosition();
                }
            }
        }
    }

    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibBack) {
            finish();
        } else if (id == R.id.ibWrite) {
            // A null board opens the register screen for a new post rather than an edit.
            runTalkBoardRegistActivity(null);
        }
    }

    /**
     * Whatever comes back under REQUEST_REGIST is inserted at the top, whether or not a board was
     * passed in.
     */
    public final void runTalkBoardRegistActivity(Post board) {
        Intent i = new Intent(context, TalkBoardRegistActivity.class);
        i.putExtra("room", room);
        i.putExtra("board", board);
        startActivityForResult(i, REQUEST_REGIST);
    }

    public final void runTalkBoardViewerActivity(Post board) {
        Intent i = new Intent(context, TalkBoardViewerActivity.class);
        i.putExtra("room", room);
        i.putExtra("board", board);
        startActivityForResult(i, REQUEST_VIEWER);
    }

    /**
     * These request codes tell the two results apart in onActivityResult; as instance fields they
     * are set when the object is constructed, before onCreate runs.
     */
    private final int REQUEST_REGIST = 1;
    private final int REQUEST_VIEWER = 2;
}
