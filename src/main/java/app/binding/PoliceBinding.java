/*
 * Holds the views of the activity_police layout: a LinearLayout root, a Button, a ProgressBar, a
 * RecyclerView and two Spinners. inflate produces the tree and delegates to bind, which requires
 * all five children and throws with the first missing ID in the order btnPoliceRegist,
 * progressBar, rvPoliceList, spinStartbran, spinStatus.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class PoliceBinding {
    private final LinearLayout rootView;

    public final Button btnPoliceRegist;

    public final ProgressBar progressBar;

    public final RecyclerView rvPoliceList;

    /**
     * spinStartbran and spinStatus are both Spinners, so only their positions in the constructor
     * call keep them apart; swapping them would still compile.
     */
    public final Spinner spinStartbran;

    public final Spinner spinStatus;

    private PoliceBinding(LinearLayout rootView, Button btnPoliceRegist, ProgressBar progressBar,
                          RecyclerView rvPoliceList, Spinner spinStartbran, Spinner spinStatus) {
        this.rootView = rootView;
        this.btnPoliceRegist = btnPoliceRegist;
        this.progressBar = progressBar;
        this.rvPoliceList = rvPoliceList;
        this.spinStartbran = spinStartbran;
        this.spinStatus = spinStatus;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public static PoliceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent throws at addView; in every other case parent may
     * be null.
     */
    public static PoliceBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                        boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_police, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fills neither Spinner nor the RecyclerView; it only finds and casts them and leaves their
     * contents to other code.
     */
    public static PoliceBinding bind(View rootView) {
        int id;
        id = R.id.btnPoliceRegist;
        Button btnPoliceRegist = (Button)ViewBindings.findChildViewById(rootView, id);
        if (btnPoliceRegist != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.rvPoliceList;
                RecyclerView rvPoliceList = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                if (rvPoliceList != null) {
                    id = R.id.spinStartbran;
                    Spinner spinStartbran = (Spinner)ViewBindings.findChildViewById(rootView, id);
                    if (spinStartbran != null) {
                        id = R.id.spinStatus;
                        Spinner spinStatus = (Spinner)ViewBindings.findChildViewById(rootView, id);
                        if (spinStatus != null) {
                            // All five lookups have returned non-null by this point, and the cast
                            // requires the root to be a LinearLayout.
                            return new PoliceBinding((LinearLayout) rootView, btnPoliceRegist, progressBar, rvPoliceList, spinStartbran, spinStatus);
                        }
                    }
                }
            }
        }
        // For example, a layout missing only spinStatus gets through four lookups and throws here
        // with id set to R.id.spinStatus.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
