/*
 * Shows a paged list of notices. onCreate builds the screen and fetches the first page from offset
 * 0, and each tap on layoutAddView fetches the next 20 starting at the adapter's current item
 * count. LoadNoticeListTask runs the request off the main thread, shows the progress bar meanwhile
 * and appends results to the shared NoticeAdapter. A scroll listener slides layoutAddView into
 * view only while the last item is fully visible, and every finished load slides it away again, so
 * the user has to reach the end before asking for more.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.MembershipApi;
import app.binding.NoticeListBinding;

import java.util.List;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.NoticeAdapter;
import kr.co.obtefen.staff.data.BoardArticle;
import kr.co.obtefen.staff.util.AppUtils;

public final class NoticeListActivity extends BaseActivity {
    private final Context context = this;
    private NoticeListBinding binding;

    private NoticeAdapter noticeListAdapter;

    // Inflated on first use
    private NoticeListBinding getBinding() {
        if (binding == null) {
            binding = NoticeListBinding.inflate(getLayoutInflater());
        }
        return binding;
    }

    private void initListener() {
        getBinding().rvNoticeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast needs a LinearLayoutManager on the list. On an empty list both this
                // position and itemCount - 1 are -1 (RecyclerView.NO_POSITION), so the load-more
                // view is shown.
                int lastVisibleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

                // 스크롤이 끝에 닿은 경우
                if (lastVisibleItemPos == recyclerView.getAdapter().getItemCount() - 1) {
                    // 추가 데이터 뷰 노출
                    getBinding().layoutAddView.animate().translationY(0f);

                } else {
                    // 추가 데이터 뷰 비노출
                    getBinding().layoutAddView.animate().translationY(500f);
                }
            }
        });
    }

    private void initView() {
        AppUtils.INSTANCE.setRecyclerViewCommonSetting(context, getBinding().rvNoticeList, false);
    }

    private void loadNoticeList(int startLimit) {
        // Pages are always 20 items and startLimit is a zero-based offset, so after two loads of
        // 20 the next call asks for offset 40.
        new LoadNoticeListTask(startLimit, 20).execute();
    }

    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) findViewById(R.id.tvActivityTitle)).setText(R.string.notice);
    }

    private void setViewValue() {
        noticeListAdapter = new NoticeAdapter(context);
        getBinding().rvNoticeList.setAdapter(noticeListAdapter);

        getBinding().progressBar.setVisibility(View.GONE);
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibBack) {
            finish();

        } else if (id == R.id.layoutAddView) {
            // The adapter's count doubles as the next offset, which holds only because results are
            // appended and never replaced.
            loadNoticeList(noticeListAdapter.getItemCount());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().getRoot());

        setActionBar();
        initView();
        initListener();
        setViewValue();

        // setViewValue has already created noticeListAdapter, which onPostExecute writes into.
        loadNoticeList(0);
    }

    private final class LoadNoticeListTask extends AsyncTask<String, Void, List<BoardArticle>> {
        private int startLimit;
        private int count;

        LoadNoticeListTask(int startLimit, int count) {
            this.startLimit = startLimit;
            this.count = count;
        }

        public final int getStartLimit() {
            return startLimit;
        }

        public final void setStartLimit(int startLimit) {
            this.startLimit = startLimit;
        }

        public final int getCount() {
            return count;
        }

        public final void setCount(int count) {
            this.count = count;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            getBinding().progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<BoardArticle> doInBackground(String... strings) {
            return new MembershipApi().requestNoticeList(startLimit, count);
        }

        @Override
        protected void onPostExecute(List<BoardArticle> result) {
            super.onPostExecute(result);

            getBinding().progressBar.setVisibility(View.GONE);
            // Hides the load-more view after every result, success or failure. It comes back only
            // on a later scroll event that reaches the end.
            getBinding().layoutAddView.animate().translationY(500f);

            // A null result means the request failed. The adapter is left untouched, so notices
            // already loaded stay visible.
            if (result == null) {
                AppUtils.INSTANCE.showToast(context, "공지사항 불러오기 실패");

            } else {
                noticeListAdapter.addItemList(result);
                noticeListAdapter.notifyDataSetChanged();
            }
        }
    }
}
