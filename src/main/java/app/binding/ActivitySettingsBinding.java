/*
 * Wraps the settings layout, whose LinearLayout root must contain the push switch, and exposes
 * that switch as a field. inflate creates the layout and passes its root to bind, which throws an
 * exception naming the switch when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import kr.co.obtefen.staff.R;

import androidx.viewbinding.ViewBindings;

public final class ActivitySettingsBinding {
    private final LinearLayout rootView;

    public final Switch switPush;

    private ActivitySettingsBinding(LinearLayout rootView, Switch switPush) {
        this.rootView = rootView;
        this.switPush = switPush;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, which then receives the root once, here
     * rather than from the inflater.
     */
    public static ActivitySettingsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With only one required view, the check is written inline rather than in a labelled block.
     * The root is cast to LinearLayout, and that cast throws if the layout root is some other
     * type.
     */
    public static ActivitySettingsBinding bind(View rootView) {
        int id = R.id.switPush;
        Switch switPush = (Switch) ViewBindings.findChildViewById(rootView, id);
        if (switPush == null) {
            String missingResourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
        }
        return new ActivitySettingsBinding((LinearLayout) rootView, switPush);
    }
}
