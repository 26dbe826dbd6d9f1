/*
 * Shows the logged-in staff member's market trade posts in a paged, pull-to-refresh list, and lets
 * the user mark several posts as trade-complete at once. BoardListTask fetches pages of 20
 * starting at lastLoadedPosition. That offset grows as pages are appended and goes back to 0 on a
 * reload, and scrolling to the last fully visible row asks for the next page. Completing posts is
 * a chain that walks the selected list by index. loadSelectBuyerList skips posts already COMPLETE,
 * BuyerSelectTask fetches candidates and shows a picker, and SaveBuyerTask saves the choice and
 * the status before moving to the next index. When the index reaches the list size, a summary
 * dialog reloads the list and leaves select mode.
 */
package kr.co.obtefen.staff.fragment;

import static android.app.Activity.RESULT_OK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api2.MembershipApi;
import app.binding.FragmentMarketSellHistoryBinding;
import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.MarketViewerActivity;
import kr.co.obtefen.staff.adapter.MarketBoardAdapter;
import kr.co.obtefen.staff.adapter.MarketBuyerAdapter;
import kr.co.obtefen.staff.data.BoardReply;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.data.TradePost;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * Serves as the adapter's callback for opening a post and as the click handler for the top and
 * complete buttons, so both kinds of event route back into this fragment.
 */
public final class MarketBoardFragment extends Fragment implements MarketBoardAdapter.BoardCallback, View.OnClickListener {

    /**
     * Captured once in onCreate and then shared by the adapter, the dialogs and all three tasks.
     */
    private Context context;
    private FragmentMarketSellHistoryBinding binding;
    private StaffUserInfo loginUser;
    private MarketBoardAdapter boardAdapter;
    /**
     * Request code for the viewer activity; only results carrying it can trigger a reload.
     */
    private final int REQUEST_VIEW = 2;

    /**
     * Server offset for the next page, which is also the start index passed to
     * notifyItemRangeInserted; after two full pages of 20 it is 40.
     */
    private int lastLoadedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails at creation if the fragment is not attached, rather than later inside a task.
        context = Objects.requireNonNull(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMarketSellHistoryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setViewValue must run before loadBoardList because it sets loginUser and creates
        // boardAdapter, and BoardListTask reads both.
        initView(view);
        initListener();
        setViewValue();
        loadBoardList(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the viewer causes a full reload; any other result keeps the
        // current rows and offset.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_VIEW)
            loadBoardList(true);
    }

    private void initListener() {
        binding.layoutSwipe.setOnRefreshListener(
                () -> loadBoardList(true)
        );
        binding.ibTop.setOnClickListener(this);
        binding.btnAllCompleting.setOnClickListener(this);
        binding.rvBoardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top button is scaled to 0 when row 0 is fully visible or no row is (-1), and
                // to full size otherwise.
                if (((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findFirstCompletelyVisibleItemPosition() <= 0) {
                    binding.ibTop.animate().scaleX(0);
                    binding.ibTop.animate().scaleY(0);
                } else {
                    binding.ibTop.animate().scaleX(1);
                    binding.ibTop.animate().scaleY(1);
                }

                int lastCompletelyPosition = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
                // -1 means no row is fully visible, for example on an empty list, so the paging
                // check is skipped.
                if (lastCompletelyPosition < 0) return;
                // Fetches the next page when the last adapter row is fully shown and no load is
                // running, since every BoardListTask turns the spinner on. With 20 rows loaded,
                // reaching position 19 requests rows from offset 20.
                if (lastCompletelyPosition == Objects.requireNonNull(boardAdapter).getItemCount() - 1
                        && !binding.layoutSwipe.isRefreshing())
                    loadBoardList(false);
            }
        });
    }

    private void initView(@NonNull View view) {
        // How far, in pixels, the user must pull before a refresh fires.
        binding.layoutSwipe.setDistanceToTriggerSync(300);
        binding.rvBoardList.setItemAnimator(null);

        AppUtils.INSTANCE.setRecyclerViewCommonSetting(context, binding.rvBoardList, true);
    }

