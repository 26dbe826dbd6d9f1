/*
 * Supplies a view pager with five list fragments, each built once when the adapter is created and
 * given a "best" argument that differs by page. getItem hands back the same prebuilt instance for
 * a position every time. destroyItem is empty, so the adapter never tears down a page it has
 * handed out.
 */
package kr.co.obtefen.staff.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kr.co.obtefen.staff.fragment.ListenSearchFragment;

public final class ListenPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public ListenPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * 목록 프래그먼트 생성
     */
    private ListenSearchFragment getListenFragment(int idx) {
        ListenSearchFragment fragment = new ListenSearchFragment();
        Bundle bundle = new Bundle();
        // Page index maps to the "best" argument: 0 gets an empty string, and 1 to 4 get A, B, B2
        // and C; any other index leaves the bundle without that key.
        switch (idx) {
            case 0: bundle.putString("best", ""); break;
            case 1: bundle.putString("best", "A"); break;
            case 2: bundle.putString("best", "B"); break;
            case 3: bundle.putString("best", "B2"); break;
            case 4: bundle.putString("best", "C"); break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return listenFragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return listenFragments[position];
    }

    /**
     * Field initializers run right after the super constructor call, so this array is full before
     * getCount or getItem can be called, and its length fixes the page count at five.
     */
    private final ListenSearchFragment[] listenFragments = new ListenSearchFragment[] {
        getListenFragment(0),
        getListenFragment(1),
        getListenFragment(2),
        getListenFragment(3),
        getListenFragment(4)
    };

}
