/*
 * Searches partners by branch and name. The branch spinner lists an "all" label followed by the
 * names from the application's shared branch list, and the search button maps the chosen position
 * back to a branch code. SearchPartnerTask shows a progress dialog and runs the search off the
 * main thread. It then replaces the adapter's contents with the result, or shows an error dialog
 * if the search fails. No search runs until the button is pressed.
 */
package kr.co.obtefen.staff.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api2.MembershipApi;
import app.binding.PartnerSearchBinding;

import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.CommonSpinnerAdapter;
import kr.co.obtefen.staff.adapter.PartnerListAdapter;
import kr.co.obtefen.staff.data.CodeName;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

public final class PartnerSearchActivity extends BaseActivity {
    private final Context context = this;
    private PartnerSearchBinding binding;

    private PartnerListAdapter partnerListAdapter;

    // Inflated on first use
    private PartnerSearchBinding getBinding() {
        if (binding == null) {
            binding = PartnerSearchBinding.inflate(getLayoutInflater());
        }
        return binding;
    }

    private void initView() {
        AppUtils.INSTANCE.setRecyclerViewCommonSetting(context, getBinding().rvPartnerList, true);
    }

    private void searchPartnerList(String startbran, String name) {
        new SearchPartnerTask(startbran, name).execute();
    }

    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) findViewById(R.id.tvActivityTitle)).setText(R.string.partnersearch_title);
    }

    private void setViewValue() {
        // 지점 스피너 세팅
        List<String> startbranStrings = new ArrayList<>();
        // Index 0 is a label with no CodeName behind it, so every later spinner position is one
        // greater than its index in startbranList.
        startbranStrings.add("지점 전체");
        List<CodeName> startbranList = MainApplication.Companion.getInstance().getStartbranList();
        // A null branch list leaves only the "all" entry, so the spinner can then only report
        // position 0.
        if (startbranList != null) {
            for (CodeName codeName : startbranList) {
                startbranStrings.add(codeName.name);
            }
        }
        getBinding().spinStartbran.setAdapter(new CommonSpinnerAdapter(context, startbranStrings));

        partnerListAdapter = new PartnerListAdapter(context);
        getBinding().rvPartnerList.setAdapter(partnerListAdapter);
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibBack) {
            finish();

        } else if (id == R.id.btnSearch) {
            String startbranCode;

            int position = getBinding().spinStartbran.getSelectedItemPosition();
            // Position 0 sends an empty code, meaning no branch filter.
            if (position == 0) {
                startbranCode = "";
            }
            else {
                List<CodeName> startbranList = MainApplication.Companion.getInstance().getStartbranList();
                // Shifts by one for the prepended label, so spinner position 3 reads
                // startbranList.get(2). The shared list is read again here, so it must keep the
                // order it had when the spinner was built.
                startbranCode = startbranList.get(getBinding().spinStartbran.getSelectedItemPosition() - 1).code;
            }

            // The name text is passed as typed, including an empty string.
            searchPartnerList(startbranCode, getBinding().etSearch.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().getRoot());

        setActionBar();
        initView();
        setViewValue();
    }

    private final class SearchPartnerTask extends AsyncTask<String, Void, List<StaffUserInfo>> {
        /**
         * Built when the task is constructed on the main thread, so each search has its own
         * dialog. onPreExecute shows it and onPostExecute dismisses it.
         */
        private ProgressDialog progressDialog = AppUtils.INSTANCE.getProgressDialogSpinner(context, "검색 중입니다...");
        private String startbran;
        private String name;

        SearchPartnerTask(String startbran, String name) {
            this.startbran = startbran;
            this.name = name;
        }

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        public final void setProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        public final String getStartbran() {
            return startbran;
        }

        public final void setStartbran(String startbran) {
            this.startbran = startbran;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        protected List<StaffUserInfo> doInBackground(String... strings) {
            return new MembershipApi().requestPartnerSearch(startbran, name);
        }

        @Override
        protected void onPostExecute(List<StaffUserInfo> result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            // Null signals a failed request. The previous results stay listed behind the error
            // dialog.
            if (result == null) {
                new MessageDialog(context, "파트너 리스트를 검색하는 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.").show();

            } else {
                // Cleared before adding so each search replaces the previous results instead of
                // appending to them.
                partnerListAdapter.clearList();
                partnerListAdapter.addItemList(result);
                partnerListAdapter.notifyDataSetChanged();
            }
        }
    }
}
