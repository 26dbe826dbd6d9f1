/*
 * Supplies the two pages of a ViewPager2: the partner list at position 0 and the chat room list at
 * position 1, each created fresh whenever the pager asks.
 */
package kr.co.obtefen.staff.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.jetbrains.annotations.NotNull;

import kr.co.obtefen.staff.fragment.ChatRoomListFragment;
import kr.co.obtefen.staff.fragment.PartnerListFragment;

public final class TabPagerAdapter extends FragmentStateAdapter
{
    public TabPagerAdapter(@NonNull FragmentActivity fragmentActivity)
    {
        super(fragmentActivity);
    }

    @NotNull
    @Override
    public Fragment createFragment(int position)
    {
        switch (position)
        {
            case 0:
                {
                    return new PartnerListFragment();
                }

            case 1:
                {
                    return new ChatRoomListFragment();
                }

            default:
                {
                    return new Fragment();                                      // 범위를 벗어난 위치는 빈 Fragment를 반환
                }
        }
    }

    @Override
    public int getItemCount()
    {
        // Must match the cases in createFragment; the pager requests only positions below this
        // count, here 0 and 1.
        return 2;
    }
}
