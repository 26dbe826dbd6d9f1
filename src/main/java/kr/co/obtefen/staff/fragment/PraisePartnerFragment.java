/*
 * Fetches PraiseBook records for the signed-in user and lists them in a RecyclerView. The request
 * is keyed by three values taken from the StaffUserInfo argument: the user's name, phone number
 * and startbranCode. onCreateView inflates the view, configures the list, binds an adapter to
 * praisePartnerDatas and then starts PartnerLoadTask. The task shows a progress bar, calls
 * MembershipApi off the main thread, then hides the bar. On a non-null result it refills the
 * adapter's list in place and notifies it.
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

import app.binding.PraisePartnerBinding;
import app.api2.MembershipApi;
import kotlin.jvm.internal.Intrinsics;

import kr.co.obtefen.staff.adapter.PraiseListAdapter;
import kr.co.obtefen.staff.data.PraiseBook;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;

public final class PraisePartnerFragment extends Fragment {
    private PraisePartnerBinding binding;
    private Context context;
    private PraiseListAdapter praisePartnerListAdapter;
    /**
     * setViewValue replaces this initial list, and the adapter holds the replacement. The task
     * clears and refills that same object, so assigning a fresh list here later would disconnect
     * it from the adapter.
     */
    private List<PraiseBook> praisePartnerDatas = new ArrayList();
    private StaffUserInfo userData;

    /**
     * Inner class, so it reads the fragment's binding, list and adapter directly. Its three query
     * values are set in the constructor rather than passed to execute.
     */
    private final class PartnerLoadTask extends AsyncTask<String, Void, List<PraiseBook>> {
        private String handphone;
        private String name;
        private String startbranCode;

        /**
         * All three values must be non-null, or the checks throw before the task is created.
         */
        public PartnerLoadTask(String name, String handphone, String startbranCode) {
            Intrinsics.checkNotNullParameter(PraisePartnerFragment.this, "this$0");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(handphone, "handphone");
            Intrinsics.checkNotNullParameter(startbranCode, "startbranCode");
            this.name = name;
            this.handphone = handphone;
            this.startbranCode = startbranCode;
        }

        public final String getName() {
            return this.name;
        }

        /**
         * The setters replace the stored query values. They only affect the request if called
         * before doInBackground reads the fields.
         */
        public final void setName(String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }

        public final String getHandphone() {
            return this.handphone;
        }

        public final void setHandphone(String handphone) {
            Intrinsics.checkNotNullParameter(handphone, "<set-?>");
            this.handphone = handphone;
        }

        public final String getStartbranCode() {
            return this.startbranCode;
        }

        public final void setStartbranCode(String startbranCode) {
            Intrinsics.checkNotNullParameter(startbranCode, "<set-?>");
            this.startbranCode = startbranCode;
        }

        @Override
        protected void onPostExecute(List<PraiseBook> list) {
            super.onPostExecute(list);
            PraisePartnerBinding praisePartnerBinding = binding;
            if (praisePartnerBinding != null) {
                // The bar is hidden whether or not a list came back.
                praisePartnerBinding.progressBar.setVisibility(View.GONE);
                // Clearing and adding keeps the adapter's list reference while swapping its
                // contents.
                if (list != null) {
                    List<PraiseBook> list2 = praisePartnerDatas;
                    Intrinsics.checkNotNull(list2);
                    list2.clear();
                    List<PraiseBook> list3 = praisePartnerDatas;
                    Intrinsics.checkNotNull(list3);
                    list3.addAll(list);
                    PraiseListAdapter praiseListAdapter = praisePartnerListAdapter;
                    Intrinsics.checkNotNull(praiseListAdapter);
                    praiseListAdapter.notifyDataSetChanged();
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
            PraisePartnerBinding praisePartnerBinding = binding;
            if (praisePartnerBinding != null) {
                praisePartnerBinding.progressBar.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }

        @Override
        protected List<PraiseBook> doInBackground(String... strings) {
            Intrinsics.checkNotNullParameter(strings, "strings");
            MembershipApi membershipApi = new MembershipApi();
            String str = this.name;
            String str2 = this.handphone;
            return membershipApi.requestPraisePartnerList(str, str2, this.startbranCode);
        }
    }

    private final void initView(View view) {
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.context;
        if (context != null) {
            PraisePartnerBinding praisePartnerBinding = binding;
            if (praisePartnerBinding != null) {
                RecyclerView recyclerView = praisePartnerBinding.rvPraiseList;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rvPraiseList");
                // Shared recycler setup from AppUtils, applied once before the adapter is
                // attached.
                appUtils.setRecyclerViewCommonSetting(context, recyclerView, true);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }

    private final void loadPraiseList(String name, String handphone, String startbranCode) {
        // An empty argument array, since the query values already live in the task.
        new PartnerLoadTask(name, handphone, startbranCode).execute(new String[0]);
    }

    private final void setViewValue() {
        praisePartnerDatas = new ArrayList();
        Context context = this.context;
        if (context != null) {
            // The cast holds because praisePartnerDatas was just assigned an ArrayList.
            PraiseListAdapter praiseListAdapter = new PraiseListAdapter(context, (ArrayList) praisePartnerDatas);
            praisePartnerListAdapter = praiseListAdapter;
            PraisePartnerBinding praisePartnerBinding = binding;
            if (praisePartnerBinding != null) {
                praisePartnerBinding.rvPraiseList.setAdapter(praiseListAdapter);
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
        PraisePartnerBinding viewBinding = PraisePartnerBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(inflater, container, false)");
        binding = viewBinding;
        LinearLayout root = viewBinding.getRootLayout();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        // If the "user" argument is missing, userData stays null and the first check below throws
        // NullPointerException before any request is sent.
        Bundle arguments = getArguments();
        if (arguments != null) {
            userData = (StaffUserInfo) arguments.getParcelable("user");
        }
        // The recycler and adapter are prepared before the task starts, so onPostExecute always
        // finds an adapter to notify.
        initView(root);
        setViewValue();
        StaffUserInfo staffUserInfo = userData;
        Intrinsics.checkNotNull(staffUserInfo);
        String str = staffUserInfo.userName;
        StaffUserInfo staffUserInfo2 = userData;
        Intrinsics.checkNotNull(staffUserInfo2);
        String str2 = staffUserInfo2.handphone;
        StaffUserInfo staffUserInfo3 = userData;
        Intrinsics.checkNotNull(staffUserInfo3);
        // Name, handphone and startbranCode must all be non-null, because PartnerLoadTask's
        // constructor checks each of them.
        loadPraiseList(str, str2, staffUserInfo3.startbranCode);
        return root;
    }
}
