/*
 * Signs a staff user in. The password field's Done key or the login button reads the ID and
 * password and starts LoginTask, which fetches three reference lists and then the login result off
 * the main thread. If any of the three lists comes back null, a retry is posted one second later
 * and runs the whole login again, counted by the activity's retryCount and shown in the progress
 * dialog, until the limit is reached. When the lists are complete and the login succeeds, the data
 * is saved to AppPreferences and MainApplication, and MainActivity replaces this screen.
 */
package kr.co.obtefen.staff.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.api2.MembershipApi;
import app.binding.LoginBinding;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.CodeName;
import kr.co.obtefen.staff.data.LinkMenu;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppPreferences;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * 로그인 액티비티
 */
public final class LoginActivity extends AppCompatActivity {

    // ----------------------------------------------------------------------------------------------------
    // 변수 선언
    // ----------------------------------------------------------------------------------------------------
    private final Context context = this;
    /**
     * Inflated once, on the first getBinding call; onCreate's setContentView makes that call.
     */
    private final Lazy bindingDelegate = LazyKt.lazy(new Function0<LoginBinding>() {
        @Override
        public final LoginBinding invoke() {
            LoginBinding loginBinding = LoginBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(loginBinding, "inflate(layoutInflater)");
            return loginBinding;
        }
    });
    /**
     * Created in onCreate; LoginTask shows it, retryLogin relabels it, and both dismiss it, each
     * first asserting that it is not null.
     */
    private ProgressDialog dialog;

