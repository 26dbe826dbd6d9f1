/*
 * Opens the work calendar from the main screen and checks its ViewPager of month pages. Page 60
 * holds the current month, and each day cell must match what MembershipApi returns for that month.
 * Buttons and a swipe move one page per month. After the base class's server is stopped, months
 * not yet loaded show a toast and no cells, and the activity stays open.
 */
package kr.co.obtefen.staff;

import static kr.co.obtefen.staff.PraiseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.activity.MainActivity;
import kr.co.obtefen.staff.activity.WorkCalendarActivity;
import kr.co.obtefen.staff.adapter.MonthPagerAdapter;
import kr.co.obtefen.staff.data.WorkDayInfo;

/** The work calendar: one page per month, the days of the month, moving between months. */
public class WorkCalendarTest extends AppTestCase {

    /**
     * Called again after every move so that assertions look at the month being shown.
     */
    static View page(ViewPager pager) {
        return ((MonthPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** A finger dragged across the pager from left to right. */
    static void swipeRight(ViewPager pager) {
        // All events share one down time and are spaced 10 ms apart, from 10% to 90% of the width
        // at mid height; with a 1080-wide pager, x runs 108, 216 … 972, and a left-to-right drag
        // brings the previous page.
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2, w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.1f + i * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.9f, y, 0));
    }

    @Test
    public void theCurrentMonthShowsEachDayAndMonthsMoveByButtonAndSwipe() {
        MainActivity main = login("kim", "1234", false);
        clickTile(main, R.id.itbWorkCalendar);
        WorkCalendarActivity calendar = start(WorkCalendarActivity.class, shadowOf(main).getNextStartedActivity());
        ViewPager pager = calendar.findViewById(R.id.viewPager);
        // Index 60 is the current month and earlier months have lower indices, as the later checks
        // at 59 and 57 show.
        assertEquals(60, pager.getCurrentItem());
        YearMonth month = YearMonth.now();
        View current = page(pager);
        assertEquals(month.format(DateTimeFormatter.ofPattern("yyyy.MM")), text(current, R.id.tvMonth));
        RecyclerView cells = current.findViewById(R.id.rvWorkCalendarList);
        // 42 cells are six weeks of seven days; the count is awaited because the month fills in
        // asynchronously.
        waitUntil(() -> cells.getAdapter().getItemCount() == 42);
        // A layout 4000 pixels tall gives every one of the 42 cells a view holder.
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 1080, 4000);

        // each day in its weekday column with the times and holiday the server holds for it
        List<WorkDayInfo> days = new MembershipApi().requestWorkCalendarList("E1001",
                month.format(DateTimeFormatter.ofPattern("yyyyMM")), "01");
        // The number of leading blank cells is the first day's dayOfWeek minus 1; if day 1 has
        // dayOfWeek 4, three blanks come first and day n sits at position 3 + n - 1.
        int blanks = days.get(0).dayOfWeek - 1;
        assertEquals("", text(cells.findViewHolderForAdapterPosition(0).itemView, R.id.tvDay));
        for (WorkDayInfo day : days) {
            View cell = cells.findViewHolderForAdapterPosition(blanks + Integer.parseInt(day.day) - 1).itemView;
            assertEquals(day.day, text(cell, R.id.tvDay));
            assertEquals(day.inTime, text(cell, R.id.tvInTime));
            assertEquals(day.outTime, text(cell, R.id.tvOutTime));
            // The holiday label is shown only for days the server marks as holidays.
            assertEquals(day.isHoliday ? View.VISIBLE : View.GONE, cell.findViewById(R.id.tvHolidayName).getVisibility());
            assertEquals(day.holidayName, text(cell, R.id.tvHolidayName));
        }

        current.findViewById(R.id.btnPrevMonth).performClick();
        assertEquals(59, pager.getCurrentItem());
        assertEquals(month.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy.MM")), text(page(pager), R.id.tvMonth));
        page(pager).findViewById(R.id.btnNextMonth).performClick();
        assertEquals(60, pager.getCurrentItem());
        swipeRight(pager);
        assertEquals(59, pager.getCurrentItem());

        // months not loaded yet, with no server to give them: a message, an empty month, no crash
        server.stop();
        page(pager).findViewById(R.id.btnPrevMonth).performClick();
        page(pager).findViewById(R.id.btnPrevMonth).performClick();
        // Two more presses from 59 reach 57, months whose data was never loaded before the server
        // stopped.
        assertEquals(57, pager.getCurrentItem());
        waitUntil(() -> "달력 설정 도중 오류가 발생했습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A month whose load failed keeps an empty adapter.
        assertEquals(0, ((RecyclerView) page(pager).findViewById(R.id.rvWorkCalendarList)).getAdapter().getItemCount());
        assertFalse(calendar.isFinishing());
    }
}
