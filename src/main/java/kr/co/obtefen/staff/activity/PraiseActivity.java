/*
 * Shows a screen with two fixed tabs whose pages come from a UserPagerAdapter built around the
 * staff member passed in the launching intent's "user" parcelable extra. onCreate inflates the
 * binding and reads that extra. Only when the extra is present does it run the setup steps in
 * order: title bar, tab layout mode, the two-way tab and page listeners, then the tabs and the
 * adapter. If the extra is missing, a one-button dialog is shown and closing it finishes the
 * activity. If the intent has no extras at all, none of the setup runs.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.binding.PraiseBinding;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.UserPagerAdapter;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * 직원 칭찬&고객 칭찬 액티비티
 */
public final class PraiseActivity extends BaseActivity {

    private final Context context = this;
    private StaffUserInfo userData; //직원 데이터

    /**
     * Inflates the binding on the first getValue() call, which happens when onCreate asks for the
     * root view after super.onCreate.
     */
    private final Lazy<PraiseBinding> bindingDelegate = LazyKt.lazy(new Function0<PraiseBinding>() {
        @Override
        public PraiseBinding invoke() {
            PraiseBinding pb = PraiseBinding.inflate(getLayoutInflater());
            return pb;
        }
    });
    private PraiseBinding getBinding() {
        return bindingDelegate.getValue();
    }

    /**
     * Only the back button id is acted on; any other id falls through the switch and does nothing.
     */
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

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            // This local has the same name as the field; the field is assigned only after the null
            // check passes, so setViewValue always sees a set user.
            StaffUserInfo userData = bundle.getParcelable("user");
            if (userData ==null) {
                final MessageDialog dialog = new MessageDialog(context, "사용자 정보를 받아오는 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.");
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
                // Returning here skips all setup, so the tab layout stays empty behind the dialog.
                return;
            }

            this.userData = userData;

            setActionBar();
            initView();
            initListener();
            setViewValue();
        }
    }

    /**
     * 액션 바 설정
     */
    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        TextView tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvActivityTitle.setText(R.string.praise_title);
    }

    /**
     * 화면 UI 설정
     */
    private void initView() {
        getBinding().tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        getBinding().tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * 이벤트 리스너 설정
     */
    private void initListener() {
        // A tab tap moves the pager to the same index, and the listener added below covers the
        // reverse direction, so each control keeps the other in step.
        getBinding().tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getBinding().viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // TabLayoutOnPageChangeListener selects the matching tab when the user swipes the pager.
        getBinding().viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(getBinding().tabLayout));
    }

    /**
     * 화면 값 설정 (탭, 뷰페이저)
     */
    private void setViewValue() {
        //Tab
        getBinding().tabLayout.addTab(getBinding().tabLayout.newTab().setText("파트너"));
        // Tab position is used directly as the pager index, so this order has to line up with the
        // adapter's page order.
        getBinding().tabLayout.addTab(getBinding().tabLayout.newTab().setText("고객"));

        //ViewPager
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter gets the user stored in onCreate, so this must run after that assignment.
        UserPagerAdapter adapter = new UserPagerAdapter(fragmentManager, userData);
        getBinding().viewPager.setAdapter(adapter);
    }
}
