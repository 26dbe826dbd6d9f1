/*
 * Shows newsletter pages in a WebView, one page for each category chosen in a spinner. onCreate
 * reads the staff user from the "user" extra, sets up the WebView and an empty spinner, then
 * starts LoadNewsletterTask to fetch the issue's category list in the background. When the task
 * finishes, it sets the issue number, fills the spinner names and keeps the CategoryGroup in
 * newsletterItem. Each spinner selection loads that category's page with the user's id, name and
 * startbran code and records the position in a history list. Back steps through that history. A
 * book search box, shown only on one category, opens an external search page.
 */
package kr.co.obtefen.staff.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import app.api2.MembershipApi;
import app.binding.NewsletterBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.CommonSpinnerAdapter;
import kr.co.obtefen.staff.data.CategoryGroup;
import kr.co.obtefen.staff.data.CodeName;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

public final class NewsletterActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        // Walks back through the history. For example, with history [0, 2, 5] the last entry is
        // removed and position 2 is selected again; with [0] or an empty list the screen closes.
        int lastIndex = newsletterPageLogDatas.size() - 1;
        if (lastIndex <= 0) {
            finish();
        } else {
            newsletterPageLogDatas.remove(newsletterPageLogDatas.size() - 1);
            int page = newsletterPageLogDatas.get(lastIndex - 1);
            // Selecting position 2 fires onItemSelected, which finds 2 already last in the
            // history, so nothing is appended and the page for 2 reloads.
            getBinding().spinCategory.setSelection(page);
        }
    }

    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibBack) {
            finish();
        } else if (id == R.id.btnSearch) {
            executeInternetApplication(getBinding().etBookName.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getBinding().getRoot());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras are present but "user" is missing, requireNonNull throws; if there are no
            // extras at all, userData stays null.
            userData = Objects.requireNonNull((StaffUserInfo) extras.getParcelable("user"));
        }
        setActionBar();
        initView();
        initListener();
        setViewValue();
        loadNewsletterInfo();
    }

    private final Context context = this;
    private NewsletterBinding binding;
    private StaffUserInfo userData;
    private CategoryGroup newsletterItem;
    private CommonSpinnerAdapter categorySpinnerAdapter;
    private List<String> categorySpinnerDatas = new ArrayList<>();
    /**
     * Spinner positions in the order they were visited; no two neighbouring entries are equal.
     */
    private List<Integer> newsletterPageLogDatas = new ArrayList<>();

    // inflated on first use
    private NewsletterBinding getBinding() {
        if (binding == null) {
            binding = NewsletterBinding.inflate(this.getLayoutInflater());
        }
        return binding;
    }

    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) this.findViewById(R.id.tvActivityTitle)).setText(R.string.newsletter_title);
    }

    private void initView() {
        AppUtils.INSTANCE.setWebViewCommonSetting(context, getBinding().webView, getBinding().progressBar);
    }

    private void initListener() {
        // The parameter named scrollState holds the editor action id. Returning false leaves the
        // action to the default handling after the search opens.
        getBinding().etBookName.setOnEditorActionListener((v, scrollState, event) -> {
            if (scrollState == EditorInfo.IME_ACTION_DONE) {
                executeInternetApplication(v.getText().toString());
            }
            return false;
        });
        getBinding().spinCategory.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(
                    AdapterView<?> adapterView,
                    View view,
                    int position,
                    long l
                ) {
                    // show the book search only on the opinion-writing category
                    getBinding().layoutSearch.setVisibility(
                        adapterView.getSelectedItem().toString()
                                .contains("의견작성하기")
                            ? View.VISIBLE : View.GONE
                    );
                    // A position is appended only when it differs from the last entry, so
                    // reselecting during back navigation does not add duplicates.
                    if (newsletterPageLogDatas.size() == 0) {
                        newsletterPageLogDatas.add(position);
                    } else if (newsletterPageLogDatas.get(newsletterPageLogDatas.size() - 1).intValue() != position) {
                        newsletterPageLogDatas.add(position);
                    }

                    //load category page
                    String category = newsletterItem.getCategoryList().get(position).code;
                    // Each value is URL-encoded; String.valueOf turns a null field into the text
                    // "null" rather than failing.
                    getBinding().webView.loadUrl(
                        "http://membership.clinic.example/newsletter/?is_app=Y" +
                                "&category=" + Uri.encode(String.valueOf(category)) +
                                "&emp_id=" + Uri.encode(String.valueOf(userData.userId)) +
                                "&emp_name=" + Uri.encode(String.valueOf(userData.userName)) +
                                "&startbran=" + Uri.encode(String.valueOf(userData.startbranCode))
                    );
                }

                @Override
                public void onNothingSelected(AdapterView<?> v) {
                }
            });
    }

    /**
     * The book name is encoded into the query and sent as ACTION_VIEW, so any app that handles web
     * links opens it; an empty name still opens the search page.
     */
    private void executeInternetApplication(String bookName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://www.aladin.co.kr/search/wsearchresult.aspx?SearchTarget=All&SearchWord=" + Uri.encode(bookName)));
        startActivity(intent);
    }

    private void setViewValue() {
        // Hidden until a category whose name contains the opinion-writing phrase is selected.
        getBinding().layoutSearch.setVisibility(View.GONE);
        categorySpinnerAdapter =
            new CommonSpinnerAdapter(context, categorySpinnerDatas);
        getBinding().spinCategory.setAdapter(categorySpinnerAdapter);
        getBinding().progressBar.setVisibility(View.GONE);
    }

    private void loadNewsletterInfo() {
        new LoadNewsletterTask().execute(new String[0]);
    }

    private final class LoadNewsletterTask extends AsyncTask<String, Integer, CategoryGroup> {
        /**
         * Created when the task object is built, on the UI thread, before onPreExecute shows it.
         */
        private ProgressDialog progressDialog =
            AppUtils.INSTANCE.getProgressDialogSpinner(context, "소식지 정보를 불러오는 중입니다...");

        @Override
        protected CategoryGroup doInBackground(String... strings) {
            MembershipApi membershipApi = new MembershipApi();
            return membershipApi.requestNewsLetterInfo();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(CategoryGroup categoryGroup) {
            super.onPostExecute(categoryGroup);
            // Dismissed before either branch, so the spinner dialog never stays up after the fetch
            // ends.
            progressDialog.dismiss();
            if (categoryGroup == null) {
                String message = "소식지 데이터를 받는데 실패하였습니다.\n" +
                        "인터넷 연결 상태를 확인해주세요.";
                new MessageDialog(context, message).show();
            } else {
                //set categoryGroup
                newsletterItem = categoryGroup;

                //set series value
                getBinding().tvNewsletterInfo.setText(String.format(
                    Locale.getDefault(), "%d호", categoryGroup.getSeries()
                ));

                //set category spinner
                categorySpinnerDatas.clear();
                for (CodeName codeName : categoryGroup.getCategoryList()) {
                    categorySpinnerDatas.add(codeName.name);
                }
                // Once the spinner has items it selects the first one, which fires onItemSelected
                // and loads the first category's page.
                categorySpinnerAdapter.notifyDataSetChanged();
            }
        }

        public final ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        public final void setProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }
    }
}
