/*
 * Lists the users blocked by the signed-in staff member. onCreate sets up the RecyclerView and its
 * MarketBlockAdapter, then starts BlockListTask. The task fetches CodeName entries for the
 * logged-in user's ID in the background and appends them to the adapter. isUpdated starts false
 * and changes only through setUpdated. When the screen closes by Back or by onClick, finishResult
 * returns a result carrying "refresh" only if that flag is set.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.MembershipApi;
import app.binding.MarketBlockListActivityBinding;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.MarketBlockAdapter;
import kr.co.obtefen.staff.data.CodeName;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * 차단자 목록 액티비티
 */
public final class MarketBlockListActivity extends BaseActivity {

    // ----------------------------------------------------------------------------------------------------
    // 변수 선언
    // ----------------------------------------------------------------------------------------------------
    private final Context context = this;
    /**
     * Inflated once, on the first getBinding call; onCreate's setContentView makes that call.
     */
    private final Lazy bindingDelegate = LazyKt.lazy(new Function0<MarketBlockListActivityBinding>() {
        @Override
        public final MarketBlockListActivityBinding invoke() {
            MarketBlockListActivityBinding marketBlockListActivityBinding = MarketBlockListActivityBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(marketBlockListActivityBinding, "inflate(layoutInflater)");
            return marketBlockListActivityBinding;
        }
    });
    /**
     * Read only by finishResult, to decide whether the caller receives a result.
     */
    private boolean isUpdated;
    /**
     * Set in setViewValue; the task's onPostExecute throws UninitializedPropertyAccessException if
     * it is still null.
     */
    private MarketBlockAdapter blockListAdapter;

    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 공통
    // ----------------------------------------------------------------------------------------------------
    private final void finishResult() {
        // -1 is Activity.RESULT_OK; when nothing was updated, no result is set, so the caller gets
        // the default RESULT_CANCELED.
        if (this.isUpdated) {
            Intent intent = new Intent();
            intent.putExtra("refresh", true);
            setResult(-1, intent);
        }
        finish();
    }

    private final MarketBlockListActivityBinding getBinding() {
        return (MarketBlockListActivityBinding) this.bindingDelegate.getValue();
    }
    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 기능 프로세스
    // ----------------------------------------------------------------------------------------------------
    private final void initListener() {
    }

    private final void initView() {
        // Applies the shared RecyclerView settings before setViewValue attaches the adapter.
        AppUtils.INSTANCE.setRecyclerViewCommonSetting(this.context, getBinding().rvMarketBlockList, false);
    }

    private final void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) findViewById(R.id.tvActivityTitle)).setText(getString(R.string.block_list));
    }

    private final void setViewValue() {
        // The adapter starts empty; BlockListTask fills it later.
        this.blockListAdapter = new MarketBlockAdapter(this.context);
        RecyclerView recyclerView = getBinding().rvMarketBlockList;
        MarketBlockAdapter marketBlockAdapter = this.blockListAdapter;
        // blockListAdapter was assigned just above, so the throwing branch is only a guard.
        if (marketBlockAdapter != null) {
            recyclerView.setAdapter(marketBlockAdapter);
            // The bar is hidden at first, and BlockListTask's onPreExecute shows it again while
            // loading.
            getBinding().progressBar.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("blockListAdapter");
            throw null;
        }
    }

    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 이벤트 핸들러
    // ----------------------------------------------------------------------------------------------------
    @Override // android.app.Activity
    public void onBackPressed() {
        // Back goes through finishResult so the refresh flag reaches the caller.
        finishResult();
    }

    public final void onClick(View view) {
        // Any view wired to this handler closes the screen, whatever its id.
        finishResult();
    }

    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 오버라이딩
    // ----------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        setActionBar();
        initView();
        initListener();
        setViewValue();
        // The task starts after setViewValue, so the adapter exists by the time onPostExecute
        // appends to it.
        new BlockListTask().execute(new String[0]);
    }

    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - Getter / Setter
    // ----------------------------------------------------------------------------------------------------
    public final void setUpdated(boolean updated) {
        // Sets the flag that finishResult reads; nothing in this class sets it.
        this.isUpdated = updated;
    }

    // ----------------------------------------------------------------------------------------------------
    // 내장 클래스
    // ----------------------------------------------------------------------------------------------------
    private final class BlockListTask extends AsyncTask<String, Void, List<CodeName>> {
        public BlockListTask() {
            Intrinsics.checkNotNullParameter(MarketBlockListActivity.this, "this$0");
        }

        @Override // android.os.AsyncTask
        protected List<CodeName> doInBackground(String... strings) {
            Intrinsics.checkNotNullParameter(strings, "strings");
            MembershipApi membershipApi = new MembershipApi();
            // MainApplication must hold a logged-in user; otherwise checkNotNull throws
            // NullPointerException on the background thread.
            StaffUserInfo staffUserInfo = MainApplication.Companion.getInstance().getLoginUser();
            Intrinsics.checkNotNull(staffUserInfo);
            // Blocked entries are requested by the user's own ID.
            return membershipApi.requestMarketBlockList(staffUserInfo.userId);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(List<CodeName> list) {
            super.onPostExecute(list);
            // The bar is hidden in every outcome, before the result is checked.
            MarketBlockListActivity.this.getBinding().progressBar.setVisibility(View.GONE);
            // A null result is reported as no blocked users; an empty list skips the toast and
            // leaves the RecyclerView empty.
            if (list == null) {
                AppUtils.INSTANCE.showToast(MarketBlockListActivity.this.context, "차단한 사용자가 없습니다.");
                return;
            }
            MarketBlockAdapter marketBlockAdapter = MarketBlockListActivity.this.blockListAdapter;
            if (marketBlockAdapter != null) {
                // Entries are appended rather than replaced; the task runs once per onCreate, so
                // the list starts empty each time.
                marketBlockAdapter.getBlockIdList().addAll(list);
                RecyclerView.Adapter<?> adapter = MarketBlockListActivity.this.blockListAdapter;
                if (adapter != null) {
                    // notifyDataSetChanged redraws the whole list after the append.
                    adapter.notifyDataSetChanged();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("blockListAdapter");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("blockListAdapter");
            throw null;
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar shows while the request runs.
            MarketBlockListActivity.this.getBinding().progressBar.setVisibility(View.VISIBLE);
        }
    }
}