    private void setViewValue() {
        // loginUser's userId is read later on background threads by all three tasks.
        loginUser = MainApplication.Companion.getInstance().getLoginUser();

        binding.layoutEmpty.setVisibility(View.GONE);
        // The top button starts hidden until the scroll listener scales it up.
        binding.ibTop.setScaleX(0);
        binding.ibTop.setScaleY(0);

        boardAdapter = new MarketBoardAdapter(context, this, true);
        binding.rvBoardList.setAdapter(boardAdapter);
        binding.progressBar.setVisibility(View.GONE);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadBoardList(boolean isReload) {
        // A reload resets the offset and empties the adapter before fetching, so the first page is
        // inserted at 0 rather than at a stale index.
        if (isReload) {
            lastLoadedPosition = 0;
            Objects.requireNonNull(boardAdapter).clearList();
            Objects.requireNonNull(boardAdapter).notifyDataSetChanged();
        }
        // A new task is started for each call; rows are appended only in its onPostExecute on the
        // main thread.
        new BoardListTask().execute();
    }

    /**
     * Lets callers outside the fragment leave or query the adapter's select mode.
     */
    public void hideSelectMode() {
        Objects.requireNonNull(boardAdapter).offSelectMode();
    }

    public boolean isSelectMode() {
        return Objects.requireNonNull(boardAdapter).isSelectMode();
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.ibTop:
                Objects.requireNonNull(binding.rvBoardList).smoothScrollToPosition(0);
                break;
            case R.id.btnAllCompleting:
                // The complete button works in steps: it does nothing on an empty list, the first
                // press turns on select mode, and a press while selecting asks to confirm
                // completing the selected posts.
                if (Objects.requireNonNull(boardAdapter).getItemCount() == 0) return;

                if (!Objects.requireNonNull(boardAdapter).isSelectMode()) {
                    Objects.requireNonNull(boardAdapter).onSelectMode(-1);
                    return;
                }

                List<TradePost> selectedList = Objects.requireNonNull(boardAdapter).getSelectedList();

                // An empty selection shows a toast instead of starting the completion chain.
                if (selectedList.size() == 0) {
                    AppUtils.INSTANCE.showToast(context, "항목을 1개 이상 선택해주세요.");
                    return;
                }

                MessageDialog dialog = new MessageDialog(context, "선택한 글을 거래 완료로 변경할까요?");
                dialog.setNegativeButton(true, "아니오", null);
                dialog.setPositiveButton("변경", view -> {
                    // Starts the chain at index 0; this dialog closes at once while the chain
                    // carries on through its own dialogs and tasks.
                    loadSelectBuyerList(0, selectedList);
                    dialog.dismiss();
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void runMarketViewActivity(int position, @NonNull TradePost board) {
        Intent intent = new Intent(context, MarketViewerActivity.class);
        // The viewer receives the post under the "board" key and reports back through
        // onActivityResult with REQUEST_VIEW.
        intent.putExtra("board", board);
        startActivityForResult(intent, REQUEST_VIEW);
    }

    //장터 게시물 거래 완료처리
    private void loadSelectBuyerList(int position, @NonNull List<TradePost> selectedList) {
        // Base case of the chain: with three selected posts, indices 0, 1 and 2 are handled, and
        // at 3 the summary dialog appears. Confirming it reloads the list from 0 and turns select
        // mode off.
        if (position == selectedList.size()) { //마지막 항목까지 처리완료한 경우
            MessageDialog dialog = new MessageDialog(context, "선택한 게시물들을 거래 완료 처리 하였습니다.");
            dialog.setPositiveButton("확인", view -> {
                loadBoardList(true);
                hideSelectMode();
                dialog.dismiss();
            });
            dialog.show();
            return;
        }

        TradePost board = selectedList.get(position);
        // Posts already COMPLETE are skipped by recursing at once with the next index, so no
        // picker is shown for them.
        if (board.tradeStatus == TradePost.TradeStatus.COMPLETE)
            loadSelectBuyerList(position + 1, selectedList);
        else
            new BuyerSelectTask(position, selectedList).execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class BuyerSelectTask extends AsyncTask<String, Void, Boolean> {
        private TradePost board;
        private int position;
        private List<TradePost> selectedBoardList;
        private List<BoardReply> buyerList;


        public BuyerSelectTask(int position, @NonNull List<TradePost> selectedBoardList) {
            this.position = position;
            this.selectedBoardList = selectedBoardList;

            // The post is fixed from the list at construction, so later changes to position do not
            // change which post this task handles.
            this.board = this.selectedBoardList.get(position);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        } // end of onPreExecute

        @Override
        protected Boolean doInBackground(String... strings) {
            // Candidates are requested by the post's idx together with the logged-in user's id.
            buyerList = new MembershipApi().requestMarketSelectBuyerList(board.idx, loginUser.userId);

            return buyerList != null && buyerList.size() > 0;
        } // end of doInBackground

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            binding.progressBar.setVisibility(View.GONE);

            // A null response becomes an empty list, so the picker still appears with only the
            // skip row.
            if (buyerList == null) buyerList = new ArrayList<>();
            BoardReply nextItem = new BoardReply();
            nextItem.regUserName = "다음에 하기";
            // The skip row is appended last, so it always sits at index size-1; two candidates
            // occupy 0 and 1 and the skip row is 2.
            buyerList.add(nextItem);
            MarketBuyerAdapter buyerAdapter = new MarketBuyerAdapter(context, R.layout.item_market_buyer_list, buyerList);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The title asks for the seller when tradeSellBuy is "B" and for the buyer otherwise.
            builder.setTitle("[" + board.title + "]의 " + ("B".equals(board.tradeSellBuy) ? "판매자" : "구매자") + "를 선택하세요.");
            builder.setAdapter(buyerAdapter, (dialog, which) -> {
                // The last row advances to the next post without saving; any other row passes that
                // candidate's regUserId to SaveBuyerTask with the same index.
                if (which == buyerList.size() - 1) {
                    position++;
                    loadSelectBuyerList(position, selectedBoardList);
                } else
                    new SaveBuyerTask(position, selectedBoardList, buyerList.get(which).regUserId).execute();
            });
            // Back and outside taps do not close the picker, so the chain continues only through a
            // picked row.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        } // end of onPostExecute

        public TradePost getBoard() {
            return board;
        }

        public void setBoard(TradePost board) {
            this.board = board;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<TradePost> getSelectedBoardList() {
            return selectedBoardList;
        }

        public void setSelectedBoardList(List<TradePost> selectedBoardList) {
            this.selectedBoardList = selectedBoardList;
        }

        public List<BoardReply> getBuyerList() {
            return buyerList;
        }

        public void setBuyerList(List<BoardReply> buyerList) {
            this.buyerList = buyerList;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveBuyerTask extends AsyncTask<String, Void, Boolean> {
        private TradePost board;
        private int position;
        private List<TradePost> selectedBoardList;
        private String userId;

        public SaveBuyerTask(int position, @NonNull List<TradePost> selectedBoardList, @NonNull String userId) {
            this.position = position;
            this.selectedBoardList = selectedBoardList;
            this.userId = userId;

            this.board = this.selectedBoardList.get(position);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        } // end of onPreExecute

        @Override
        protected Boolean doInBackground(String... strings) {
            // Both requests always run in order, saving the buyer and then setting the status to
            // COMPLETE; the result is true only if both succeed.
            boolean buyerSaveSuccess = new MembershipApi().requestMarketSelectBuyerSave(board.idx, userId);
            boolean boardUpdateSuccess = new MembershipApi().requestMarketBoardTradeStatusUpdate(board.idx, TradePost.TradeStatus.COMPLETE.name(), loginUser.userId);
            return buyerSaveSuccess && boardUpdateSuccess;
        } // end of doInBackground

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            binding.progressBar.setVisibility(View.GONE);

            // On failure an error dialog is shown and no further posts are processed; on success
            // position is pre-incremented so the chain resumes at the next index.
            if (!result)
                new MessageDialog(context, "구매자 등록 도중 오류가 발생했습니다.\n다시 시도해주세요.").show();
            else
                loadSelectBuyerList(++position, selectedBoardList);
        } // end of onPostExecute

        public TradePost getBoard() {
            return board;
        }

        public void setBoard(TradePost board) {
            this.board = board;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<TradePost> getSelectedBoardList() {
            return selectedBoardList;
        }

        public void setSelectedBoardList(List<TradePost> selectedBoardList) {
            this.selectedBoardList = selectedBoardList;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class BoardListTask extends AsyncTask<String, Void, Boolean> {
        private List<TradePost> boardList;
        /**
         * Page size sent as the limit of each request.
         */
        private final int loadingLimitCount = 20;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Objects.requireNonNull(binding.layoutSwipe).setRefreshing(true);
        } // end of onPreExecute

        @Override
        protected Boolean doInBackground(@NonNull String... strings) {
            boardList = new MembershipApi().requestMarketBoardList(lastLoadedPosition, loadingLimitCount, loginUser.userId, "", "", "", false, -1, -1, "", false, false, false, true);
            // Only a null response counts as failure; an empty page is appended as zero rows.
            return boardList != null;
        } // end of doInBackground

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Clearing the spinner also lets the scroll listener request the next page again.
            binding.layoutSwipe.setRefreshing(false);

            // The empty-state view appears only if nothing has been loaded yet; a failed later
            // page keeps the existing rows.
            if (!result) {
                //예외 처리
                if (Objects.requireNonNull(boardAdapter).getItemCount() == 0) {
                    AppUtils.INSTANCE.setImageViewForResourceId(
                            context,
                            AppUtils.INSTANCE.getJibangImageResourceName(),
                            binding.ivEmpty, true);
                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                binding.layoutEmpty.setVisibility(View.GONE);

                Objects.requireNonNull(boardAdapter).addItemList(boardList);
                // The insert notice starts at the old offset before it is advanced: an offset of
                // 20 with 20 new rows notifies 20–39, and the offset then becomes 40.
                Objects.requireNonNull(boardAdapter).notifyItemRangeInserted(lastLoadedPosition, boardList.size());
                lastLoadedPosition += boardList.size();
            }
        } // end of onPostExecute

        public List<TradePost> getBoardList() {
            return boardList;
        }

        public void setBoardList(List<TradePost> boardList) {
            this.boardList = boardList;
        }

        public int getLoadingLimitCount() {
            return loadingLimitCount;
        }
    }
}
