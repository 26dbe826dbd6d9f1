/*
 * Holds typed references to the 22 child views of the activity_police_view layout, so screen code
 * can reach them without repeated lookups. These are four buttons, two text fields, an image, four
 * nested LinearLayouts, a comment list, three spinners and seven text views. Both inflate
 * overloads build the tree and call bind, which resolves all 22 in one pass. It either returns a
 * fully populated binding or throws naming the first absent id. Views placed inside the four
 * nested containers are still descendants of the root, so bind's searches from the root reach them
 * too.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.obtefen.staff.R;

public final class PoliceViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnCommentRegist;

  public final Button btnDelete;

  public final Button btnModify;

  public final Button btnStatusUpdate;

  public final EditText etComment;

  public final EditText etRemark;

  public final ImageView ivPhoto;

  public final LinearLayout layoutAdminUser;

  public final LinearLayout layoutButton;

  public final LinearLayout layoutNormalUser;

  public final LinearLayout layoutStatus;

  /**
   * Only a bare RecyclerView reference; bind attaches no adapter or layout manager, so the list
   * lays out nothing until the caller sets them.
   */
  public final RecyclerView rvCommentList;

  public final Spinner spinPart;

  public final Spinner spinPerson;

  public final Spinner spinStatus;

  public final TextView tvContent;

  public final TextView tvDate;

  public final TextView tvPart;

  public final TextView tvPerson;

  public final TextView tvRemark;

  public final TextView tvTradeStatus;

  public final TextView tvUserInfo;

  /**
   * Private and called only from bind, so each instance holds views already checked for presence.
   * Argument order must match the field list exactly: many neighbours share a type, and a swap
   * would compile silently.
   */
  private PoliceViewBinding(LinearLayout rootView, Button btnCommentRegist, Button btnDelete,
      Button btnModify, Button btnStatusUpdate, EditText etComment, EditText etRemark,
      ImageView ivPhoto, LinearLayout layoutAdminUser, LinearLayout layoutButton,
      LinearLayout layoutNormalUser, LinearLayout layoutStatus, RecyclerView rvCommentList,
      Spinner spinPart, Spinner spinPerson, Spinner spinStatus, TextView tvContent, TextView tvDate,
      TextView tvPart, TextView tvPerson, TextView tvRemark, TextView tvTradeStatus,
      TextView tvUserInfo) {
    this.rootView = rootView;
    this.btnCommentRegist = btnCommentRegist;
    this.btnDelete = btnDelete;
    this.btnModify = btnModify;
    this.btnStatusUpdate = btnStatusUpdate;
    this.etComment = etComment;
    this.etRemark = etRemark;
    this.ivPhoto = ivPhoto;
    this.layoutAdminUser = layoutAdminUser;
    this.layoutButton = layoutButton;
    this.layoutNormalUser = layoutNormalUser;
    this.layoutStatus = layoutStatus;
    this.rvCommentList = rvCommentList;
    this.spinPart = spinPart;
    this.spinPerson = spinPerson;
    this.spinStatus = spinStatus;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvPart = tvPart;
    this.tvPerson = tvPerson;
    this.tvRemark = tvRemark;
    this.tvTradeStatus = tvTradeStatus;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No-parent form: inflation gets no layout parameters from a container, and the result is not
   * attached anywhere.
   */
  public static PoliceViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Layout params come from parent when it is non-null. attachToParent true with a null parent
   * fails at addView before bind runs.
   */
  public static PoliceViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_police_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the alphabetical field order, which also decides which id the exception names.
   * For example, with etRemark and tvDate both absent, the message reports etRemark because the
   * search stops there.
   */
  public static PoliceViewBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is overwritten before every lookup, so when the block is left early it still holds the id
    // of the view just found missing. The code after the block turns that id into the message.
    missingId: {
      id = R.id.btnCommentRegist;
      Button btnCommentRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnCommentRegist == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnModify;
      Button btnModify = ViewBindings.findChildViewById(rootView, id);
      if (btnModify == null) {
        break missingId;
      }

      id = R.id.btnStatusUpdate;
      Button btnStatusUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusUpdate == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.etRemark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      // The four container lookups follow, each typed LinearLayout by the generic return. A
      // missing container and a wrongly typed one fail differently: a NullPointerException after
      // the block versus a ClassCastException here.
      id = R.id.layoutAdminUser;
      LinearLayout layoutAdminUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdminUser == null) {
        break missingId;
      }

      id = R.id.layoutButton;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layoutNormalUser;
      LinearLayout layoutNormalUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutNormalUser == null) {
        break missingId;
      }

      id = R.id.layoutStatus;
      LinearLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = R.id.rvCommentList;
      RecyclerView rvCommentList = ViewBindings.findChildViewById(rootView, id);
      if (rvCommentList == null) {
        break missingId;
      }

      id = R.id.spinPart;
      Spinner spinPart = ViewBindings.findChildViewById(rootView, id);
      if (spinPart == null) {
        break missingId;
      }

      id = R.id.spinPerson;
      Spinner spinPerson = ViewBindings.findChildViewById(rootView, id);
      if (spinPerson == null) {
        break missingId;
      }

      id = R.id.spinStatus;
      Spinner spinStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinStatus == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPart;
      TextView tvPart = ViewBindings.findChildViewById(rootView, id);
      if (tvPart == null) {
        break missingId;
      }

      id = R.id.tvPerson;
      TextView tvPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvPerson == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tvTradeStatus;
      TextView tvTradeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeStatus == null) {
        break missingId;
      }

      id = R.id.tvUserInfo;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded; the root cast assumes the layout's top element
      // is a LinearLayout.
      return new PoliceViewBinding((LinearLayout) rootView, btnCommentRegist, btnDelete, btnModify,
          btnStatusUpdate, etComment, etRemark, ivPhoto, layoutAdminUser, layoutButton,
          layoutNormalUser, layoutStatus, rvCommentList, spinPart, spinPerson, spinStatus, tvContent,
          tvDate, tvPart, tvPerson, tvRemark, tvTradeStatus, tvUserInfo);
    }
    // Runs only after an early break. getResourceName renders the stored id as package:type/name,
    // telling which of the 22 views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
