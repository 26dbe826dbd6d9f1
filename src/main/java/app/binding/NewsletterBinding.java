/*
 * Gives typed access to the seven child views of the activity_newsletter layout: a button, a text
 * field, a nested LinearLayout, a progress bar, a spinner, a text view and a WebView. Callers get
 * an instance from inflate, which builds the layout and forwards its root to bind, or from bind on
 * a tree that already exists. bind checks each ID in a fixed order and returns a wrapper only when
 * all seven are present. Otherwise it throws, naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class NewsletterBinding {
  /**
   * Typed root, set from the view given to bind; getRoot and getRootLayout both return it.
   */
  private final LinearLayout rootView;

  public final Button btnSearch;

  public final EditText etBookName;

  public final LinearLayout layoutSearch;

  public final ProgressBar progressBar;

  public final Spinner spinCategory;

  public final TextView tvNewsletterInfo;

  public final WebView webView;

  private NewsletterBinding(LinearLayout rootView, Button btnSearch, EditText etBookName,
      LinearLayout layoutSearch, ProgressBar progressBar, Spinner spinCategory,
      TextView tvNewsletterInfo, WebView webView) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.etBookName = etBookName;
    this.layoutSearch = layoutSearch;
    this.progressBar = progressBar;
    this.spinCategory = spinCategory;
    this.tvNewsletterInfo = tvNewsletterInfo;
    this.webView = webView;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * No-parent overload: the result is detached, and the caller must add it to a container.
   */
  public static NewsletterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NewsletterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps the returned root equal to the
    // layout's own top view, which is what bind expects. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_newsletter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing ID. Throws ClassCastException if the root is
   * not a LinearLayout or a view has a type other than the one cast to here.
   */
  public static NewsletterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnSearch;
      Button btnSearch = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etBookName;
      EditText etBookName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etBookName == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinCategory;
      Spinner spinCategory = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinCategory == null) {
        break missingId;
      }

      id = R.id.tvNewsletterInfo;
      TextView tvNewsletterInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNewsletterInfo == null) {
        break missingId;
      }

      // WebView is looked up last, so a layout missing both it and an earlier view reports the
      // earlier one.
      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new NewsletterBinding((LinearLayout) rootView, btnSearch, etBookName, layoutSearch,
          progressBar, spinCategory, tvNewsletterInfo, webView);
    }
    // Reached only after a break; getResourceName turns id into a readable package:type/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
