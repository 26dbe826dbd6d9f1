/*
 * Pages through photos with ViewPager2, building one PhotoFragment per page from its index and the
 * whole photo list. addItemList and setPhotoList change the list without notifying, so the caller
 * must refresh the pager.
 */
package kr.co.obtefen.staff.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.data.PhotoItem;
import kr.co.obtefen.staff.fragment.PhotoFragment;

public final class PhotoPagerAdapter extends FragmentStateAdapter
{
    //region 멤버 변수
    private ArrayList<PhotoItem> photoList;
    //endregion

    public PhotoPagerAdapter(@NonNull FragmentActivity fragmentActivity)
    {
        super(fragmentActivity);

        photoList = new ArrayList<>();
    }

    @NotNull
    @Override
    public Fragment createFragment(int position)
    {
        // Each fragment receives the full list plus its own position, so it can find its photo.
        return PhotoFragment.Companion.newInstance(position, photoList);
    }

    @Override
    public int getItemCount()
    {
        return photoList.size();
    }

    public final void addItemList(List<PhotoItem> itemList)
    {
        photoList.addAll(itemList);
    }

    public final ArrayList<PhotoItem> getPhotoList()
    {
        return photoList;
    }

    public final void setPhotoList(ArrayList<PhotoItem> photoList)
    {
        // Replaces the reference, so the adapter then shares the caller's list object.
        this.photoList = photoList;
    }
}
