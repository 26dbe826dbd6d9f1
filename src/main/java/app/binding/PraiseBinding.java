/*
 * Binds the activity_praise layout: a RecyclerView, a TabLayout and a ViewPager under a
 * LinearLayout root, each checked for presence once in bind and then held as a final field. The
 * inflate overloads only create the view tree and defer to bind. A layout change that drops any of
 * the three ids therefore surfaces as an exception when the screen is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import kr.co.obtefen.staff.R;

public final class PraiseBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView rvPraiseList;

  /**
   * TabLayout comes from the Material Components library rather than the platform widgets, so the
   * layout must declare that class under this id.
   */
  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  private PraiseBinding(LinearLayout rootView, RecyclerView rvPraiseList, TabLayout tabLayout,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.rvPraiseList = rvPraiseList;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PraiseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PraiseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_praise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PraiseBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The order is list, tabs, pager; the first missing view in that order is the one the error
    // names.
    missingId: {
      id = R.id.rvPraiseList;
      RecyclerView rvPraiseList = ViewBindings.findChildViewById(rootView, id);
      if (rvPraiseList == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new PraiseBinding((LinearLayout) rootView, rvPraiseList, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
