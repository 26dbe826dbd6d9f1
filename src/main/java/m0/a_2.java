package m0;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Finds a binding's child views by id, under the short name some bindings call.
 */
public final class a_2 {
    private a_2() {
    }

    public static View a(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
