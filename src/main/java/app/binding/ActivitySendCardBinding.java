/*
 * Finds the six child views of the send-card layout and keeps them beside its LinearLayout root,
 * so callers reach them as fields instead of looking each one up. Both inflate overloads create
 * the layout and hand its root to bind, and bind can also wrap a view that was inflated elsewhere.
 * If any one of the views is absent, bind throws an exception naming it, so every instance it
 * returns has all six fields non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kr.co.obtefen.staff.R;

import androidx.viewbinding.ViewBindings;

public final class ActivitySendCardBinding {
    private final LinearLayout rootView;

    public final Button btnSend;

    public final Button btnUpload;

    public final ImageButton ibRefresh;

    public final ImageView ivBusinessCard;

    public final ProgressBar progressBar;

    public final TextView tvEmpty;

    private ActivitySendCardBinding(LinearLayout rootView, Button btnSend,
            Button btnUpload, ImageButton ibRefresh,
            ImageView ivBusinessCard, ProgressBar progressBar,
            TextView tvEmpty) {
        this.rootView = rootView;
        this.btnSend = btnSend;
        this.btnUpload = btnUpload;
        this.ibRefresh = ibRefresh;
        this.ivBusinessCard = ivBusinessCard;
        this.progressBar = progressBar;
        this.tvEmpty = tvEmpty;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySendCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent must be non-null, because the root is added to it
     * directly. The inflater is always told not to attach, so the add happens here exactly once
     * and the parent only supplies layout parameters.
     */
    public static ActivitySendCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_send_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the views in a fixed order and stops at the first one missing. id always holds the
     * id just checked, so a break leaves it pointing at that view. The root must itself be a
     * LinearLayout, or the cast in the return throws ClassCastException.
     */
    public static ActivitySendCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btnSend;
            Button btnSend = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }
            id = R.id.btnUpload;
            Button btnUpload = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnUpload == null) {
                break missingId;
            }
            id = R.id.ibRefresh;
            ImageButton ibRefresh = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (ibRefresh == null) {
                break missingId;
            }
            id = R.id.ivBusinessCard;
            ImageView ivBusinessCard = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBusinessCard == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.tvEmpty;
            TextView tvEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }
            return new ActivitySendCardBinding((LinearLayout) rootView, btnSend, btnUpload,
                    ibRefresh, ivBusinessCard, progressBar, tvEmpty);
        }
        // Reached only through a break. The failing id is turned into its resource name, so if
        // only the upload button were absent, the message would end in id/btnUpload.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
