/*
 * Binds the activity_notice_content layout, exposing a TextView and a WebView under a LinearLayout
 * root. inflate builds the layout and passes its root to bind. bind checks tvSubject first and
 * then webView, throwing with the name of the first one missing, so the wrapper it returns never
 * holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class NoticeContentBinding {
  private final LinearLayout rootView;

  public final TextView tvSubject;

  public final WebView webView;

  private NoticeContentBinding(LinearLayout rootView, TextView tvSubject, WebView webView) {
    this.rootView = rootView;
    this.tvSubject = tvSubject;
    this.webView = webView;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static NoticeContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NoticeContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters; it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notice_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NoticeContentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tvSubject;
      TextView tvSubject = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // Reached only if tvSubject was found, so a failure here always names webView.
      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new NoticeContentBinding((LinearLayout) rootView, tvSubject, webView);
    }
    // getResourceName converts the failing id into package:type/entry text for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