    /**
     * This counts automatic retries across LoginTask instances. It is reset to 0 when the
     * retry limit is reached or when all lists have loaded.
     */
    private int retryCount;

    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 공통
    // ----------------------------------------------------------------------------------------------------
    private final LoginBinding getBinding() {
        return (LoginBinding) this.bindingDelegate.getValue();
    }
    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 기능 프로세스
    // ----------------------------------------------------------------------------------------------------
    private final void initListener() {
        getBinding().etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Each editor action on the password field is handed to the static helper below
                // together with this activity.
                return LoginActivity.onPasswordEditorAction(LoginActivity.this, textView, i, keyEvent);
            }
        });
    }

    // actionId 6: 키보드의 완료(Done) 버튼
    private static final boolean onPasswordEditorAction(LoginActivity activity, TextView view, int actionId, KeyEvent event) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Both branches return false, so the action is reported as not consumed and the field's
        // default editor handling still goes ahead.
        if (actionId == 6) {
            activity.onUserLogin();
            return false;
        }
        return false;
    }

    /**
     * Reads the ID and password exactly as typed, with no trimming or empty check, so an empty
     * field is sent as an empty string.
     */
    private final void onUserLogin() {
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.context;
        EditText editText = getBinding().etPassword;
        Intrinsics.checkNotNullExpressionValue(editText, "binding.etPassword");
        appUtils.hideSoftKeyboard(context, editText);
        String userId = getBinding().etId.getText().toString();
        String userPw = getBinding().etPassword.getText().toString();
        // An AsyncTask can execute only once, so every attempt builds a new task, each automatic
        // retry included; retries therefore send whatever the fields hold at that moment.
        new LoginTask(userId, userPw).execute(new String[0]);
    }

    private final void runMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the login screen from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    private final void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
    }

    private final void setViewValue() {
        // The saved user ID, if there is one, is placed in the ID field.
        String userId = AppPreferences.INSTANCE.getUserId(this);
        boolean isAutoLogin = true;
        AppPreferences preferences = AppPreferences.INSTANCE;
        preferences.isAutoLogin(this);
        getBinding().etId.setText(userId);
        // Example: a saved ID "staff01" has length 7, so isAutoLogin becomes false and focus moves
        // to the password field; a null or empty ID leaves focus where it is.
        if (userId != null && userId.length() > 0) {
            isAutoLogin = false;
        }
        if (!isAutoLogin) {
            getBinding().etPassword.requestFocus();
        }
        // The checkbox is set checked on every start, whatever the stored auto-login value.
        getBinding().chkAutoLogin.setChecked(true);
    }

    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 액티비티 생명주기 (Activity Life Cycle)
    // ----------------------------------------------------------------------------------------------------
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Only the login button starts a login; clicks from other views are ignored.
        if (view.getId() == R.id.btnLogin) {
            onUserLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        // The dialog must exist before any LoginTask runs, since onPreExecute and the retry path
        // assert that it is non-null.
        this.dialog = AppUtils.INSTANCE.getProgressDialogSpinner(this.context, "로그인 중입니다...");
        setActionBar();
        initListener();
        setViewValue();
    }

    // ----------------------------------------------------------------------------------------------------
    // 내장 클래스
    // ----------------------------------------------------------------------------------------------------

    /**
     * 로그인 작업 쓰레드
     *
     */
    private final class LoginTask extends AsyncTask<String, Void, Boolean> {
        /**
         * These four results are written by doInBackground and read in onPostExecute; a null list
         * is what triggers a retry.
         */
        private List<CodeName> startbranList;
        private List<LinkMenu> buttonList;
        private List<StaffUserInfo> partnerList;
        private StaffUserInfo loginUser;

        /**
         * The credentials are captured when the task is built and sent unchanged by
         * doInBackground.
         */
        private String userId;
        private String userPw;

        public LoginTask(String userId, String userPw) {
            Intrinsics.checkNotNullParameter(LoginActivity.this, "this$0");
            Intrinsics.checkNotNullParameter(userId, "userId");
            Intrinsics.checkNotNullParameter(userPw, "userPw");
            this.userId = userId;
            this.userPw = userPw;
        }

        @Override // android.os.AsyncTask
        protected Boolean doInBackground(String... strings) {
            Intrinsics.checkNotNullParameter(strings, "strings");
            this.startbranList = new MembershipApi().requestBaseStartbranList();
            this.buttonList = new MembershipApi().requestDynamicButtonList();
            this.partnerList = new MembershipApi().requestTalkPartnerList();
            this.loginUser = new MembershipApi().requestUserLogin(this.userId, this.userPw, false);
            // True exactly when loginUser is non-null; the three lists are fetched even if the
            // login fails and do not affect this flag.
            return Boolean.valueOf(this.loginUser != null);
        }

        public final List<LinkMenu> getButtonList() {
            return this.buttonList;
        }

        public final StaffUserInfo getLoginUser() {
            return this.loginUser;
        }

        public final List<StaffUserInfo> getPartnerList() {
            return this.partnerList;
        }

        public final List<CodeName> getStartbranList() {
            return this.startbranList;
        }

        public final String getUserId() {
            return this.userId;
        }

        public final String getUserPw() {
            return this.userPw;
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Boolean result) {
            // Unboxes the result; doInBackground always returns Boolean.valueOf, so it is never
            // null here.
            onPostExecute(result.booleanValue());
        }

        protected void onPostExecute(boolean success) {
            super.onPostExecute(Boolean.valueOf(success));
            // List completeness is checked before login success, so a missing list triggers a
            // retry even when a user object came back, and the progress dialog stays open
            // meanwhile.
            if (this.startbranList == null || this.buttonList == null || this.partnerList == null) {
                final LoginActivity activity = LoginActivity.this;
                // The retry is posted on the main looper 1000 ms after this point and calls
                // retryLogin with the outer activity.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        retryLogin(activity);
                    }
                }, 1000L);
                return;
            }
            // All three lists arrived, so the retry counter starts again from zero for the next
            // login.
            LoginActivity.this.retryCount = 0;
            ProgressDialog progressDialog = LoginActivity.this.dialog;
            Intrinsics.checkNotNull(progressDialog);
            progressDialog.dismiss();
            // On failure only a toast is shown; the user stays on this screen with the fields as
            // typed.
            if (!success) {
                AppUtils.INSTANCE.showToast(LoginActivity.this.context, "로그인을 실패하였습니다.\n입력한 정보를 다시 확인해주세요.");
                return;
            }
            // Saving follows: the user ID, the barcode, the auto-login flag from the checkbox,
            // then the three lists and the user data in AppPreferences.
            boolean auto = LoginActivity.this.getBinding().chkAutoLogin.isChecked();
            AppPreferences preferences = AppPreferences.INSTANCE;
            preferences.setUserId(LoginActivity.this.context, this.userId);
            Context context = LoginActivity.this.context;
            StaffUserInfo staffUserInfo = this.loginUser;
            // loginUser is non-null here because success was computed from exactly that check.
            Intrinsics.checkNotNull(staffUserInfo);
            preferences.setBarcode(context, staffUserInfo.barcodeString);
            preferences.setAutoLogin(LoginActivity.this.context, auto);
            Context context2 = LoginActivity.this.context;
            List<CodeName> list = this.startbranList;
            Intrinsics.checkNotNull(list);
            preferences.setStartbranList(context2, list);
            Context context3 = LoginActivity.this.context;
            List<LinkMenu> list2 = this.buttonList;
            Intrinsics.checkNotNull(list2);
            preferences.setDynamicButtonList(context3, list2);
            Context context4 = LoginActivity.this.context;
            List<StaffUserInfo> list3 = this.partnerList;
            Intrinsics.checkNotNull(list3);
            preferences.setPartnerList(context4, list3);
            Context context5 = LoginActivity.this.context;
            StaffUserInfo staffUserInfo2 = this.loginUser;
            Intrinsics.checkNotNull(staffUserInfo2);
            preferences.setUserData(context5, staffUserInfo2);
            // The same objects are also kept in MainApplication before MainActivity starts.
            MainApplication.Companion.getInstance().setStartbranList(this.startbranList);
            MainApplication.Companion.getInstance().setButtonList(this.buttonList);
            MainApplication.Companion.getInstance().setPartnerList(this.partnerList);
            MainApplication.Companion.getInstance().setLoginUser(this.loginUser);
            LoginActivity.this.runMainActivity();
        }

        // 데이터 수신 실패 시 최대 10회까지 로그인을 다시 시도
        private void retryLogin(final LoginActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // Worked count: the first failed task finds retryCount 0 and raises it to 1; the tenth
            // retry raises it to 10, and when that task also fails the count reaches this branch.
            // At most eleven tasks run before the error toast, and the count resets to 0 for the
            // next manual attempt.
            if (activity.retryCount >= 10) {
                activity.retryCount = 0;
                ProgressDialog progressDialog = activity.dialog;
                Intrinsics.checkNotNull(progressDialog);
                progressDialog.dismiss();
                AppUtils.INSTANCE.showToast(activity.context, "데이터를 불러오는 도중 오류가 발생했습니다.\n잠시 후 다시 시도해주세요.");
                return;
            }
            ProgressDialog progressDialog2 = activity.dialog;
            Intrinsics.checkNotNull(progressDialog2);
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            Locale locale = Locale.getDefault();
            Object[] objArr = new Object[1];
            // The counter is incremented before it is formatted, so the first retry shows 1 and
            // the tenth shows 10.
            int i = activity.retryCount;
            activity.retryCount = i + 1;
            objArr[0] = Integer.valueOf(activity.retryCount);
            String format = String.format(locale, "로그인 중입니다... (%d회 시도)", Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
            progressDialog2.setMessage(format);
            // The new task's onPreExecute calls show on the dialog, which is still open because
            // the retry path does not dismiss it.
            activity.onUserLogin();
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner is up while the
            // requests run.
            ProgressDialog progressDialog = LoginActivity.this.dialog;
            Intrinsics.checkNotNull(progressDialog);
            progressDialog.show();
            super.onPreExecute();
        }

        public final void setButtonList(List<LinkMenu> buttonList) {
            this.buttonList = buttonList;
        }

        public final void setLoginUser(StaffUserInfo loginUser) {
            this.loginUser = loginUser;
        }

        public final void setPartnerList(List<StaffUserInfo> partnerList) {
            this.partnerList = partnerList;
        }

        public final void setStartbranList(List<CodeName> startbranList) {
            this.startbranList = startbranList;
        }

        /**
         * The credential setters reject null, while the result setters above accept it.
         */
        public final void setUserId(String userId) {
            Intrinsics.checkNotNullParameter(userId, "<set-?>");
            this.userId = userId;
        }

        public final void setUserPw(String userPw) {
            Intrinsics.checkNotNullParameter(userPw, "<set-?>");
            this.userPw = userPw;
        }
    }
}
