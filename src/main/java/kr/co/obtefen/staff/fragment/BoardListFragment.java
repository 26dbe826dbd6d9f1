/*
 * Pages of trade posts are loaded by LoadBoardListTask. When the task is created it fixes the
 * offset, search text, selected branches and categories and the buy/sell choice; it then queries
 * MembershipApi off the main thread and appends the result. The next page loads when the last row
 * becomes fully visible. A swipe, a search, clearing the search, applying the filter or an OK
 * result from the editor or viewer reloads from offset 0. The applied filter is held in the fields
 * below plus the select adapters' backup lists, which setVisibleFilterLayout and applyFilter keep
 * in step.
 */
package kr.co.obtefen.staff.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api2.MembershipApi;
import app.binding.FragmentMarketBoardBinding;
import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.MarketRegistActivity;
import kr.co.obtefen.staff.activity.MarketViewerActivity;
import kr.co.obtefen.staff.adapter.FilterListAdapter;
import kr.co.obtefen.staff.adapter.MarketBoardAdapter;
import kr.co.obtefen.staff.adapter.SelectBoxAdapter;
import kr.co.obtefen.staff.data.CodeName;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.data.TradePost;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * Market tab 0, the board: every post, 20 at a time, narrowed by the search text and the filter
 * panel (categories, branches, amount range, buy/sell, free, hide completed). The server leaves
 * out the posts of users the viewer blocked.
 */
public final class BoardListFragment extends Fragment implements MarketBoardAdapter.BoardCallback, View.OnClickListener {
    /**
     * Set in onCreateView; every method here uses it, so none may run before the view exists.
     */
    private FragmentMarketBoardBinding binding;
    private MarketBoardAdapter boardAdapter;
    private SelectBoxAdapter categoryAdapter;
    private SelectBoxAdapter startbranAdapter;
    private FilterListAdapter filterListAdapter;
    /**
     * Offset of the next page: the number of posts added since the last reload.
     */
    private int lastLoadedPosition;
    /**
     * True from a page task's onPreExecute to its onPostExecute. It blocks only non-reload loads,
     * so a reload can start while another page is in flight.
     */
    private boolean isLoading;
    /**
     * Taken once in onCreate; the adapters and AppUtils calls use it.
     */
    private Context context;
    /**
     * Request codes for the editor and the viewer; an OK result from either reloads the board.
     */
    private final int REQUEST_REGIST = 1;
    private final int REQUEST_VIEW = 2;
    /**
     * Set in setViewValue; its userId goes with every page request.
     */
    private StaffUserInfo loginUser;

    // The filter as last applied. The panel goes back to it when closed without 적용.
    private boolean isWantBuy;
    private boolean isWantSell;
    private boolean isFree;
    private boolean isHideComplete;
    private String startAmt = "";
    private String endAmt = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMarketBoardBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setViewValue creates the adapters that both tasks below and the scroll listener use, so
        // the tasks start only after it.
        initView();
        initListener();
        setViewValue();

