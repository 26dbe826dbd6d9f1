/*
 * Shows the logged-in staff member's resort bookings and lets them open the reservation screen.
 * onCreate sets the title, configures the RecyclerView, and binds an adapter to the
 * resortBookingDatas list. It then starts LoadBookingListTask, which fetches bookings through
 * MembershipApi on a worker thread, then refills that same list and notifies the adapter. The
 * reserve button starts ResortReserveActivity for a result, and an OK result runs the same load
 * again, so a new booking appears without reopening the screen. The user id comes from
 * MainApplication's login user, not from the intent.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.content.Intent;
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
import app.binding.ActivityResortBookingBinding;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.ResortBookingAdapter;
import kr.co.obtefen.staff.data.Booking;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * 리조트 예약 내역 액티비티
 */
public final class ResortBookingActivity extends BaseActivity {

    private final Context context = this;

    private ResortBookingAdapter resortBookingListAdapter;
    /**
     * Passed to the adapter in setViewValue; the task refills this same list in place rather than
     * assigning a new one.
     */
    private List<Booking> resortBookingDatas = new ArrayList<>();

    /**
     * Never assigned, so it keeps the int default of 0. The same value starts the reservation
     * screen and identifies its result in onActivityResult.
     */
    private int REQUEST_RESERVE_ACTIVITY;

    private final Lazy<ActivityResortBookingBinding> bindingDelegate = LazyKt.lazy(new Function0<ActivityResortBookingBinding>() {
        @Override
        public ActivityResortBookingBinding invoke() {
            ActivityResortBookingBinding arbb = ActivityResortBookingBinding.inflate(getLayoutInflater());
            return arbb;
        }
    });
    private ActivityResortBookingBinding getBinding() {
        return bindingDelegate.getValue();
    }

    /**
     * btnReserve opens the reservation screen and ibBack closes this one; other ids do nothing.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.btnReserve:
                runResortReserveActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().getRoot());

        setActionBar();
        initView();
        setViewValue();
        loadBookingList();
    }

    /**
     * 액션 바 설정
     */
    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        TextView tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvActivityTitle.setText(R.string.resort_booking_title);
    }

    /**
     * 화면 UI 설정
     */
    private void initView() {
        AppUtils appUtils = AppUtils.INSTANCE;
        RecyclerView rvBookingList = getBinding().rvBookingList;
        appUtils.setRecyclerViewCommonSetting(context, rvBookingList, false);
    }

    /**
     * 화면 값 설정
     */
    private void setViewValue() {
        resortBookingListAdapter = new ResortBookingAdapter(context, resortBookingDatas);
        getBinding().rvBookingList.setAdapter(resortBookingListAdapter);
    }

    /**
     * 리조트 예약 내역 데이터 API 호출
     */
    private void loadBookingList() {
        //로그인 유저 정보 가져오기
        StaffUserInfo loginUser = MainApplication.Companion.getInstance().getLoginUser();
        // Reads userId from the login user with no null check, so a logged-in user must exist when
        // this screen loads its list.
        new LoadBookingListTask(loginUser.userId).execute();
    }

    /**
     * 리조트 예약 화면으로 이동
     */
    private void runResortReserveActivity() {
        Intent intent = new Intent(context, ResortReserveActivity.class);
        // Started for a result so that onActivityResult can reload the list when the reservation
        // screen returns RESULT_OK.
        startActivityForResult(intent, REQUEST_RESERVE_ACTIVITY);
    }

    /**
     * 서버에서 받은 리조트 예약 리스트 데이터 리스트에 표시
     */
    private final class LoadBookingListTask extends AsyncTask<String, Integer, List<Booking>> {

        public final String getUserId() {
            return this.userId;
        }

        public final void setUserId(String userId) {
            this.userId = userId;
        }

        private String userId;

        @Override
        protected List<Booking> doInBackground(String... strings) {
            // Blocking request on the worker thread; the user id comes from the field, not from
            // the empty execute() arguments.
            return new MembershipApi().requestResortBookingList(userId);
        }

        @Override
        protected void onPostExecute(List<Booking> bookings) {
            super.onPostExecute(bookings);
            if (bookings!=null) {
                // Clearing and then adding keeps the list object the adapter was given, so
                // notifyDataSetChanged redraws from the new contents. A null result leaves the
                // previous bookings on screen.
                resortBookingDatas.clear();
                resortBookingDatas.addAll(bookings);
                resortBookingListAdapter.notifyDataSetChanged();
            }
        }

        public LoadBookingListTask(String userId) {
            super();
            this.userId = userId;
        }
    }

    /**
     * 리조트 예약 화면에서 리조트 예약 완료 후 리조트 예약 리스트 재호출
     *
     * @param requestCode 액티비티 요청 코드
     * @param resultCode 액티비티 반환 결과 코드
     * @param data 액티비티 반환 데이터
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must match. For example, requestCode 0 with RESULT_OK reloads the list,
        // while requestCode 0 with RESULT_CANCELED leaves it unchanged.
        if (requestCode==REQUEST_RESERVE_ACTIVITY && resultCode==RESULT_OK) loadBookingList();
    }
}
