/*
 * Screen that shows a web page whose title and URL come from the launching intent, together with a
 * user record. onCreate reads the extras, sets the title, and has AppUtils configure the WebView.
 * It then either loads the URL at once or, when the title equals the survey label, first runs a
 * background survey lookup for the current time. The URL loads only if that lookup returns an
 * item. The survey task owns a progress dialog that is shown before the call and dismissed after
 * it, and onDestroy cancels the task and dismisses the dialog if the screen goes away first. The
 * back key steps back through web history before it leaves.
 */
package kr.co.obtefen.staff.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.api2.MembershipApi;
import app.binding.WebViewBinding;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.NoticeItem;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

public final class WebViewActivity extends BaseActivity {
    private final Context context;
    private final Lazy bindingDelegate;
    
    private String titleString;
    private String urlString;
    private StaffUserInfo userData;
    /**
     * Set only by LoadSurveyInfoData, so onDestroy finds it null on non-survey pages.
     */
    private SurveyInfoTask surveyInfoTask;
    
    private final WebViewBinding getBinding() {
        return (WebViewBinding)this.bindingDelegate.getValue();
    }
    
    private final void initListener() {
    }
    
    private final void initView() {
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.context;
        WebView webView = this.getBinding().webView;
        appUtils.setWebViewCommonSetting(context, webView, this.getBinding().progressBar);
    }
    
    private final void loadUrlWebView() {
        WebView webView = this.getBinding().webView;
        String url = this.urlString;
        // Throws if the intent carried no "url" extra, or no extras at all.
        Objects.requireNonNull(url);
        webView.loadUrl(url);
    }
    
    private final void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView)this.findViewById(R.id.tvActivityTitle)).setText(this.titleString);
    }
    
    private final void setViewValue() {
        // The bar was already handed to setWebViewCommonSetting in initView, which runs before
        // this.
        this.getBinding().progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void onBackPressed() {
        // The back key walks web history first; only when no page is left to return to does the
        // default handling apply.
        if (this.getBinding().webView.canGoBack()) {
            this.getBinding().webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    
    public final void onClick(View view) {
        // The header back button skips web history and closes at once.
        if (view.getId() == R.id.ibBack) {
            this.finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getBinding().getRoot());
        Bundle bundle = this.getIntent().getExtras();
        // With no extras at all, the user check is skipped and setup continues with a null title
        // and URL.
        if (bundle != null) {
            this.userData = (StaffUserInfo)bundle.getParcelable("user");
            this.titleString = bundle.getString("title");
            this.urlString = bundle.getString("url");
            // Returns before any setup, so the page stays blank behind the dialog until confirm
            // finishes the screen.
            if (this.userData == null) {
                MessageDialog dialog = new MessageDialog(this.context, "사용자 정보를 받아오는 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.");
                dialog.setNegativeButton(false, "", (android.view.View.OnClickListener)null);
                dialog.setPositiveButton("확인", view -> {
                    dialog.dismiss();
                    this.finish();
                });
                dialog.show();
                return;
            }
        }
        this.setActionBar();
        this.initView();
        this.initListener();
        this.setViewValue();
        // The title doubles as the mode switch: only this exact string routes through the survey
        // check, and a null title falls through to a direct load.
        if (Objects.equals(this.titleString, "설문")) {
            this.LoadSurveyInfoData();
        } else {
            this.loadUrlWebView();
        }
    }
    
    private final void LoadSurveyInfoData() {
        // Kept in the field so onDestroy can cancel it.
        this.surveyInfoTask = new SurveyInfoTask();
        this.surveyInfoTask.execute(new String[0]);
    }
    
    @Override
    protected void onDestroy() {
        if (this.surveyInfoTask != null) {
            // A cancelled AsyncTask does not get onPostExecute, so its progress dialog would stay
            // up unless it is dismissed here.
            this.surveyInfoTask.cancel(true);
            this.surveyInfoTask.getProgressDialog().dismiss();
            this.surveyInfoTask = null;
        }
        super.onDestroy();
    }
    
    public WebViewActivity() {
        super();
        this.context = this;
        this.bindingDelegate = LazyKt.lazy((Function0)(new Function0() {
            @Override
            public final WebViewBinding invoke() {
                return WebViewBinding.inflate(WebViewActivity.this.getLayoutInflater());
            }
        }));
    }
    
    /**
     * Checks whether a survey is open now; the spinner covers the wait, and the result decides
     * between loading the page and closing the screen.
     */
    private final class SurveyInfoTask extends AsyncTask<String, Integer, NoticeItem> {
        private ProgressDialog progressDialog;
        
        @Override
        protected NoticeItem doInBackground(String... strings) {
            // The current time from AppUtils.getToday is sent as a 24-hour, second-precision
            // timestamp in the device's default locale.
            String dateTimeString = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).format(AppUtils.INSTANCE.getToday());
            MembershipApi api = new MembershipApi();
            return api.requestSurveyInfo(dateTimeString);
        }
        
        public final ProgressDialog getProgressDialog() {
            return this.progressDialog;
        }
        
        public final void setProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }
        
        @Override
        protected void onPostExecute(NoticeItem item) {
            super.onPostExecute(item);
            this.progressDialog.dismiss();
            // Only the presence of an item matters; its contents are not read, and the page loaded
            // is still the intent's URL.
            if (item == null) {
                MessageDialog dialog = new MessageDialog(WebViewActivity.this.context, "설문 기간이 아닙니다.");
                // Here confirm closes the whole screen, since there is no survey to show.
                dialog.setPositiveButton("확인", view -> WebViewActivity.this.finish());
                dialog.show();
            } else {
                WebViewActivity.this.loadUrlWebView();
            }
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner is visible for the
            // whole call.
            this.progressDialog.show();
        }
        
        public SurveyInfoTask() {
            super();
            // Built in the constructor, so the dialog exists as soon as the task is created,
            // before execute or onDestroy can reach it.
            this.progressDialog = AppUtils.INSTANCE.getProgressDialogSpinner(WebViewActivity.this.context, "설문 정보를 확인중입니다...");
        }
    }
}
