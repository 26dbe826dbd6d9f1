/*
 * Binds the activity_photo_viewer layout, a LinearLayout root holding a WormDotsIndicator, an
 * ImageButton and a ViewPager2, and hands these views out as final fields. bind looks up the three
 * IDs in turn and throws, naming the ID, as soon as one is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class PhotoViewerBinding {
    private final LinearLayout rootView;

    /**
     * Its class comes from the viewpagerdotsindicator library, so the view at this ID must be that
     * class or a subclass of it; bind does not connect it to the pager.
     */
    public final WormDotsIndicator dotsIndicator;

    public final ImageButton ibDownload;

    public final ViewPager2 viewPagerPhoto;

    private PhotoViewerBinding(LinearLayout rootView, WormDotsIndicator dotsIndicator,
                               ImageButton ibDownload, ViewPager2 viewPagerPhoto) {
        this.rootView = rootView;
        this.dotsIndicator = dotsIndicator;
        this.ibDownload = ibDownload;
        this.viewPagerPhoto = viewPagerPhoto;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static PhotoViewerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PhotoViewerBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the returned root is the layout's own LinearLayout,
        // which is the view bind expects.
        View root = inflater.inflate(R.layout.activity_photo_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PhotoViewerBinding bind(View rootView) {
        int id;
        id = R.id.dotsIndicator;
        WormDotsIndicator dotsIndicator = (WormDotsIndicator)ViewBindings.findChildViewById(rootView, id);
        if (dotsIndicator != null) {
            id = R.id.ibDownload;
            ImageButton ibDownload = (ImageButton)ViewBindings.findChildViewById(rootView, id);
            if (ibDownload != null) {
                id = R.id.viewPagerPhoto;
                ViewPager2 viewPagerPhoto = (ViewPager2)ViewBindings.findChildViewById(rootView, id);
                if (viewPagerPhoto != null) {
                    // Reached only when all three lookups succeed; the root cast to LinearLayout
                    // happens here.
                    return new PhotoViewerBinding((LinearLayout) rootView, dotsIndicator, ibDownload, viewPagerPhoto);
                }
            }
        }
        // id still holds whichever of the three IDs failed, for example R.id.ibDownload when the
        // indicator exists but the button does not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
