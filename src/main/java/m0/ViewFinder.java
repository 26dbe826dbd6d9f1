package m0;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Finds a binding's child views by id.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

}
