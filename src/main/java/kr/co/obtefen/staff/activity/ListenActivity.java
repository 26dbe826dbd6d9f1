/*
 * Runs a five-tab listening screen where a TabLayout and a ViewPager follow each other: choosing a
 * tab moves the pager, and swiping the pager selects the matching tab. Pages come from
 * ListenPagerAdapter, which is attached after the tabs are added. showListenDialog opens a
 * ListenPlayerDialog with this activity as its update listener. Each onUpdate refreshes the
 * visible page and reruns the search on page 1. pageAdapter is set only in setViewValue, so
 * onUpdate depends on onCreate having run first.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.binding.ActivityListenBinding;

import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.ListenPagerAdapter;
import kr.co.obtefen.staff.data.BestReport;
import kr.co.obtefen.staff.dialog.ListenPlayerDialog;
import kr.co.obtefen.staff.fragment.ListenSearchFragment;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * 상담 듣기 액티비티
 */
public final class ListenActivity extends BaseActivity implements ListenPlayerDialog.OnUpdateListener {

    // ----------------------------------------------------------------------------------------------------
    // 변수 선언
    // ----------------------------------------------------------------------------------------------------
    private final Context context = this;
    /**
     * The binding is inflated once, on the first getBinding call, and the same instance is
     * returned after that; onCreate makes that first call through setContentView.
     */
    private final Lazy bindingDelegate = LazyKt.lazy(new Function0<ActivityListenBinding>() {
        @Override
        public final ActivityListenBinding invoke() {
            ActivityListenBinding activityListenBinding = ActivityListenBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(activityListenBinding, "inflate(layoutInflater)");
            return activityListenBinding;
        }
    });
    /**
     * Holds the dialog most recently built by showListenDialog; each call replaces the reference,
     * and dismissListenDialog acts on whatever it holds at that time.
     */
    private ListenPlayerDialog listenDialog;
    /**
     * Stays null until setViewValue runs; onUpdate throws UninitializedPropertyAccessException if
     * it is read before then.
     */
    private ListenPagerAdapter pageAdapter;

    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 공통
    // ----------------------------------------------------------------------------------------------------
    private final ActivityListenBinding getBinding() {
        return (ActivityListenBinding) this.bindingDelegate.getValue();
    }
    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 기능 프로세스
    // ----------------------------------------------------------------------------------------------------
    private final void initListener() {
        getBinding().tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "tab");
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "tab");
                // The tab position is used directly as the page index, so the order of tabs added
                // in setViewValue must match the order of pages in the adapter.
                ListenActivity.this.getBinding().viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "tab");
            }
        });
        // This listener carries pager swipes back to the tab strip, completing the two-way link
        // begun above.
        getBinding().viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(getBinding().tabLayout));
    }

    private final void setActionBar() {
        // findViewById here needs the content view already set, which is why onCreate calls
        // setContentView before setActionBar.
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) findViewById(R.id.tvActivityTitle)).setText(R.string.listen_title);
    }

    private final void setViewValue() {
        // Tabs take positions 0 to 4 in the order they are added, and those positions become pager
        // page indexes through the tab listener in initListener.
        getBinding().tabLayout.addTab(getBinding().tabLayout.newTab().setText("상담"));
        getBinding().tabLayout.addTab(getBinding().tabLayout.newTab().setText("상담(Best)"));
        getBinding().tabLayout.addTab(getBinding().tabLayout.newTab().setText("회차별(시술)일반"));
        getBinding().tabLayout.addTab(getBinding().tabLayout.newTab().setText("회차별(시술)교육"));
        getBinding().tabLayout.addTab(getBinding().tabLayout.newTab().setText("회차별(만족팀)"));
        this.pageAdapter = new ListenPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = getBinding().viewPager;
        ListenPagerAdapter listenPagerAdapter = this.pageAdapter;
        // pageAdapter was assigned just above, so the throwing branch is only a guard.
        if (listenPagerAdapter != null) {
            viewPager.setAdapter(listenPagerAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("pageAdapter");
            throw null;
        }
    }

    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 이벤트 핸들러
    // ----------------------------------------------------------------------------------------------------
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Only the back button is handled; clicks from any other view do nothing.
        if (view.getId() == R.id.ibBack) {
            finish();
        }
    }

    // ----------------------------------------------------------------------------------------------------
    // 메소드 선언 - 오버라이딩
    // ----------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        // Order matters: the content view must be set before setActionBar looks up the title view,
        // and setViewValue must run before any onUpdate call can read pageAdapter.
        setActionBar();
        initListener();
        setViewValue();
    }

    @Override // kr.co.obtefen.staff.dialog.ListenPlayerDialog.OnUpdateListener
    public void onUpdate(int tabIndex, BestReport listen) {
        // A null report is rejected with an exception before any page is touched.
        Intrinsics.checkNotNullParameter(listen, "listen");
        // The refresh goes to whichever page is visible at the moment the dialog reports.
        int position = getBinding().viewPager.getCurrentItem();
        ListenPagerAdapter listenPagerAdapter = this.pageAdapter;
        // Both casts assume the adapter returns a ListenSearchFragment for these positions; any
        // other fragment type would raise ClassCastException.
        if (listenPagerAdapter != null) {
            ((ListenSearchFragment) listenPagerAdapter.getItem(position)).refreshListenData(tabIndex, listen);
            // After the visible page is refreshed, page 1 (the second tab added, "상담(Best)") runs
            // a new search with three empty strings and "A"; if page 1 is the visible page, it
            // receives both calls.
            ListenPagerAdapter listenPagerAdapter2 = this.pageAdapter;
            if (listenPagerAdapter2 != null) {
                ((ListenSearchFragment) listenPagerAdapter2.getItem(1)).searchListenData("", "", "", "A");
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("pageAdapter");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("pageAdapter");
        throw null;
    }

    /**
     * Each call builds a new dialog for the given tab index and report and registers this activity
     * as its OnUpdateListener, so changes made in the player come back through onUpdate.
     */
    public final void showListenDialog(int tabIndex, BestReport listen) {
        Intrinsics.checkNotNullParameter(listen, "listen");
        this.listenDialog = new ListenPlayerDialog(this.context, tabIndex, listen, this);
        final ListenActivity activity = this;
        // The dismiss listener routes through the static helper below and passes the activity
        // along with the DialogInterface.
        activity.listenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public final void onDismiss(DialogInterface dialogInterface) {
                ListenActivity.dismissListenDialog(ListenActivity.this, dialogInterface);
            }
        });
        this.listenDialog.show();
    }

    /**
     * Runs from the dismiss listener and calls dismiss on the dialog currently stored in
     * listenDialog; the DialogInterface argument is not used.
     */
    private static final void dismissListenDialog(ListenActivity activity, DialogInterface dialogInterface) {
        // Throws if the activity reference is null.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.listenDialog.dismiss();
    }
}
