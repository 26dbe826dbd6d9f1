/*
 * Binds the dialog_input_text layout, a RelativeLayout root with six required children, into one
 * object of final view references. inflate inflates that layout and passes it to bind, which finds
 * each child by ID and either builds the object or throws with the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class InputTextDialogBinding {
    private final RelativeLayout rootView;

    public final Button btnNegative;

    public final Button btnPositive;

    public final EditText etText;

    /**
     * Held as a plain View, so bind does no cast for it and accepts any view class at this ID.
     */
    public final View line;

    public final ProgressBar progressBar;

    public final TextView tvTitle;

    /**
     * btnNegative and btnPositive share a type, so only their order in bind's call keeps each
     * field on its own button.
     */
    private InputTextDialogBinding(RelativeLayout rootView, Button btnNegative, Button btnPositive,
                                   EditText etText, View line, ProgressBar progressBar,
                                   TextView tvTitle) {
        this.rootView = rootView;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.etText = etText;
        this.line = line;
        this.progressBar = progressBar;
        this.tvTitle = tvTitle;
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static InputTextDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InputTextDialogBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching and attached by hand only if asked, then bound;
        // a true attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.dialog_input_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in the order btnNegative, btnPositive, etText, line, progressBar, tvTitle;
     * when several views are missing, the exception names the earliest of them.
     */
    public static InputTextDialogBinding bind(View rootView) {
        int id;
        id = R.id.btnNegative;
        Button btnNegative = (Button)ViewBindings.findChildViewById(rootView, id);
        if (btnNegative != null) {
            id = R.id.btnPositive;
            Button btnPositive = (Button)ViewBindings.findChildViewById(rootView, id);
            if (btnPositive != null) {
                id = R.id.etText;
                EditText etText = (EditText)ViewBindings.findChildViewById(rootView, id);
                if (etText != null) {
                    id = R.id.line;
                    View line = ViewBindings.findChildViewById(rootView, id);
                    if (line != null) {
                        id = R.id.progressBar;
                        ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = R.id.tvTitle;
                            TextView tvTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if (tvTitle != null) {
                                // The root is cast to RelativeLayout only here, after all six
                                // children have been found.
                                return new InputTextDialogBinding((RelativeLayout) rootView, btnNegative, btnPositive, etText, line, progressBar, tvTitle);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
