/*
 * Wraps the photo page layout, exposing its ImageView beside the LinearLayout root. inflate builds
 * the layout and hands it to bind, which throws when the image view is absent, so ivPhoto is never
 * null on a returned instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.obtefen.staff.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentMarketPhotoPageBinding {
    private final LinearLayout rootView;

    public final ImageView ivPhoto;

    private FragmentMarketPhotoPageBinding(LinearLayout rootView,
            ImageView ivPhoto) {
        this.rootView = rootView;
        this.ivPhoto = ivPhoto;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMarketPhotoPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent fails at addView. Otherwise the root is returned
     * unattached.
     */
    public static FragmentMarketPhotoPageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_market_photo_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to LinearLayout only after the image check passes, so a missing image view
     * is reported even when the root has another type.
     */
    public static FragmentMarketPhotoPageBinding bind(View rootView) {
        int id = R.id.ivPhoto;
        ImageView ivPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivPhoto == null) {
            String missingResourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
        }
        return new FragmentMarketPhotoPageBinding((LinearLayout) rootView, ivPhoto);
    }
}
