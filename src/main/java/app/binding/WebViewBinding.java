/*
 * Binds the activity_webview layout, exposing a progress bar and a WebView under a LinearLayout
 * root. inflate builds the layout and forwards its root to bind. bind checks progressBar first and
 * then webView, and throws with the name of whichever is missing first. A built instance therefore
 * never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar progressBar;

  public final WebView webView;

  private WebViewBinding(LinearLayout rootView, ProgressBar progressBar, WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static WebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters only; it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing ID and ClassCastException for a view or root
   * of an unexpected type.
   */
  public static WebViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast fails if the layout's top element is not a LinearLayout.
      return new WebViewBinding((LinearLayout) rootView, progressBar, webView);
    }
    // Reached only after a break; id still holds the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
