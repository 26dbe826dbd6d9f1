/*
 * Holds typed references to the four child views of the activity_partnersearch layout: a button, a
 * text field, a RecyclerView and a spinner. inflate builds the layout and hands its root to bind,
 * or bind can be called on a tree that is already inflated. bind checks the IDs in a fixed order
 * and builds the wrapper only when all four are present. Otherwise it throws, naming the first
 * missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class PartnerSearchBinding {
  private final LinearLayout rootView;

  public final Button btnSearch;

  public final EditText etSearch;

  public final RecyclerView rvPartnerList;

  /**
   * Field name used as it stands in the layout's ID; bind requires a Spinner at that ID.
   */
  public final Spinner spinStartbran;

  private PartnerSearchBinding(LinearLayout rootView, Button btnSearch, EditText etSearch,
      RecyclerView rvPartnerList, Spinner spinStartbran) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.rvPartnerList = rvPartnerList;
    this.spinStartbran = spinStartbran;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * No-parent overload; the caller must add the returned root to a container.
   */
  public static PartnerSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PartnerSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching by hand after inflating with false keeps the inflated root, not the parent, as the
    // argument to bind. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_partnersearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing ID and ClassCastException for a view or root
   * of an unexpected type.
   */
  public static PartnerSearchBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnSearch;
      Button btnSearch = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvPartnerList;
      RecyclerView rvPartnerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPartnerList == null) {
        break missingId;
      }

      // Looked up last, so a failure here means the other three views were all found.
      id = R.id.spinStartbran;
      Spinner spinStartbran = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinStartbran == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a LinearLayout.
      return new PartnerSearchBinding((LinearLayout) rootView, btnSearch, etSearch, rvPartnerList,
          spinStartbran);
    }
    // Converts id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
