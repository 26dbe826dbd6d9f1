/*
 * Shows the jibang list fetched in the background and can return a chosen file name to the caller.
 * onCreate sets up the grid and creates JibangListAdapter, then starts JibangListLoader. The
 * loader shows the progress bar and calls MembershipApi.requestJibangList on a worker thread. Back
 * on the main thread it hides the bar and either shows an error toast or appends the results to
 * the adapter. finishSetResult ends the screen with RESULT_OK and a fileName extra. Back leaves
 * without setting a result.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.JibangListAdapter;
import kr.co.obtefen.staff.data.CodeName;
import kr.co.obtefen.staff.util.AppUtils;

import app.api2.MembershipApi;

import app.binding.TalkJibangActivityBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class TalkJibangActivity extends BaseActivity {
    private JibangListAdapter jibangListAdapter;
    private final Context context = this;
    private final Lazy<TalkJibangActivityBinding> bindingDelegate = LazyKt.lazy(new Function0<TalkJibangActivityBinding>() {
        @Override // kotlin.jvm.functions.Function0
        public final TalkJibangActivityBinding invoke() {
            TalkJibangActivityBinding binding = TalkJibangActivityBinding.inflate(TalkJibangActivity.this.getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
            return binding;
        }
    });

    private final TalkJibangActivityBinding getBinding() {
        return (TalkJibangActivityBinding) this.bindingDelegate.getValue();
    }

    private final void initListener() {
    }

    /**
     * Sets up rvJibangList through AppUtils' grid setting, passing 3.
     */
    private final void initView() {
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.context;
        RecyclerView rvJibangList = getBinding().rvJibangList;
        Intrinsics.checkNotNullExpressionValue(rvJibangList, "binding.rvJibangList");
        appUtils.setRecyclerViewGridSetting(context, rvJibangList, 3);
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and the pre and post steps on the main
     * thread. An empty String array is passed as the arguments.
     */
    private final void loadJibangList() {
        new JibangListLoader().execute(new String[0]);
    }

    private final void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) findViewById(R.id.tvActivityTitle)).setText(getString(R.string.select_jibang));
    }

    /**
     * The progress bar starts hidden here. The loader's onPreExecute shows it, and loadJibangList
     * runs after this in onCreate.
     */
    private final void setViewValue() {
        this.jibangListAdapter = new JibangListAdapter(this.context);
        getBinding().rvJibangList.setAdapter(this.jibangListAdapter);
        getBinding().progressBar.setVisibility(View.GONE);
    }

    /**
     * -1 is Activity.RESULT_OK, and the caller receives the name in the fileName extra.
     */
    public final void finishSetResult(String fileName) {
        Intent intent = new Intent();
        intent.putExtra("fileName", fileName);
        setResult(-1, intent);
        finish();
    }

    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (v.getId() == R.id.ibBack) {
            finish();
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
        loadJibangList();
    }

    /**
     * Inner class, so its callbacks reach the activity's binding, context and adapter. jibangList
     * carries the response from doInBackground to onPostExecute.
     */
    private final class JibangListLoader extends AsyncTask<String, Integer, Boolean> {
        private List<CodeName> jibangList = new ArrayList();

        public JibangListLoader() {
        }

        public final List<CodeName> getJibangList() {
            return this.jibangList;
        }

        public final void setJibangList(List<CodeName> list) {
            this.jibangList = list;
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            TalkJibangActivity.this.getBinding().progressBar.setVisibility(View.VISIBLE);
        }

        @Override // android.os.AsyncTask
        protected Boolean doInBackground(String... strings) {
            Intrinsics.checkNotNullParameter(strings, "strings");
            List<CodeName> requestJibangList = new MembershipApi().requestJibangList();
            this.jibangList = requestJibangList;
            // A null response and an empty one both count as failure, so onPostExecute shows the
            // toast and leaves the adapter untouched.
            return Boolean.valueOf(requestJibangList != null && requestJibangList.size() > 0);
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            TalkJibangActivity.this.getBinding().progressBar.setVisibility(View.GONE);
            // doInBackground returns Boolean.valueOf, so the value is never null here. The check
            // only guards the unboxing below.
            Intrinsics.checkNotNull(isSuccess);
            if (!isSuccess.booleanValue()) {
                AppUtils.INSTANCE.showToast(TalkJibangActivity.this.context, "이미지를 불러오는 도중 오류가 발생 했습니다.");
                return;
            }
            JibangListAdapter jibangListAdapter = TalkJibangActivity.this.jibangListAdapter;
            Intrinsics.checkNotNull(jibangListAdapter);
            // Results are appended to the adapter, then the whole list is redrawn with
            // notifyDataSetChanged.
            jibangListAdapter.addItemList(this.jibangList);
            JibangListAdapter jibangListAdapter2 = TalkJibangActivity.this.jibangListAdapter;
            Intrinsics.checkNotNull(jibangListAdapter2);
            jibangListAdapter2.notifyDataSetChanged();
        }
    }
}
