package kr.co.obtefen.staff.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kr.co.obtefen.staff.fragment.BoardListFragment;
import kr.co.obtefen.staff.fragment.BuyFragment;
import kr.co.obtefen.staff.fragment.InterestFragment;
import kr.co.obtefen.staff.fragment.MarketBoardFragment;

/**
 * Four market tabs. The fragments are created once, so getFragment returns the same instances the
 * pager displays.
 */
public final class MarketPagerAdapter extends FragmentStateAdapter {
    private final Fragment boardFragment;
    private final Fragment buyFragment;
    private final Fragment interestFragment;
    private final Fragment sellFragment;

    public MarketPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.boardFragment = new BoardListFragment();
        this.interestFragment = new InterestFragment();
        this.buyFragment = new BuyFragment();
        this.sellFragment = new MarketBoardFragment();
    }

    @Override
    public Fragment createFragment(int position) {
        // Fixes the tab order: 0 board list, 1 interest, 2 buy, 3 MarketBoardFragment.
        if (position == 0) {
            return this.boardFragment;
        } else if (position == 1) {
            return this.interestFragment;
        } else if (position == 2) {
            return this.buyFragment;
        } else if (position == 3) {
            return this.sellFragment;
        }

        // Positions outside 0–3 get an empty Fragment.
        return new Fragment();

    }

    public final Fragment getFragment(int position) {
        if (position == 0) {
            return this.boardFragment;
        } else if (position == 1) {
            return this.interestFragment;
        } else if (position == 2) {
            return this.buyFragment;
        } else if (position == 3) {
            return this.sellFragment;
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
