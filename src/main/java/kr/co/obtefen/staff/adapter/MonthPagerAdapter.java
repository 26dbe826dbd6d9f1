/*
 * Builds one WorkCalendarFragment per month string in advance and hands them to a
 * FragmentPagerAdapter. Each fragment gets an arguments Bundle with the employee number, its own
 * month, the start code and the row height in pixels. After construction the pager only indexes
 * into the fixed array. getCount equals the number of months passed in.
 */
package kr.co.obtefen.staff.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kr.co.obtefen.staff.fragment.WorkCalendarFragment;

public final class MonthPagerAdapter extends FragmentPagerAdapter {
    /**
     * The array is sized to the month list once, and the index of each fragment matches the index
     * of its month.
     */
    private final WorkCalendarFragment[] fragments;

    public MonthPagerAdapter(FragmentManager fragmentManager, String empNo, List<String> monthStringList, String startBranCode, int itemHeightPx) {
        super(fragmentManager);
        Intrinsics.checkNotNullParameter(monthStringList, "monthStringList");
        Intrinsics.checkNotNull(fragmentManager);
        this.fragments = new WorkCalendarFragment[monthStringList.size()];
        // With an empty month list, last is -1, the guard skips the loop, and the array stays
        // zero-length, so getCount returns 0.
        int last = monthStringList.size() - 1;
        if (0 <= last) {
            // The loop has no exit condition and ends only through the return. With three months,
            // i runs 0, 1, 2 and returns at 2.
            for (int i = 0; ; i++) {
                WorkCalendarFragment calendarFragment = new WorkCalendarFragment();
                Bundle args = new Bundle();
                args.putString("empNo", empNo);
                args.putString("month", (String) monthStringList.get(i));
                // The keys are spelled exactly as here, including the lower-case b in
                // "startbranCode", and the reading side must match them.
                args.putString("startbranCode", startBranCode);
                args.putInt("itemHeightPx", itemHeightPx);
                calendarFragment.setArguments(args);
                this.fragments[i] = calendarFragment;
                if (i == last) {
                    return;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return this.fragments.length;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public Fragment getItem(int position) {
        // The position must lie between 0 and getCount()-1. Anything else throws
        // ArrayIndexOutOfBoundsException.
        WorkCalendarFragment workCalendarFragment = this.fragments[position];
        Intrinsics.checkNotNull(workCalendarFragment);
        return workCalendarFragment;
    }
}
