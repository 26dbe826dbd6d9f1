/*
 * Binds the activity_voice layout, exposing one button and one text field under a LinearLayout
 * root. inflate builds the layout and passes its root to bind. bind finds btnRegist and then
 * etVoice, and throws with the name of the first one missing, so the wrapper it returns never
 * holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import kr.co.obtefen.staff.R;
import androidx.viewbinding.ViewBindings;

public final class VoiceBinding {
  private final LinearLayout rootView;

  public final Button btnRegist;

  public final EditText etVoice;

  private VoiceBinding(LinearLayout rootView, Button btnRegist, EditText etVoice) {
    this.rootView = rootView;
    this.btnRegist = btnRegist;
    this.etVoice = etVoice;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public static VoiceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VoiceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only provides layout parameters; it must be non-null when attachToParent is true,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing ID, or ClassCastException if a view or
   * the root has another type.
   */
  public static VoiceBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnRegist;
      Button btnRegist = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.etVoice;
      EditText etVoice = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etVoice == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded.
      return new VoiceBinding((LinearLayout) rootView, btnRegist, etVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
