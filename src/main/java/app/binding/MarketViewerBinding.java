/*
 * Wraps the activity_market_viewer layout and holds each of its views as a public final typed
 * field: a scroll view, a photo pager with its dot indicator, text views, buttons, a trade-status
 * spinner, a reply list, a reply input and several progress bars. inflate builds the tree from the
 * layout resource and passes its root to bind. bind resolves every field by ID and only then calls
 * the private constructor, so no field of a returned instance is null. Showing or hiding any view
 * is left to the caller; the class only holds references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBindings;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import kr.co.obtefen.staff.R;

public final class MarketViewerBinding {
  /**
   * The layout's top-level view. It is kept private and returned through getRoot, while the child
   * views are public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuyHope;

  @NonNull
  public final Button btnContentModify;

  @NonNull
  public final Button btnReply;

  @NonNull
  public final Button btnReplyRefresh;

  /**
   * This indicator type comes from the viewpagerdotsindicator library. It is looked up like any
   * other child and is not linked to viewPagerPhoto here, so pairing the two is the caller's job.
   */
  @NonNull
  public final WormDotsIndicator dotsIndicator;

  @NonNull
  public final EditText etReply;

  @NonNull
  public final ImageButton ibBoardMenu;

  @NonNull
  public final ImageButton ibInterest;

  @NonNull
  public final ImageView ivProfile;

  /**
   * A LinearLayout nested under the root and distinct from rootView; bind finds it by ID among the
   * root's descendants.
   */
  @NonNull
  public final LinearLayout layoutInner;

  /**
   * Four separate progress bars follow, each resolved by its own ID, so loading for content,
   * photo, reply list and reply registration can be shown independently.
   */
  @NonNull
  public final ProgressBar progressBarContent;

  @NonNull
  public final ProgressBar progressBarPhoto;

  @NonNull
  public final ProgressBar progressBarReplyList;

  @NonNull
  public final ProgressBar progressBarReplyRegist;

  @NonNull
  public final RecyclerView rvReplyList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Spinner spnTradeStatus;

  @NonNull
  public final TextView tvAmt;

  @NonNull
  public final TextView tvCategoryAndDate;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvStartbranName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTradeSellBuy;

  @NonNull
  public final TextView tvTradeStatus;

  @NonNull
  public final TextView tvTradeType;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ViewPager2 viewPagerPhoto;

  /**
   * Only bind calls this, and only after every argument has been checked for null. The annotations
   * record that guarantee rather than enforce it.
   */
  private MarketViewerBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuyHope,
      @NonNull Button btnContentModify, @NonNull Button btnReply, @NonNull Button btnReplyRefresh,
      @NonNull WormDotsIndicator dotsIndicator, @NonNull EditText etReply,
      @NonNull ImageButton ibBoardMenu, @NonNull ImageButton ibInterest,
      @NonNull ImageView ivProfile, @NonNull LinearLayout layoutInner,
      @NonNull ProgressBar progressBarContent, @NonNull ProgressBar progressBarPhoto,
      @NonNull ProgressBar progressBarReplyList, @NonNull ProgressBar progressBarReplyRegist,
      @NonNull RecyclerView rvReplyList, @NonNull NestedScrollView scrollView,
      @NonNull Spinner spnTradeStatus, @NonNull TextView tvAmt,
      @NonNull TextView tvCategoryAndDate, @NonNull TextView tvContent,
      @NonNull TextView tvStartbranName, @NonNull TextView tvTitle,
      @NonNull TextView tvTradeSellBuy, @NonNull TextView tvTradeStatus,
      @NonNull TextView tvTradeType, @NonNull TextView tvUserName,
      @NonNull ViewPager2 viewPagerPhoto) {
    this.rootView = rootView;
    this.btnBuyHope = btnBuyHope;
    this.btnContentModify = btnContentModify;
    this.btnReply = btnReply;
    this.btnReplyRefresh = btnReplyRefresh;
    this.dotsIndicator = dotsIndicator;
    this.etReply = etReply;
    this.ibBoardMenu = ibBoardMenu;
    this.ibInterest = ibInterest;
    this.ivProfile = ivProfile;
    this.layoutInner = layoutInner;
    this.progressBarContent = progressBarContent;
    this.progressBarPhoto = progressBarPhoto;
    this.progressBarReplyList = progressBarReplyList;
    this.progressBarReplyRegist = progressBarReplyRegist;
    this.rvReplyList = rvReplyList;
    this.scrollView = scrollView;
    this.spnTradeStatus = spnTradeStatus;
    this.tvAmt = tvAmt;
    this.tvCategoryAndDate = tvCategoryAndDate;
    this.tvContent = tvContent;
    this.tvStartbranName = tvStartbranName;
    this.tvTitle = tvTitle;
    this.tvTradeSellBuy = tvTradeSellBuy;
    this.tvTradeStatus = tvTradeStatus;
    this.tvTradeType = tvTradeType;
    this.tvUserName = tvUserName;
    this.viewPagerPhoto = viewPagerPhoto;
  }

  /**
   * Returns the same LinearLayout that was passed to bind and cast when the instance was built.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container for which to generate layout params for the
    // XML root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. If the inflater attached the view, it would return the
    // parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.activity_market_viewer, parent, false);
    // Attaching by hand keeps root as the layout's own top view. parent must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketViewerBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; the failure path below reads it to name the missing
    // view.
    int id;
    // Any failed lookup breaks out of this labeled block to the exception code after it. The block
    // ends in a return, so control reaches that code only through a break.
    missingId: {
      // Lookups run in the same alphabetical order as the fields, and the first null stops the
      // search, so only one missing ID is ever reported. For example, if both etReply and tvTitle
      // were absent, the message would name etReply alone.
      id = R.id.btnBuyHope;
      // findChildViewById searches the views below rootView, not rootView itself. If a view with
      // this ID exists but is of another class, the cast throws ClassCastException before the null
      // check is reached.
      Button btnBuyHope = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnBuyHope == null) {
        break missingId;
      }

      id = R.id.btnContentModify;
      Button btnContentModify = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnContentModify == null) {
        break missingId;
      }

      id = R.id.btnReply;
      Button btnReply = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.btnReplyRefresh;
      Button btnReplyRefresh = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnReplyRefresh == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      WormDotsIndicator dotsIndicator = (WormDotsIndicator) ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.etReply;
      EditText etReply = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etReply == null) {
        break missingId;
      }

      id = R.id.ibBoardMenu;
      ImageButton ibBoardMenu = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibBoardMenu == null) {
        break missingId;
      }

      id = R.id.ibInterest;
      ImageButton ibInterest = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibInterest == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.layoutInner;
      // Resolved by ID like the other children even though it is also a LinearLayout; only the
      // top-level root is obtained by casting.
      LinearLayout layoutInner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutInner == null) {
        break missingId;
      }

      id = R.id.progressBarContent;
      ProgressBar progressBarContent = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarContent == null) {
        break missingId;
      }

      id = R.id.progressBarPhoto;
      ProgressBar progressBarPhoto = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarPhoto == null) {
        break missingId;
      }

      id = R.id.progressBarReplyList;
      ProgressBar progressBarReplyList = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarReplyList == null) {
        break missingId;
      }

      id = R.id.progressBarReplyRegist;
      ProgressBar progressBarReplyRegist = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarReplyRegist == null) {
        break missingId;
      }

      id = R.id.rvReplyList;
      RecyclerView rvReplyList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvReplyList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spnTradeStatus;
      Spinner spnTradeStatus = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spnTradeStatus == null) {
        break missingId;
      }

      id = R.id.tvAmt;
      TextView tvAmt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAmt == null) {
        break missingId;
      }

      id = R.id.tvCategoryAndDate;
      TextView tvCategoryAndDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAndDate == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvStartbranName;
      TextView tvStartbranName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartbranName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTradeSellBuy;
      TextView tvTradeSellBuy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTradeSellBuy == null) {
        break missingId;
      }

      id = R.id.tvTradeStatus;
      TextView tvTradeStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTradeStatus == null) {
        break missingId;
      }

      id = R.id.tvTradeType;
      TextView tvTradeType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTradeType == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.viewPagerPhoto;
      ViewPager2 viewPagerPhoto = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPhoto == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayout. Any other root type
      // fails here with ClassCastException, even after all lookups have succeeded.
      return new MarketViewerBinding((LinearLayout) rootView, btnBuyHope, btnContentModify,
          btnReply, btnReplyRefresh, dotsIndicator, etReply, ibBoardMenu, ibInterest, ivProfile,
          layoutInner, progressBarContent, progressBarPhoto, progressBarReplyList,
          progressBarReplyRegist, rvReplyList, scrollView, spnTradeStatus, tvAmt,
          tvCategoryAndDate, tvContent, tvStartbranName, tvTitle, tvTradeSellBuy, tvTradeStatus,
          tvTradeType, tvUserName, viewPagerPhoto);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that want to recover from a
    // mismatched layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