        new LoadCategoryListTask().execute();
        // With isLoading still false and the offset at 0, this fetches the first page.
        loadBoardList(false);
    }

    private void initView() {
        // Pull distance in pixels before a refresh fires.
        binding.layoutSwipe.setDistanceToTriggerSync(300);
        AppUtils.INSTANCE.setRecyclerViewCommonSetting(context, binding.rvBoardList, true);
        AppUtils.INSTANCE.setRecyclerViewNotScroll(context, binding.rvCategoryList, false);
        AppUtils.INSTANCE.setRecyclerViewNotScroll(context, binding.rvStartbranList, false);
        AppUtils.INSTANCE.setRecyclerViewHorizontalSetting(context, binding.rvApplyFilterList);
    }

    private void initListener() {
        // Pull-to-refresh always reloads from offset 0.
        binding.layoutSwipe.setOnRefreshListener(() -> loadBoardList(true));
        binding.ibTop.setOnClickListener(this);
        binding.ibRegist.setOnClickListener(this);
        binding.ibClear.setOnClickListener(this);
        binding.ibFilter.setOnClickListener(this);
        binding.ibFilterClose.setOnClickListener(this);
        binding.btnInitialize.setOnClickListener(this);
        binding.btnApply.setOnClickListener(this);

        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so their default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            AppUtils.INSTANCE.hideSoftKeyboard(context, binding.etSearch);
            loadBoardList(true);
            return true;
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the search box has text.
                binding.ibClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        binding.rvBoardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // -1 means no row is fully visible, which also hides the top button.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
                    binding.ibTop.animate().scaleX(0.0f);
                    binding.ibTop.animate().scaleY(0.0f);
                } else {
                    binding.ibTop.animate().scaleX(1.0f);
                    binding.ibTop.animate().scaleY(1.0f);
                }

                // The last row counts only when fully visible, so a partly shown row does not yet
                // request the next page.
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                // The lastVisible >= 0 guard matters on an empty list: the count is 0, so count -
                // 1 is -1 and would match -1. With 20 rows, seeing row 19 asks for the page at
                // offset 20.
                if (lastVisible >= 0 && lastVisible == boardAdapter.getItemCount() - 1) {
                    loadBoardList(false);
                }
            }
        });
    }

    private void setViewValue() {
        // Read before any task starts; the page task reads it in the background.
        loginUser = MainApplication.Companion.getInstance().getLoginUser();

        binding.layoutEmpty.setVisibility(View.GONE);
        binding.layoutFilter.setVisibility(View.GONE);
        binding.rvApplyFilterList.setVisibility(View.GONE);
        // The top button starts scaled to zero, matching the first row being visible.
        binding.ibTop.setScaleX(0);
        binding.ibTop.setScaleY(0);

        boardAdapter = new MarketBoardAdapter(context, this, false);
        binding.rvBoardList.setAdapter(boardAdapter);

        categoryAdapter = new SelectBoxAdapter();
        binding.rvCategoryList.setAdapter(categoryAdapter);

        startbranAdapter = new SelectBoxAdapter();
        List<CodeName> startbranList = MainApplication.Companion.getInstance().getStartbranList();
        // A null branch list from the application leaves the branch filter empty.
        if (startbranList != null) startbranAdapter.addItemList(startbranList);
        binding.rvStartbranList.setAdapter(startbranAdapter);

        filterListAdapter = new FilterListAdapter();
        binding.rvApplyFilterList.setAdapter(filterListAdapter);
    }

    public void loadBoardList(boolean isReload) {
        if (isReload) {
            // The offset is reset before the task is created, so the new task fixes start at 0. An
            // older task whose start differs drops its rows when it finishes.
            lastLoadedPosition = 0;
            boardAdapter.clearList();
            boardAdapter.notifyDataSetChanged();
        } else if (isLoading) {
            // Non-reload loads wait for the one in flight, because scroll events repeat while the
            // last row stays visible.
            return;
        }

        new LoadBoardListTask().execute();
    }

    public boolean isShowingFilter() {
        return binding.layoutFilter.getVisibility() == View.VISIBLE;
    }

    /**
     * Opening keeps a copy of the applied selection. Closing puts the panel back to the applied
     * filter, so changes made without 적용 are dropped.
     */
    public void setVisibleFilterLayout(boolean isVisible) {
        if (isVisible) {
            categoryAdapter.backupSelectList();
            startbranAdapter.backupSelectList();
            binding.layoutFilter.setVisibility(View.VISIBLE);
            return;
        }

        // Restores the adapters' last backup, which is the selection at the last opening or the
        // last apply.
        categoryAdapter.restoreSelectList();
        categoryAdapter.notifyDataSetChanged();
        startbranAdapter.restoreSelectList();
        startbranAdapter.notifyDataSetChanged();
        // Checkboxes and amounts come back from the fields applyFilter saved, not from the
        // adapters.
        binding.chkWantBuy.setChecked(isWantBuy);
        binding.chkWantSell.setChecked(isWantSell);
        binding.chkFree.setChecked(isFree);
        binding.chkHideComplete.setChecked(isHideComplete);
        binding.etStartAmt.setText(startAmt);
        binding.etEndAmt.setText(endAmt);
        binding.layoutFilter.setVisibility(View.GONE);
    }

    private void applyFilter() {
        isWantBuy = binding.chkWantBuy.isChecked();
        isWantSell = binding.chkWantSell.isChecked();
        isFree = binding.chkFree.isChecked();
        isHideComplete = binding.chkHideComplete.isChecked();
        startAmt = binding.etStartAmt.getText().toString();
        endAmt = binding.etEndAmt.getText().toString();
        // Backed up before setVisibleFilterLayout(false) so the restore it runs keeps the new
        // selection instead of undoing it.
        categoryAdapter.backupSelectList();
        startbranAdapter.backupSelectList();
        setVisibleFilterLayout(false);

        // The applied filters are listed above the board as "• name" rows.
        List<String> filterList = new ArrayList<>();
        for (CodeName codeName : categoryAdapter.getSelectedList()) filterList.add(codeName.name);
        for (CodeName codeName : startbranAdapter.getSelectedList()) filterList.add(codeName.name);
        // The range row shows only when at least one amount is set. Each set end is formatted with
        // grouping and 원, so "10000" alone gives "10,000원 ~ " in a locale that groups with commas.
        if (!startAmt.isEmpty() || !endAmt.isEmpty()) {
            filterList.add(String.format(Locale.getDefault(), "%s ~ %s",
                    startAmt.isEmpty() ? "" : String.format(Locale.getDefault(), "%,d원", Long.parseLong(startAmt)),
                    endAmt.isEmpty() ? "" : String.format(Locale.getDefault(), "%,d원", Long.parseLong(endAmt))));
        }
        // The checkbox labels become the row texts.
        if (isWantBuy) filterList.add(binding.chkWantBuy.getText().toString());
        if (isWantSell) filterList.add(binding.chkWantSell.getText().toString());
        if (isFree) filterList.add(binding.chkFree.getText().toString());
        if (isHideComplete) filterList.add(binding.chkHideComplete.getText().toString());
        filterListAdapter.setFiliterList(filterList);
        filterListAdapter.notifyDataSetChanged();
        // The row strip is hidden when nothing is applied.
        binding.rvApplyFilterList.setVisibility(filterList.isEmpty() ? View.GONE : View.VISIBLE);

        // Reloads from offset 0 so the first page reflects the new filter.
        loadBoardList(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibTop) {
            binding.rvBoardList.smoothScrollToPosition(0);
        } else if (id == R.id.ibRegist) {
            startActivityForResult(new Intent(context, MarketRegistActivity.class), REQUEST_REGIST);
        } else if (id == R.id.ibClear) {
            // Clearing reloads at once, without waiting for the search action.
            binding.etSearch.setText("");
            loadBoardList(true);
        } else if (id == R.id.ibFilter) {
            // The filter button toggles the panel; closing it this way also restores the applied
            // filter.
            setVisibleFilterLayout(!isShowingFilter());
        } else if (id == R.id.ibFilterClose) {
            setVisibleFilterLayout(false);
        } else if (id == R.id.btnInitialize) {
            // Resets only the panel's controls. Nothing is applied or reloaded until apply, and
            // closing first restores the applied filter.
            categoryAdapter.clearAllSelect();
            startbranAdapter.clearAllSelect();
            binding.chkWantBuy.setChecked(false);
            binding.chkWantSell.setChecked(false);
            binding.chkFree.setChecked(false);
            binding.chkHideComplete.setChecked(false);
            binding.etStartAmt.setText("");
            binding.etEndAmt.setText("");
        } else if (id == R.id.btnApply) {
            applyFilter();
        }
    }

    @Override
    public void runMarketViewActivity(int position, TradePost item) {
        Intent intent = new Intent(context, MarketViewerActivity.class);
        // The post goes to the viewer as the "board" extra; an OK result comes back through
        // onActivityResult.
        intent.putExtra("board", item);
        startActivityForResult(intent, REQUEST_VIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A saved post or a change in the viewer (status, interest, replies, a block) reloads.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_REGIST || requestCode == REQUEST_VIEW)) {
            loadBoardList(true);
        }
    }

    private final class LoadCategoryListTask extends AsyncTask<String, Void, List<CodeName>> {
        @Override
        protected List<CodeName> doInBackground(String... strings) {
            // A null result leaves the category list empty; onPostExecute returns early.
            return new MembershipApi().requestMarketCategoryList();
        }

        @Override
        protected void onPostExecute(List<CodeName> list) {
            super.onPostExecute(list);
            if (list == null) return;

            // The editor's category spinner reads the same list.
            MainApplication.Companion.getInstance().setMarketCategoryList(list);
            categoryAdapter.addItemList(list);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    private final class LoadBoardListTask extends AsyncTask<String, Void, Boolean> {
        private List<TradePost> boardList;
        /**
         * Page size; with full pages the offsets run 0, 20, 40.
         */
        private final int loadingLimitCount = 20;
        /**
         * Field initializers run when loadBoardList constructs the task on the main thread, so
         * these values are fixed then and later edits don't change this request.
         */
        private final int start = lastLoadedPosition;
        private final String searchText = binding.etSearch.getText().toString().trim();
        private final String startbran = startbranAdapter.convertWhereStringSelectedList(true);
        private final String category = categoryAdapter.convertWhereStringSelectedList(true);
        // Buy and sell both ticked, or neither, means both kinds.
        private final String sellBuy = isWantBuy == isWantSell ? "" : (isWantBuy ? "B" : "S");

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread right after execute, so the next non-reload call to
            // loadBoardList sees it.
            isLoading = true;
            // The refresh spinner shows for every load, including pages fetched while scrolling.
            binding.layoutSwipe.setRefreshing(true);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // -1 leaves that end of the amount range open.
            boardList = new MembershipApi().requestMarketBoardList(start, loadingLimitCount, loginUser.userId,
                    searchText, startbran, category, isFree,
                    startAmt.isEmpty() ? -1 : Long.parseLong(startAmt), endAmt.isEmpty() ? -1 : Long.parseLong(endAmt),
                    sellBuy, isHideComplete, false, false, false);
            // Only a null list counts as failure; an empty list succeeds and adds no rows.
            return boardList != null;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Cleared before the staleness check, so even a discarded result lets the next scroll
            // load start.
            isLoading = false;
            binding.layoutSwipe.setRefreshing(false);
            // A reload started meanwhile owns the list now.
            if (start != lastLoadedPosition) return;

            if (!success) {
                // Nothing found at all shows the empty view. A failed later page keeps the rows.
                if (boardAdapter.getItemCount() == 0) {
                    // The empty view's image is chosen by AppUtils.
                    AppUtils.INSTANCE.setImageViewForResourceId(context, AppUtils.INSTANCE.getJibangImageResourceName(), binding.ivEmpty, true);
                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                }
            } else {
                binding.layoutEmpty.setVisibility(View.GONE);
                boardAdapter.addItemList(boardList);
                // Rows are inserted at the old offset, which equals the current row count since a
                // reload clears both. For example, 20 rows plus a page of 20 insert rows 20 to 39
                // and move the offset to 40.
                boardAdapter.notifyItemRangeInserted(lastLoadedPosition, boardList.size());
                lastLoadedPosition += boardList.size();
            }
        }
    }
}
