/*
 * Feeds a ViewPager2 with one MediaFragment per PhotoItem, each given the same isVideo flag. The
 * setters replace the list or the flag but do not notify, so pages already created keep what they
 * were built with.
 */
package kr.co.obtefen.staff.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import kr.co.obtefen.staff.data.PhotoItem;
import kr.co.obtefen.staff.fragment.MediaFragment;

public final class PhotoPagerAdapter2 extends FragmentStateAdapter {

    private ArrayList<PhotoItem> photoList;
    private boolean isVideo;

    public PhotoPagerAdapter2(FragmentActivity fragmentActivity, ArrayList<PhotoItem> photoList, boolean isVideo) {
        super(fragmentActivity);

        this.photoList = photoList;
        this.isVideo = isVideo;
    }

    @Override
    public Fragment createFragment(int position) {
        // FragmentStateAdapter calls this when a page is first needed, so each fragment takes the
        // item and flag current at that moment.
        return MediaFragment.Companion.newInstance(photoList.get(position), isVideo);
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    public ArrayList<PhotoItem> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(ArrayList<PhotoItem> photoList) {
        this.photoList = photoList;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
