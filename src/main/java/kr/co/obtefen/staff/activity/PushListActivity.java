/*
 * Lists the push notifications received by the staff member given in the "user" parcelable extra
 * and sends the server a read request for that member. onCreate checks the extra, sets the title,
 * and configures the RecyclerView. It then attaches an adapter that starts empty and starts two
 * background tasks. LoadPushListTask fetches the list with MembershipApi.requestPushList and hands
 * it to the adapter on the main thread. ReadAllPushTask calls requestPushRead for the same user id
 * and ignores the result. If the extra is missing, a dialog is shown and nothing else runs.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.api2.MembershipApi;
import app.binding.PushListBinding;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.PushListAdapter;
import kr.co.obtefen.staff.data.UserMessage;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * 푸시 알림 수신 내역 액티비티
 */
public final class PushListActivity extends BaseActivity {

    private final Context context = this;

    private StaffUserInfo userData; //직원 데이터

    /**
     * Created empty in setViewValue; LoadPushListTask replaces its data once the server answers.
     */
    private PushListAdapter pushListAdapter;

    private final Lazy<PushListBinding> bindingDelegate = LazyKt.lazy(new Function0<PushListBinding>() {
        @Override
        public PushListBinding invoke() {
            PushListBinding plb = PushListBinding.inflate(getLayoutInflater());
            return plb;
        }
    });
    private PushListBinding getBinding() {
        return bindingDelegate.getValue();
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().getRoot());

        // A missing extras bundle becomes an empty one, so both cases end in the missing-user
        // dialog below.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (bundle!=null) {
            userData = bundle.getParcelable("user");
            if (userData==null) {
                final MessageDialog dialog = new MessageDialog(context, "사용자 데이터를 받는 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.");
                dialog.setNegativeButton(false, "", null);
                dialog.setPositiveButton("확인",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                dialog.show();
                // Returning here keeps loadPushList and readAllPushList from reading userId from a
                // null userData.
                return;
            }
        }

        setActionBar();
        initView();
        setViewValue();
        // setViewValue must run first because this task's onPostExecute writes into
        // pushListAdapter. Both tasks use execute(), which on current Android runs AsyncTasks one
        // at a time in submission order, so the list is requested before the read request is sent.
        loadPushList();
        readAllPushList();
    }

    /**
     * 액션 바 설정
     */
    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        TextView tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvActivityTitle.setText(R.string.push_list);
    }

    /**
     * 화면 UI 설정
     */
    private void initView() {
        AppUtils appUtils = AppUtils.INSTANCE;
        RecyclerView rvPushList = getBinding().rvPushList;
        appUtils.setRecyclerViewCommonSetting(context, rvPushList, true);
    }

    /**
     * 화면 값 설정
     */
    private void setViewValue() {
        // Starts with an empty raw ArrayList, so the list shows nothing until LoadPushListTask
        // delivers data.
        pushListAdapter = new PushListAdapter(context, new ArrayList());
        getBinding().rvPushList.setAdapter(pushListAdapter);
    }

    /**
     * 직원 푸시 알림 데이터 API 호출
     */
    private void loadPushList() {
        new LoadPushListTask(userData.userId).execute();
    }

    /**
     * 서버에서 받은 푸시 알림 데이터 리스트에 표시
     */
    private final class LoadPushListTask extends AsyncTask<String, Integer, List<UserMessage>> {

        /**
         * Held in the task because doInBackground ignores its varargs; execute() is called with no
         * arguments.
         */
        private String userId;

        public LoadPushListTask(String userId) {
            super();
            this.userId = userId;
        }

        @Override
        protected List<UserMessage> doInBackground(String... strings) {
            // Runs on a worker thread, which keeps the blocking network request off the main
            // thread.
            return new MembershipApi().requestPushList(userId);
        }

        @Override
        protected void onPostExecute(List<UserMessage> actions) {
            super.onPostExecute(actions);
            // A null result leaves the list as it was, which is empty on first load, and no error
            // is shown.
            if (actions!=null) {
                pushListAdapter.setPushDatas(actions);
            }
        }

        public final String getUserId() {
            return this.userId;
        }

        public final void setUserId(String param) {
            this.userId = param;
        }
    }

    /**
     * 받은 푸시 알림 메시지 읽음 처리 API 호출
     */
    private void readAllPushList() {
        new ReadAllPushTask(userData.userId).execute();
    }

    /**
     * Sends requestPushRead for the given user id. It has no onPostExecute, so the Boolean result
     * is dropped and a failed request is not reported.
     */
    private final class ReadAllPushTask extends AsyncTask<String, Integer, Boolean> {

        private String userId;

        public final String getUserId() {
            return this.userId;
        }

        public final void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Like LoadPushListTask, this reads the user id from the field rather than from the
            // execute() arguments.
            return new MembershipApi().requestPushRead(userId);
        }

        public ReadAllPushTask(String userId) {
            super();
            this.userId = userId;
        }
    }

}
