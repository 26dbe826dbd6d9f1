/*
 * Shows the logged-in user's market trade posts as a paged list that can be pulled to refresh.
 * Pages of 20 are fetched with MembershipApi on a background AsyncTask and appended to a
 * MarketBoardAdapter. onViewCreated wires the views, creates the adapter and requests the first
 * page. Pull-to-refresh and an OK result from the post viewer reset the offset and clear the list
 * before reloading. A scroll listener shows a back-to-top button once the first row leaves the
 * screen, and it fetches the next page when the last row is fully visible. The fragment and its
 * task share lastLoadedPosition as the paging offset, and isLoading stops the scroll listener from
 * starting a second load while one is running.
 */
package kr.co.obtefen.staff.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.api2.MembershipApi;
import app.binding.FragmentMarketBuyHistoryBinding;
import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.activity.MarketViewerActivity;
import kr.co.obtefen.staff.adapter.MarketBoardAdapter;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.data.TradePost;
import kr.co.obtefen.staff.util.AppUtils;

public final class BuyFragment extends Fragment implements MarketBoardAdapter.BoardCallback, View.OnClickListener {
    private FragmentMarketBuyHistoryBinding binding;
    private MarketBoardAdapter boardAdapter;
    /**
     * Paging offset sent as the start of the next request and used as the insert position for its
     * rows; after two full pages it is 40.
     */
    private int lastLoadedPosition;
    /**
     * Set in onPreExecute and cleared in onPostExecute; only the scroll listener reads it, so
     * pull-to-refresh is not held back by it.
     */
    private boolean isLoading;
    private Context context;
    private final int REQUEST_VIEW = 2;
    private StaffUserInfo loginUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and reused for the adapter and the AppUtils calls.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMarketBuyHistoryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setViewValue must run before loadBoardList, because the task's onPostExecute appends to
        // boardAdapter and reads loginUser.
        initView(view);
        initListener();
        setViewValue();

        loadBoardList(false);
    }

    private void initView(View view) {
        // The user must drag 300 pixels before a refresh starts.
        binding.layoutSwipe.setDistanceToTriggerSync(300);
        AppUtils.INSTANCE.setRecyclerViewCommonSetting(context, binding.rvBoardList, true);
    }

    private void initListener() {
        binding.layoutSwipe.setOnRefreshListener(() -> loadBoardList(true));

        binding.ibTop.setOnClickListener(this);

        binding.rvBoardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                assert layoutManager != null;
                int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                // The position is -1 when no row is fully visible, so an empty list and a list
                // scrolled to the top both shrink the button to nothing.
                if(firstVisible <= 0) {
                    binding.ibTop.animate().scaleX(0.0f);
                    binding.ibTop.animate().scaleY(0.0f);
                } else {
                    binding.ibTop.animate().scaleX(1.0f);
                    binding.ibTop.animate().scaleY(1.0f);
                }

                LinearLayoutManager layoutManagerBottom = (LinearLayoutManager) recyclerView.getLayoutManager();
                assert layoutManagerBottom != null;
                int lastVisible = layoutManagerBottom.findLastCompletelyVisibleItemPosition();
                // With 20 rows loaded and row 19 fully visible, 19 == 20 - 1, so the next page is
                // requested at offset 20.
                if(lastVisible >= 0) {
                    assert boardAdapter != null;
                    if(lastVisible == (boardAdapter.getItemCount() - 1) && !isLoading) {
                        loadBoardList(false);
                    }
                }
            }
        });
    }

    private void setViewValue() {
        loginUser = MainApplication.Companion.getInstance().getLoginUser();

        binding.layoutEmpty.setVisibility(View.GONE);
        // The button starts hidden at zero scale; the scroll listener animates it back to full
        // size.
        binding.ibTop.setScaleX(0);
        binding.ibTop.setScaleY(0);

        boardAdapter = new MarketBoardAdapter(context, this, false);
        binding.rvBoardList.setAdapter(boardAdapter);
    }

    /**
     * A reload zeroes the offset and empties the adapter, so the fetch starts over and its rows
     * are inserted from position 0.
     */
    public void loadBoardList(boolean isReload) {
        if(isReload) {
            lastLoadedPosition = 0;
            assert boardAdapter != null;
            boardAdapter.clearList();
            assert boardAdapter != null;
            boardAdapter.notifyDataSetChanged();
        }
        new LoadBoardListTask().execute();
    }

    @Override
    public void runMarketViewActivity(int position, TradePost item) {
        Intent intent = new Intent(context, MarketViewerActivity.class);
        // Hands the chosen post to the viewer under the "board" key.
        intent.putExtra("board", item);

        //글보기로 이동
        startActivityForResult(intent, REQUEST_VIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK for REQUEST_VIEW triggers a full reload; any other result leaves the list
        // as it is.
        switch (resultCode) {
            default:
                break;
            case Activity.RESULT_OK:
                if (requestCode == REQUEST_VIEW) {
                    loadBoardList(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Scrolling back to position 0 makes the scroll listener hide this button again.
        binding.rvBoardList.smoothScrollToPosition(0);
    }

    private final class LoadBoardListTask extends AsyncTask<String, Void, Boolean> {

        private final int loadingLimitCount;
        private List<TradePost> boardList;

        public LoadBoardListTask() {
            super();

            // Page size: each request asks for at most 20 posts.
            loadingLimitCount = 20;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
            binding.layoutSwipe.setRefreshing(true);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            MembershipApi membershipApi = new MembershipApi();
            // Runs off the main thread and reads lastLoadedPosition when it runs, not when the
            // task was created; the boolean arguments are false, false, true, false in that order.
            boardList = membershipApi.requestMarketBoardList(lastLoadedPosition, loadingLimitCount, loginUser.userId, "", "", "", false,-1, -1, "", false, false, true, false);

            // A null result counts as failure; an empty list counts as success and adds nothing.
            return (boardList != null);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            isLoading = false;
            binding.layoutSwipe.setRefreshing(false);

            if(!success) {
                assert boardAdapter != null;
                // The empty view appears only when nothing has loaded at all; a failed later page
                // keeps the rows already shown.
                if(boardAdapter.getItemCount() == 0) {
                    //첫 데이터가 없는 경우
                    AppUtils.INSTANCE.setImageViewForResourceId(context, AppUtils.INSTANCE.getJibangImageResourceName(), binding.ivEmpty, true);
                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                binding.layoutEmpty.setVisibility(View.GONE);

                boardAdapter.addItemList(boardList);
                assert boardAdapter != null;
                // The insert range uses the offset before it is advanced: with offset 20 and 20
                // new posts, rows 20 to 39 are inserted and the offset becomes 40.
                boardAdapter.notifyItemRangeInserted(lastLoadedPosition, boardList.size());
                lastLoadedPosition += boardList.size();
            }
        }
    }
}
