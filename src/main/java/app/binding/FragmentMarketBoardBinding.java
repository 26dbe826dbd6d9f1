/*
 * Binds the fragment_market_board layout to twenty-three typed view fields plus its root. inflate
 * builds the tree from the layout resource and hands the root to bind. bind looks up each view by
 * id in a fixed order and only then calls the private constructor. The first id that cannot be
 * found ends the lookups and throws, so no instance has a null field. The class keeps nothing
 * beyond these final references and sets up no listeners or adapters, so callers configure the
 * views after binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class FragmentMarketBoardBinding {
  /**
   * Typed LinearLayout to match the cast bind applies to the view it is given. getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field's type comes from the cast in bind, so the matching element in the layout
   * must be that type or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnInitialize;

  @NonNull
  public final CheckBox chkFree;

  @NonNull
  public final CheckBox chkHideComplete;

  @NonNull
  public final CheckBox chkWantBuy;

  @NonNull
  public final CheckBox chkWantSell;

  @NonNull
  public final EditText etEndAmt;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final EditText etStartAmt;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final ImageButton ibFilter;

  @NonNull
  public final ImageButton ibFilterClose;

  @NonNull
  public final ImageButton ibRegist;

  @NonNull
  public final ImageButton ibTop;

  @NonNull
  public final ImageView ivEmpty;

  /**
   * layoutBoard is a RelativeLayout, while the root, layoutEmpty and layoutFilter are
   * LinearLayouts. bind casts each one to exactly these types.
   */
  @NonNull
  public final RelativeLayout layoutBoard;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutFilter;

  /**
   * SwipeRefreshLayout comes from the androidx swiperefreshlayout library, so that library must be
   * on the classpath for this class to load.
   */
  @NonNull
  public final SwipeRefreshLayout layoutSwipe;

  @NonNull
  public final RecyclerView rvApplyFilterList;

  @NonNull
  public final RecyclerView rvBoardList;

  @NonNull
  public final RecyclerView rvCategoryList;

  @NonNull
  public final RecyclerView rvStartbranList;

  /**
   * Only bind reaches this, once all twenty-three lookups have returned views. It stores the
   * references in the order given, with no checks.
   */
  private FragmentMarketBoardBinding(@NonNull LinearLayout rootView, @NonNull Button btnApply,
      @NonNull Button btnInitialize, @NonNull CheckBox chkFree, @NonNull CheckBox chkHideComplete,
      @NonNull CheckBox chkWantBuy, @NonNull CheckBox chkWantSell, @NonNull EditText etEndAmt,
      @NonNull EditText etSearch, @NonNull EditText etStartAmt, @NonNull ImageButton ibClear,
      @NonNull ImageButton ibFilter, @NonNull ImageButton ibFilterClose,
      @NonNull ImageButton ibRegist, @NonNull ImageButton ibTop, @NonNull ImageView ivEmpty,
      @NonNull RelativeLayout layoutBoard, @NonNull LinearLayout layoutEmpty,
      @NonNull LinearLayout layoutFilter, @NonNull SwipeRefreshLayout layoutSwipe,
      @NonNull RecyclerView rvApplyFilterList, @NonNull RecyclerView rvBoardList,
      @NonNull RecyclerView rvCategoryList, @NonNull RecyclerView rvStartbranList) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnInitialize = btnInitialize;
    this.chkFree = chkFree;
    this.chkHideComplete = chkHideComplete;
    this.chkWantBuy = chkWantBuy;
    this.chkWantSell = chkWantSell;
    this.etEndAmt = etEndAmt;
    this.etSearch = etSearch;
    this.etStartAmt = etStartAmt;
    this.ibClear = ibClear;
    this.ibFilter = ibFilter;
    this.ibFilterClose = ibFilterClose;
    this.ibRegist = ibRegist;
    this.ibTop = ibTop;
    this.ivEmpty = ivEmpty;
    this.layoutBoard = layoutBoard;
    this.layoutEmpty = layoutEmpty;
    this.layoutFilter = layoutFilter;
    this.layoutSwipe = layoutSwipe;
    this.rvApplyFilterList = rvApplyFilterList;
    this.rvBoardList = rvBoardList;
    this.rvCategoryList = rvCategoryList;
    this.rvStartbranList = rvStartbranList;
  }

  /**
   * Returns the root that bind received. It is attached to a parent only if inflate was called
   * with attachToParent true.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that the inflater returns the layout root, not the parent. A
    // non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_market_board, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws a
    // NullPointerException and bind never runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketBoardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always holds the id of the lookup in progress, so a break from any step leaves it
    // pointing at the first missing view, and later views are never checked.
    missingId: {
      id = R.id.btnApply;
      Button btnApply = (Button) ViewBindings.findChildViewById(rootView, R.id.btnApply);
      if (btnApply == null) {
        break missingId;
      }

      // For example, if btnApply is found but btnInitialize is missing, the block breaks here with
      // id set to R.id.btnInitialize. The exception then names that view even if chkFree and the
      // rest are also missing.
      id = R.id.btnInitialize;
      Button btnInitialize = (Button) ViewBindings.findChildViewById(rootView, R.id.btnInitialize);
      if (btnInitialize == null) {
        break missingId;
      }

      id = R.id.chkFree;
      CheckBox chkFree = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.chkFree);
      if (chkFree == null) {
        break missingId;
      }

      id = R.id.chkHideComplete;
      CheckBox chkHideComplete = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.chkHideComplete);
      if (chkHideComplete == null) {
        break missingId;
      }

      id = R.id.chkWantBuy;
      CheckBox chkWantBuy = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.chkWantBuy);
      if (chkWantBuy == null) {
        break missingId;
      }

      id = R.id.chkWantSell;
      CheckBox chkWantSell = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.chkWantSell);
      if (chkWantSell == null) {
        break missingId;
      }

      id = R.id.etEndAmt;
      EditText etEndAmt = (EditText) ViewBindings.findChildViewById(rootView, R.id.etEndAmt);
      if (etEndAmt == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, R.id.etSearch);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.etStartAmt;
      EditText etStartAmt = (EditText) ViewBindings.findChildViewById(rootView, R.id.etStartAmt);
      if (etStartAmt == null) {
        break missingId;
      }

      id = R.id.ibClear;
      ImageButton ibClear = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibClear);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.ibFilter;
      ImageButton ibFilter = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibFilter);
      if (ibFilter == null) {
        break missingId;
      }

      id = R.id.ibFilterClose;
      ImageButton ibFilterClose = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibFilterClose);
      if (ibFilterClose == null) {
        break missingId;
      }

      id = R.id.ibRegist;
      ImageButton ibRegist = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibRegist);
      if (ibRegist == null) {
        break missingId;
      }

      id = R.id.ibTop;
      ImageButton ibTop = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibTop);
      if (ibTop == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivEmpty);
      if (ivEmpty == null) {
        break missingId;
      }

      // findChildViewById searches below rootView, so a view carrying the root's own id would not
      // be found here.
      id = R.id.layoutBoard;
      RelativeLayout layoutBoard = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layoutBoard);
      if (layoutBoard == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutEmpty);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layoutFilter;
      LinearLayout layoutFilter = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutFilter);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layoutSwipe;
      SwipeRefreshLayout layoutSwipe = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.layoutSwipe);
      if (layoutSwipe == null) {
        break missingId;
      }

      id = R.id.rvApplyFilterList;
      RecyclerView rvApplyFilterList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvApplyFilterList);
      if (rvApplyFilterList == null) {
        break missingId;
      }

      id = R.id.rvBoardList;
      RecyclerView rvBoardList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvBoardList);
      if (rvBoardList == null) {
        break missingId;
      }

      id = R.id.rvCategoryList;
      RecyclerView rvCategoryList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvCategoryList);
      if (rvCategoryList == null) {
        break missingId;
      }

      id = R.id.rvStartbranList;
      RecyclerView rvStartbranList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvStartbranList);
      if (rvStartbranList == null) {
        break missingId;
      }

      // All lookups succeeded. The root cast still throws ClassCastException if the layout's top
      // element is not a LinearLayout.
      return new FragmentMarketBoardBinding((LinearLayout) rootView, btnApply, btnInitialize,
          chkFree, chkHideComplete, chkWantBuy, chkWantSell, etEndAmt, etSearch, etStartAmt,
          ibClear, ibFilter, ibFilterClose, ibRegist, ibTop, ivEmpty, layoutBoard, layoutEmpty,
          layoutFilter, layoutSwipe, rvApplyFilterList, rvBoardList, rvCategoryList,
          rvStartbranList);
    }
    // getResourceName turns the recorded id into a name such as package:id/rvCategoryList, which
    // makes the NullPointerException message point at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
