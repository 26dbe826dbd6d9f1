/*
 * Binds fragment_talk_room under a RelativeLayout root: a search EditText with two ImageButtons,
 * two LinearLayout containers, a progress bar and two RecyclerViews. bind resolves eight ids in a
 * fixed order and builds the holder only if all of them are present; otherwise it throws naming
 * the first absent id. Both inflate overloads end in bind, so a layout change that drops or
 * renames any of these ids fails every caller at inflation time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class TalkRoomFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton ibAddChat;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutSearchResult;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvRoomList;

  @NonNull
  public final RecyclerView rvRoomSearchList;

  private TalkRoomFragmentBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageButton ibAddChat, @NonNull ImageButton ibClear,
      @NonNull LinearLayout layoutSearch, @NonNull LinearLayout layoutSearchResult,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvRoomList,
      @NonNull RecyclerView rvRoomSearchList) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ibAddChat = ibAddChat;
    this.ibClear = ibClear;
    this.layoutSearch = layoutSearch;
    this.layoutSearchResult = layoutSearchResult;
    this.progressBar = progressBar;
    this.rvRoomList = rvRoomList;
    this.rvRoomSearchList = rvRoomSearchList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalkRoomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkRoomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attachToParent true needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_talk_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkRoomFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ibAddChat;
      ImageButton ibAddChat = ViewBindings.findChildViewById(rootView, id);
      if (ibAddChat == null) {
        break missingId;
      }

      id = R.id.ibClear;
      ImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
        break missingId;
      }

      // layoutSearch and layoutSearchResult are ordinary children found by id; the root itself is
      // never searched this way and is only cast at the end.
      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutSearchResult;
      LinearLayout layoutSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchResult == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvRoomList;
      RecyclerView rvRoomList = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomList == null) {
        break missingId;
      }

      id = R.id.rvRoomSearchList;
      RecyclerView rvRoomSearchList = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomSearchList == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. The two RecyclerViews and the two ImageButtons
      // share types, so the argument order here must match the constructor exactly.
      return new TalkRoomFragmentBinding((RelativeLayout) rootView, etSearch, ibAddChat, ibClear,
          layoutSearch, layoutSearchResult, progressBar, rvRoomList, rvRoomSearchList);
    }
    // If only rvRoomSearchList is absent, the seven earlier lookups succeed and the message names
    // id/rvRoomSearchList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
