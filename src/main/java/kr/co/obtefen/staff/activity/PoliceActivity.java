/*
 * Lists inquiries filtered by branch and status, and loads further pages when the list is scrolled
 * to the bottom. policeList is shared by reference with PoliceListAdapter, and nowDataCount
 * mirrors its size, serving both as the next-page offset and as the position that counts as the
 * end. Changing either spinner reloads from offset 0 and replaces the list, while reaching the
 * last row appends the next page, guarded by isLoadingMore. The detail and registration screens
 * are opened for a result, and onActivityResult then removes, replaces or reloads rows to match.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.MembershipApi;
import app.binding.PoliceBinding;

import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.CommonSpinnerAdapter;
import kr.co.obtefen.staff.adapter.PoliceListAdapter;
import kr.co.obtefen.staff.data.CodeName;
import kr.co.obtefen.staff.data.Inquiry;
import kr.co.obtefen.staff.util.AppUtils;

public final class PoliceActivity extends BaseActivity {
    private final Context context = this;
    private PoliceBinding binding;

    /**
     * Branch choices for the spinner, with a blank-code "all" entry at index 0 so spinner
     * positions index this list directly.
     */
    private List<CodeName> startbranList = new ArrayList<>();
    /**
     * The same instance the adapter reads from. It is changed in place, followed by an adapter
     * notification, and is never reassigned.
     */
    private List<Inquiry> policeList = new ArrayList<>();

    private PoliceListAdapter policeListAdapter;

    /**
     * Kept equal to policeList.size() after every change, so offsets and the end-of-list check
     * agree.
     */
    private int nowDataCount;
    /**
     * True while a next-page request started from the scroll listener has not yet returned.
     */
    private boolean isLoadingMore;
    /**
     * Never assigned, so it holds 0, which keeps it distinct from REQUEST_POLICE_VIEW_ACTIVITY's
     * 1.
     */
    private int REQUEST_POLICE_REGIST_ACTIVITY;
    private final int REQUEST_POLICE_VIEW_ACTIVITY = 1;

    // Inflated on first use
    private PoliceBinding getBinding() {
        if (binding == null) {
            binding = PoliceBinding.inflate(getLayoutInflater());
        }
        return binding;
    }

    private void initListener() {
        getBinding().spinStartbran.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view, int i, long l) {
                // Any new branch choice restarts from offset 0 and replaces the list. The status
                // spinner below does the same.
                loadPoliceList(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        getBinding().spinStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view, int i, long l) {
                loadPoliceList(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        getBinding().rvPoliceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 스크롤이 끝에 닿은 경우
                if (!isLoadingMore && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == nowDataCount - 1) {
                    isLoadingMore = true;
                    loadPoliceList(true);
                }
            }
        });
    }

    private void initView() {
        AppUtils.INSTANCE.setRecyclerViewCommonSetting(context, getBinding().rvPoliceList, false);
    }

    private void loadPoliceList(boolean isAdd) {
        // Spinner positions match startbranList indexes one to one because of the entry inserted
        // at index 0 in setViewValue.
        String startbranCode = startbranList.get(getBinding().spinStartbran.getSelectedItemPosition()).code;
        String selectedStatus = getBinding().spinStatus.getSelectedItem().toString();
        // The first status label becomes an empty status, meaning no filter. Any other label is
        // sent as the status value itself.
        String status = "전체보기".equals(selectedStatus) ? "" : selectedStatus;
        new LoadPoliceTask(startbranCode, status, isAdd).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Read up front because both detail-screen result paths address the row last opened from
        // the adapter.
        int position = policeListAdapter.getLastSelectedPosition();

        if (requestCode == REQUEST_POLICE_REGIST_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // A new inquiry was registered, so the whole list reloads from offset 0.
                loadPoliceList(false);
            }

        } else if (requestCode == REQUEST_POLICE_VIEW_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // 해당 문의 삭제됐다고 가정함
                policeList.remove(position);
                // Keeps the offset in step with the shorter list, so the next page does not skip
                // an item.
                nowDataCount = policeList.size();
                policeListAdapter.notifyItemRemoved(position);

            } else {
                // On any other result, the detail screen may return an edited Inquiry under
                // "police", which replaces the row in place. With no such extra, the row stays as
                // it is.
                Inquiry updatePolice = (Inquiry) (data == null ? null : data.getSerializableExtra("police"));
                if (updatePolice != null) {
                    policeList.set(position, updatePolice);
                    policeListAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibBack) {
            finish();

        } else if (id == R.id.btnPoliceRegist) {
            runPoliceRegistActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().getRoot());

        setActionBar();
        initView();
        setViewValue();
        // The listeners are attached after setViewValue has set adapters and selections. No direct
        // load is made here, so the first list comes from the spinners' selection callbacks.
        initListener();
    }

    public final void runPoliceViewActivity(Inquiry inquiry) {
        Intent intent = new Intent(context, PoliceViewActivity.class);
        intent.putExtra("police", inquiry);
        startActivityForResult(intent, REQUEST_POLICE_VIEW_ACTIVITY);
    }

    private void runPoliceRegistActivity() {
        Intent intent = new Intent(this, PoliceRegistActivity.class);
        startActivityForResult(intent, REQUEST_POLICE_REGIST_ACTIVITY);
    }

    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) findViewById(R.id.tvActivityTitle)).setText(R.string.police_title);
    }

    private void setViewValue() {
        // 지점 스피너 세팅
        startbranList.addAll(MainApplication.Companion.getInstance().getStartbranList());
        // Inserted after addAll so it lands at index 0, ahead of the shared branches.
        startbranList.add(0, new CodeName("", "전체 지점"));

        List<String> startbranStrings = new ArrayList<>();
        for (CodeName startbran : startbranList) {
            startbranStrings.add(startbran.name);
        }
        getBinding().spinStartbran.setAdapter(new CommonSpinnerAdapter(context, startbranStrings));
        getBinding().spinStartbran.setSelection(0);

        // 상태 스피너 세팅
        startbranStrings = new ArrayList<>();
        startbranStrings.add("전체보기");
        startbranStrings.add("접수완료");
        startbranStrings.add("처리중");
        startbranStrings.add("처리완료");
        getBinding().spinStatus.setAdapter(new CommonSpinnerAdapter(context, startbranStrings));
        getBinding().spinStatus.setSelection(0);

        policeListAdapter = new PoliceListAdapter(this, policeList);
        getBinding().rvPoliceList.setAdapter(policeListAdapter);

        getBinding().progressBar.setVisibility(View.GONE);
    }

    private void setPoliceDatas(List<Inquiry> datas, boolean isLoadMore) {
        if (!isLoadMore) {
            // A fresh load drops the old rows before adding the new ones.
            nowDataCount = 0;
            policeList.clear();
        }

        // For example, 20 rows plus a page of 20 gives lastDataCount 20 and nowDataCount 40, so
        // rows 20 to 39 are announced as inserted. An empty page inserts a range of 0.
        int lastDataCount = nowDataCount;
        policeList.addAll(datas);
        nowDataCount = policeList.size();

        if (isLoadMore) {
            policeListAdapter.notifyItemRangeInserted(lastDataCount, nowDataCount - lastDataCount);

        } else {
            policeListAdapter.notifyDataSetChanged();
        }
    }

    private final class LoadPoliceTask extends AsyncTask<String, Void, List<Inquiry>> {
        private String startbranCode;
        private String status;
        private boolean isAdd;

        LoadPoliceTask(String startbranCode, String status, boolean isAdd) {
            this.startbranCode = startbranCode;
            this.status = status;
            this.isAdd = isAdd;
        }

        public final String getStartbranCode() {
            return startbranCode;
        }

        public final void setStartbranCode(String startbranCode) {
            this.startbranCode = startbranCode;
        }

        public final String getStatusValue() {
            return status;
        }

        public final void setStatus(String status) {
            this.status = status;
        }

        public final boolean isAdd() {
            return isAdd;
        }

        public final void setAdd(boolean isAdd) {
            this.isAdd = isAdd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            getBinding().progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Inquiry> doInBackground(String... strings) {
            // Load-more passes the current row count as the offset, while a reload starts at 0.
            // nowDataCount is read here, on the background thread, when the request actually runs.
            return new MembershipApi().requestPoliceList(startbranCode, status, isAdd ? nowDataCount : 0);
        }

        @Override
        protected void onPostExecute(List<Inquiry> result) {
            super.onPostExecute(result);

            getBinding().progressBar.setVisibility(View.GONE);

            if (isAdd()) {
                // Cleared even when the result is null, so a failed page does not block later
                // scroll-triggered loads.
                isLoadingMore = false;
            }

            // A null result leaves the current rows unchanged and shows no message.
            if (result != null) {
                setPoliceDatas(result, isAdd());
            }
        }
    }
}
