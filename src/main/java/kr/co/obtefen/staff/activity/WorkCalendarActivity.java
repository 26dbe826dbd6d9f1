/*
 * Screen that pages through monthly work calendars for the user passed in the intent. setViewValue
 * builds one "yyyyMM" key per month from five years back up to the current month and works out a
 * calendar row height from the screen height. It hands both, along with the user's employee number
 * and branch code, to a pager adapter and opens on the last page, which is the current month.
 * moveNextMonth and movePrevMonth shift the pager one page at a time; pages run oldest first.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.binding.WorkCalendarBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.MonthPagerAdapter;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

public final class WorkCalendarActivity extends BaseActivity {
    private final Context context;
    private final Lazy bindingDelegate;
    
    private MonthPagerAdapter pageAdapter;
    private StaffUserInfo userData;
    
    private final WorkCalendarBinding getBinding() {
        return (WorkCalendarBinding)this.bindingDelegate.getValue();
    }
    
    private final void initListener() {
    }
    
    private final void initView() {
    }
    
    private final void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView)this.findViewById(R.id.tvActivityTitle)).setText(R.string.workcalendar_title);
    }
    
    private final void setViewValue() {
        Locale locale = Locale.getDefault();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", locale);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(AppUtils.INSTANCE.getToday());
        String thisMonthString = dateFormat.format(calendar.getTime());
        // Field 1 is Calendar.YEAR, so the calendar goes back exactly five years; field 2 used in
        // the loop is Calendar.MONTH.
        calendar.add(1, -5);
        // Collect every month from five years ago up to, but not including, the current month
        List<String> months = new ArrayList<>();
        // Starting 60 months back, the loop adds 60 keys and stops on reaching the current month,
        // so the line after it makes 61 pages, with indexes 0 to 60.
        while (true) {
            String it = dateFormat.format(calendar.getTime());
            if (Objects.equals(it, thisMonthString)) {
                break;
            }
            months.add(it);
            calendar.add(2, 1);
        }
        months.add(thisMonthString);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 184 dp becomes pixels; for example, a 1920 px
        // tall screen at density 3 reserves 552 px and gives rows of (1920 - 552) / 6 = 228 px,
        // truncated by integer division.
        int reservedHeight = (int)TypedValue.applyDimension(1, 184.0F, this.getResources().getDisplayMetrics());
        // Height of one calendar row, six rows per month
        int rowHeight = (displayMetrics.heightPixels - reservedHeight) / 6;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        StaffUserInfo user = this.userData;
        // userData is still null if the intent had no extras, and this throws.
        Objects.requireNonNull(user);
        String userEmpNo = user.userEmpNo;
        StaffUserInfo user1 = this.userData;
        Objects.requireNonNull(user1);
        String startbranCode = user1.startbranCode;
        this.pageAdapter = new MonthPagerAdapter(fragmentManager, userEmpNo, months, startbranCode, rowHeight);
        this.getBinding().viewPager.setAdapter(this.pageAdapter);
        ViewPager viewPager = this.getBinding().viewPager;
        MonthPagerAdapter adapter = this.pageAdapter;
        Objects.requireNonNull(adapter);
        // Index count - 1, which is 60, is the current month.
        viewPager.setCurrentItem(adapter.getCount() - 1);
    }
    
    /**
     * Higher indexes are later months, so this moves one page toward the present.
     */
    public final void moveNextMonth() {
        int curPage = this.getBinding().viewPager.getCurrentItem();
        MonthPagerAdapter adapter = this.pageAdapter;
        Objects.requireNonNull(adapter);
        if (curPage <= adapter.getCount() - 1) {
            ViewPager viewPager = this.getBinding().viewPager;
            ++curPage;
            viewPager.setCurrentItem(curPage);
        }
    }
    
    /**
     * Lower indexes are older months, so this moves one page into the past.
     */
    public final void movePrevMonth() {
        int curPage2 = this.getBinding().viewPager.getCurrentItem();
        if (curPage2 >= 0) {
            ViewPager viewPager = this.getBinding().viewPager;
            --curPage2;
            viewPager.setCurrentItem(curPage2);
        }
    }
    
    public final void onClick(View view) {
        if (view.getId() == R.id.ibBack) {
            this.finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getBinding().getRoot());
        Bundle bundle = this.getIntent().getExtras();
        // With no extras at all, the user check is skipped, and setViewValue later throws on the
        // null user.
        if (bundle != null) {
            this.userData = (StaffUserInfo)bundle.getParcelable("user");
            if (this.userData == null) {
                MessageDialog dialog = new MessageDialog(this.context, "사용자 정보를 받아오는 도중 오류가 발생했습니다.\n인터넷 연결 상태를 확인해주세요.");
                dialog.setNegativeButton(false, "", (android.view.View.OnClickListener)null);
                dialog.setPositiveButton("확인", view -> {
                    dialog.dismiss();
                    this.finish();
                });
                dialog.show();
                return;
            }
        }
        this.setActionBar();
        this.initView();
        this.initListener();
        // Runs last because it needs userData, which is read from the intent above.
        this.setViewValue();
    }
    
    public WorkCalendarActivity() {
        super();
        this.context = this;
        this.bindingDelegate = LazyKt.lazy((Function0)(new Function0() {
            @Override
            public final WorkCalendarBinding invoke() {
                return WorkCalendarBinding.inflate(WorkCalendarActivity.this.getLayoutInflater());
            }
        }));
    }
}
