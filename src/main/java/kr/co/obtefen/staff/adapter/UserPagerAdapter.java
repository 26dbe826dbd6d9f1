/*
 * Supplies a two-page pager: position 0 is a PraisePartnerFragment and 1 a PraiseBranchFragment,
 * each given the current user in its arguments under the "user" key. getItem reads the user field
 * as each page is created, so setUser affects only pages built after the call.
 */
package kr.co.obtefen.staff.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.fragment.PraiseBranchFragment;
import kr.co.obtefen.staff.fragment.PraisePartnerFragment;

public final class UserPagerAdapter
    extends FragmentPagerAdapter {
    
    private StaffUserInfo user;
    
    // Constructor
    public UserPagerAdapter(FragmentManager fm, StaffUserInfo user) {
        super(fm);
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNull(fm);
        this.user = user;
    }
    
    @Override
    public int getCount() {
        return 2;
    }
    
    // 탭 위치에 맞는 fragment 를 만들고 user 정보를 번들로 전달
    @Override
    public Fragment getItem(int position) {
        Bundle bundle;
        Fragment fragment;
        
        bundle = new Bundle();
        bundle.putParcelable("user", user);
        switch (position) {
        case 0:
            fragment = new PraisePartnerFragment();
            fragment.setArguments(bundle);
            return fragment;
        case 1:
            fragment = new PraiseBranchFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
        
        // Positions other than 0 and 1 fall out of the switch and get an empty Fragment; getCount
        // returning 2 keeps the pager from asking for them.
        return new Fragment();
    }
    
    public final StaffUserInfo getUser() {
        return user;
    }
    
    public final void setUser(StaffUserInfo user) {
        Intrinsics.checkNotNullParameter(user, "<set-?>");
        this.user = user;
    }
}
