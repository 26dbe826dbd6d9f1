/*
 * Shows and saves, through a single switch, whether the logged-in staff member receives push
 * notifications. onCreate sets the title, attaches the switch listener, and then starts
 * LoadPushSendTask. That task reads the stored setting through MembershipApi and applies it to the
 * switch on the main thread. Each change of the switch starts SavePushSendTask with the new state,
 * and that task shows an error dialog if the server reports failure. The user id for both requests
 * comes from MainApplication's login user.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.api2.MembershipApi;
import app.binding.ActivitySettingsBinding;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * 메뉴 액티비티
 */
public final class SettingsActivity extends BaseActivity {

    private final Context context = this;

    private final Lazy<ActivitySettingsBinding> bindingDelegate = LazyKt.lazy(new Function0<ActivitySettingsBinding>() {
        @Override
        public ActivitySettingsBinding invoke() {
            ActivitySettingsBinding asb = ActivitySettingsBinding.inflate(getLayoutInflater());
            return asb;
        }
    });
    private ActivitySettingsBinding getBinding() {
        return bindingDelegate.getValue();
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().getRoot());

        setActionBar();
        initView();
        // The listener is attached before the load starts. When LoadPushSendTask sets the switch
        // to a state different from its current one, the listener runs and sends a save request
        // with that loaded value.
        initListener();
        loadPushIsSend();
    }

    /**
     * 액션 바 설정
     */
    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        TextView tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvActivityTitle.setText(R.string.menu);
    }

    /**
     * 화면 UI 설정
     */
    private void initView() {

    }

    /**
     * 이벤트 리스너 설정
     */
    private void initListener() {
        // Fires both for user toggles and for setChecked calls that change the state.
        getBinding().switPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSend) {
                //로그인 유저 정보 가져오기
                StaffUserInfo user = MainApplication.Companion.getInstance().getLoginUser();

                // Each change creates a new task. Tasks started with execute() run one after
                // another, so rapid toggles are saved in the order they happened.
                new SavePushSendTask(user.userId, isSend).execute();
            }
        });
    }

    /**
     * 푸시 알림 수신 여부 데이터 API 호출
     */
    private void loadPushIsSend() {
        //로그인 유저 정보 가져오기
        StaffUserInfo user = MainApplication.Companion.getInstance().getLoginUser();

        // The switch shows its layout default until this task finishes and applies the server
        // value.
        new LoadPushSendTask(user.userId).execute();
    }

    /**
     * 직원 푸시 알림 수신 여부 데이터 표시
     */
    private final class LoadPushSendTask extends AsyncTask<String, Integer, Boolean> {

        public final String getUserId() {
            return this.userId;
        }

        public final void setUserId(String userId) {
            this.userId = userId;
        }

        private String userId;

        @Override
        protected Boolean doInBackground(String... strings) {
            // Worker-thread request for the stored setting; the returned Boolean is applied to the
            // switch in onPostExecute.
            return new MembershipApi().requestPushIsSend(userId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Switch switPush = getBinding().switPush;
            // Runs on the main thread, where the view may be changed; this setChecked can trigger
            // the save listener described in onCreate.
            switPush.setChecked(result);
        }

        public LoadPushSendTask(String userId) {
            super();
            this.userId = userId;
        }
    }

    /**
     * 직원이 설정한 푸시 알림 수신 여부 서버에 저장
     */
    private final class SavePushSendTask extends AsyncTask<String, Integer, Boolean> {

        public final String getUserId() {
            return this.userId;
        }

        public final void setUserId(String userId) {
            this.userId = userId;
        }

        public final boolean isSend() {
            return this.isSend;
        }

        public final void setSend(boolean isSend) {
            this.isSend = isSend;
        }

        private String userId;
        /**
         * Captured when the task is created, so the saved value is the state at the moment of the
         * toggle, not the switch's later state.
         */
        private boolean isSend;

        @Override
        protected Boolean doInBackground(String... strings) {
            return new MembershipApi().requestPushIsSendSave(userId, isSend);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Only a false result shows the dialog, and the switch is not set back to its earlier
            // state in that case.
            if (!result) new MessageDialog(context, "푸시 알림 수신 여부를 저장하는 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.").show();
        }

        public SavePushSendTask(String userId, boolean isSend) {
            super();
            this.userId = userId;
            this.isSend = isSend;
        }
    }
}
