package kr.co.obtefen.staff.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kr.co.obtefen.staff.fragment.BoardListFragment;
import kr.co.obtefen.staff.fragment.BuyFragment;
import kr.co.obtefen.staff.fragment.InterestFragment;
import kr.co.obtefen.staff.fragment.MarketBoardFragment;

/**
 * Four market tabs. The pager makes a new fragment each time it needs a page, and restores its
 * pages when the screen is made again, so getFragment looks up the one it displays.
 */
public final class MarketPagerAdapter extends FragmentStateAdapter {
    private final FragmentManager fragmentManager;

    public MarketPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.fragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    @Override
    public Fragment createFragment(int position) {
        // Fixes the tab order: 0 board list, 1 interest, 2 buy, 3 MarketBoardFragment.
        if (position == 0) {
            return new BoardListFragment();
        } else if (position == 1) {
            return new InterestFragment();
        } else if (position == 2) {
            return new BuyFragment();
        } else if (position == 3) {
            return new MarketBoardFragment();
        }

        // Positions outside 0–3 get an empty Fragment.
        return new Fragment();

    }

    public final Fragment getFragment(int position) {
        // The pager tags each page's fragment "f" with the page's item id.
        if (position >= 0 && position <= 3) {
            return fragmentManager.findFragmentByTag("f" + getItemId(position));
        }

        // Unlike createFragment, this returns null for positions outside 0–3.
        return null;

    }

    @Override
    public int getItemCount() {
        // Must match the four positions handled above.
        return 4;
    }
}
