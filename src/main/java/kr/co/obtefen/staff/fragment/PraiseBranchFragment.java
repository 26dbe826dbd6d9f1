/*
 * Fetches PraiseMember records for the signed-in user's employee number and lists them in a
 * RecyclerView. All setup happens in onCreateView: it inflates the view, reads the "user"
 * argument, configures the list, binds an adapter to praiseBranchDatas and starts BranchLoadTask.
 * The task shows a progress bar, calls MembershipApi off the main thread, then hides the bar. On a
 * non-null result it refills the same list object the adapter holds and notifies it.
 */
package kr.co.obtefen.staff.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.binding.PraiseBranchBinding;
import app.api2.MembershipApi;
import kotlin.jvm.internal.Intrinsics;

import kr.co.obtefen.staff.adapter.PraiseBranchAdapter;
import kr.co.obtefen.staff.data.PraiseMember;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;

public final class PraiseBranchFragment extends Fragment {
    private PraiseBranchBinding binding;
    private Context context;
    private PraiseBranchAdapter praiseBranchListAdapter;
    /**
     * setViewValue replaces this initial list, and the adapter keeps the replacement. The task
     * must therefore clear and refill this list in place rather than assign a new one, or the
     * adapter would stop seeing updates.
     */
    private List<PraiseMember> praiseBranchDatas = new ArrayList();
    private StaffUserInfo userData;

    /**
     * Inner class, so it reaches the fragment's binding, list and adapter directly.
     */
    private final class BranchLoadTask extends AsyncTask<String, Void, List<PraiseMember>> {
        /**
         * The employee number comes through the constructor, not through execute's arguments,
         * which loadPraiseList passes empty. Changing it via setEmpNo only matters before
         * doInBackground reads it.
         */
        private String empNo;

        public BranchLoadTask(String empNo) {
            Intrinsics.checkNotNullParameter(PraiseBranchFragment.this, "this$0");
            Intrinsics.checkNotNullParameter(empNo, "empNo");
            this.empNo = empNo;
        }

        public final String getEmpNo() {
            return this.empNo;
        }

        public final void setEmpNo(String empNo) {
            Intrinsics.checkNotNullParameter(empNo, "<set-?>");
            this.empNo = empNo;
        }

        @Override
        protected void onPostExecute(List<PraiseMember> list) {
            super.onPostExecute(list);
            PraiseBranchBinding praiseBranchBinding = binding;
            if (praiseBranchBinding != null) {
                // The bar is hidden whether or not a list came back.
                praiseBranchBinding.progressBar.setVisibility(View.GONE);
                // Clear followed by addAll keeps the adapter's list reference while swapping its
                // contents.
                if (list != null) {
                    List<PraiseMember> list2 = praiseBranchDatas;
                    Intrinsics.checkNotNull(list2);
                    list2.clear();
                    List<PraiseMember> list3 = praiseBranchDatas;
                    Intrinsics.checkNotNull(list3);
                    list3.addAll(list);
                    PraiseBranchAdapter praiseBranchAdapter = praiseBranchListAdapter;
                    Intrinsics.checkNotNull(praiseBranchAdapter);
                    praiseBranchAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PraiseBranchBinding praiseBranchBinding = binding;
            if (praiseBranchBinding != null) {
                praiseBranchBinding.progressBar.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }

        @Override
        protected List<PraiseMember> doInBackground(String... strings) {
            Intrinsics.checkNotNullParameter(strings, "strings");
            return new MembershipApi().requestPraiseBranchList(this.empNo);
        }
    }

    private final void initView(View view) {
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.context;
        if (context != null) {
            PraiseBranchBinding praiseBranchBinding = binding;
            if (praiseBranchBinding != null) {
                RecyclerView recyclerView = praiseBranchBinding.rvPraiseList;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rvPraiseList");
                appUtils.setRecyclerViewCommonSetting(context, recyclerView, true);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    private final void loadPraiseList(String empNo) {
        // The empty array matches doInBackground ignoring its arguments.
        new BranchLoadTask(empNo).execute(new String[0]);
    }

    private final void setViewValue() {
        praiseBranchDatas = new ArrayList();
        Context context = this.context;
        if (context != null) {
            // The cast holds because praiseBranchDatas was just assigned an ArrayList.
            PraiseBranchAdapter praiseBranchAdapter = new PraiseBranchAdapter(context, (ArrayList) praiseBranchDatas);
            praiseBranchListAdapter = praiseBranchAdapter;
            PraiseBranchBinding praiseBranchBinding = binding;
            if (praiseBranchBinding != null) {
                praiseBranchBinding.rvPraiseList.setAdapter(praiseBranchAdapter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "getContext()!!");
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        PraiseBranchBinding viewBinding = PraiseBranchBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(inflater, container, false)");
        binding = viewBinding;
        LinearLayout root = viewBinding.getRootLayout();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        // Without a "user" argument userData stays null, and the check below throws
        // NullPointerException before any request is made.
        Bundle arguments = getArguments();
        if (arguments != null) {
            userData = (StaffUserInfo) arguments.getParcelable("user");
        }
        // The order matters: the recycler is configured and the adapter set before the task
        // starts, so onPostExecute finds a non-null adapter.
        initView(root);
        setViewValue();
        StaffUserInfo staffUserInfo = userData;
        Intrinsics.checkNotNull(staffUserInfo);
        loadPraiseList(staffUserInfo.userEmpNo);
        return root;
    }
}
