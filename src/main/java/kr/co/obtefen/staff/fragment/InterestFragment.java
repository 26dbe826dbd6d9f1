/*
 * Shows the posts the logged-in user has marked as interesting as a paged list that can be pulled
 * to refresh. Pages of 20 are fetched with MembershipApi on a background AsyncTask and appended to
 * a MarketBoardAdapter. Paging, refresh, the back-to-top button and the reload after the post
 * viewer follow the same flow as the other market list fragment. There is no separate loading
 * flag. The swipe layout's refreshing state is set while a task runs, and the scroll listener
 * checks that state so it does not fetch the same page twice.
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
import app.binding.FragmentMarketInterestBinding;
import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.activity.MarketViewerActivity;
import kr.co.obtefen.staff.adapter.MarketBoardAdapter;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.data.TradePost;
import kr.co.obtefen.staff.util.AppUtils;

public final class InterestFragment extends Fragment implements MarketBoardAdapter.BoardCallback, View.OnClickListener {
    private FragmentMarketInterestBinding binding;
    private MarketBoardAdapter boardAdapter;
    /**
     * Paging offset used both as the request start and as the insert position for new rows.
     */
    private int lastLoadedPosition;
    private Context context;
    private final int REQUEST_VIEW = 2;
    private StaffUserInfo loginUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this.getContext();
        // Context is read once here and reused by the adapter and the AppUtils helpers.
        assert context != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMarketInterestBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initListener();
        setViewValue();

        loadBoardList(false);
    }

    private void initView(View view) {
        // A refresh starts only after a 300-pixel drag.
        binding.layoutSwipe.setDistanceToTriggerSync(300);
        AppUtils.INSTANCE.setRecyclerViewCommonSetting(context, binding.rvBoardList, true);
    }

    private void initListener() {
        binding.layoutSwipe.setOnRefreshListener(() -> loadBoardList(true));
        // The empty view starts hidden; it is shown only when the first load fails.
        binding.layoutEmpty.setVisibility(View.GONE);
        binding.ibTop.setOnClickListener(this);
        binding.rvBoardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                assert layoutManager != null;
                // -1 means no row is fully visible, so the button hides both at the top of the
                // list and when the list is empty.
                if(layoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
                    binding.ibTop.animate().scaleX(0.0f);
                    binding.ibTop.animate().scaleY(0.0f);
                } else {
                    binding.ibTop.animate().scaleX(1.0f);
                    binding.ibTop.animate().scaleY(1.0f);
                }

                LinearLayoutManager layoutManagerBottom = (LinearLayoutManager) recyclerView.getLayoutManager();
                assert layoutManagerBottom != null;
                int lastVisible = layoutManagerBottom.findLastCompletelyVisibleItemPosition();
                if(lastVisible >= 0) {
                    assert boardAdapter != null;
                    // isRefreshing() stays true from onPreExecute to onPostExecute, which blocks a
                    // second page request while one is in flight.
                    if(lastVisible == (boardAdapter.getItemCount() - 1) && !binding.layoutSwipe.isRefreshing()) {
                        loadBoardList(false);
                    }
                }
            }
        });
    }

    private void setViewValue() {
        loginUser = MainApplication.Companion.getInstance().getLoginUser();

        // The button starts at zero scale until the user scrolls past the first row.
        binding.ibTop.setScaleX(0);
        binding.ibTop.setScaleY(0);
        boardAdapter = new MarketBoardAdapter(context, this, false);
        binding.rvBoardList.setAdapter(boardAdapter);
    }

    /**
     * Without resetting the offset on reload, the fetch would resume from the old position and its
     * rows would be inserted past the end of the cleared list.
     */
    public void loadBoardList(boolean isReload) {
        if(isReload) {
            lastLoadedPosition = 0;
            assert boardAdapter != null;
            boardAdapter.clearList();
            assert boardAdapter != null;
            boardAdapter.notifyDataSetChanged();
        }

        new LoadMarketBoardListTask().execute();
    }

    @Override
    public void runMarketViewActivity(int position, TradePost item) {
        Intent intent = new Intent(context, MarketViewerActivity.class);
        // The selected post goes to the viewer under the "board" key.
        intent.putExtra("board", item);

        //글보기로 이동
        startActivityForResult(intent, REQUEST_VIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A full reload happens only when the viewer returns RESULT_OK for REQUEST_VIEW.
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
        binding.rvBoardList.smoothScrollToPosition(0);
    }

    private final class LoadMarketBoardListTask extends AsyncTask<String, Void, Boolean> {
        private List<TradePost> boardList;

        private final int loadingLimitCount;

        public LoadMarketBoardListTask() {
            super();

            // At most 20 posts are requested per page.
            loadingLimitCount = 20;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Turning on the refresh indicator also marks a load as running for the scroll
            // listener.
            binding.layoutSwipe.setRefreshing(true);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            MembershipApi membershipApi = new MembershipApi();
            // Runs off the main thread with the current offset; it uses the same call as the other
            // list fragment, but the last four booleans here are false, true, false, false.
            boardList = membershipApi.requestMarketBoardList(lastLoadedPosition, loadingLimitCount, loginUser.userId, "", "", "", false, -1, -1, "", false, true, false, false);

            // Only a null result counts as failure; an empty list is success.
            return (boardList != null);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            binding.layoutSwipe.setRefreshing(false);

            if(!success) {
                //첫 데이터가 없는 경우
                assert boardAdapter != null;
                // A failure shows the empty image only when no rows have loaded yet.
                if(boardAdapter.getItemCount() == 0) {
                    AppUtils.INSTANCE.setImageViewForResourceId(context, AppUtils.INSTANCE.getJibangImageResourceName(), binding.ivEmpty, true);
                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                binding.layoutEmpty.setVisibility(View.GONE);

                boardAdapter.addItemList(boardList);
                assert boardAdapter != null;
                // Rows are inserted at the old offset, and then the offset is advanced: offset 0
                // plus 20 posts inserts rows 0 to 19 and the offset becomes 20.
                boardAdapter.notifyItemRangeInserted(lastLoadedPosition, boardList.size());
                lastLoadedPosition += boardList.size();
            }
        }
    }
}
