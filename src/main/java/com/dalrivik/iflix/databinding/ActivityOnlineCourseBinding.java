/*
 * Binds the online course screen's layout and gives code typed access to its seventeen id-bearing
 * views, from the course picture and texts to the bottom action rows. The id table fixes where
 * mapBindings places each view in an 18-slot array, and the constructor casts those slots, in
 * table order, into public final fields, keeping the root private. Callers obtain an instance
 * through the inflate overloads or bind. Because the layout has no variables, the dirty flag is
 * the only state and executeBindings only resets it.
 */
package com.dalrivik.iflix.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrivik.iflix.R;

public class ActivityOnlineCourseBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Each id gets a fixed slot from 1 to 17. addtolist and addToList are separate ids because
    // resource names are case sensitive: they get slots 12 and 13 and are typed ImageView and
    // TextView.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.coursePicture, 1);
    sViewsWithIds.put(R.id.txtCourseTitle, 2);
    sViewsWithIds.put(R.id.txtCourseDescription, 3);
    sViewsWithIds.put(R.id.courseContent, 4);
    sViewsWithIds.put(R.id.listDashboard, 5);
    sViewsWithIds.put(R.id.moreCourses, 6);
    sViewsWithIds.put(R.id.line, 7);
    sViewsWithIds.put(R.id.bottomButton, 8);
    sViewsWithIds.put(R.id.finishLL, 9);
    sViewsWithIds.put(R.id.finishArrow, 10);
    sViewsWithIds.put(R.id.addListLL, 11);
    sViewsWithIds.put(R.id.addtolist, 12);
    sViewsWithIds.put(R.id.addToList, 13);
    sViewsWithIds.put(R.id.shareLL, 14);
    sViewsWithIds.put(R.id.share, 15);
    sViewsWithIds.put(R.id.askLL, 16);
    sViewsWithIds.put(R.id.ask, 17);
  }
  /**
   * Set to -1 so hasPendingBindings is true before the constructor's invalidateAll narrows it to
   * 0x1.
   */
  private long mDirtyFlags = -1L;
  // views
  @Nullable
  public final android.widget.LinearLayout addListLL;
  @Nullable
  public final android.widget.TextView addToList;
  @Nullable
  public final android.widget.ImageView addtolist;
  @Nullable
  public final android.widget.ImageView ask;
  @Nullable
  public final android.widget.LinearLayout askLL;
  @Nullable
  public final android.widget.LinearLayout bottomButton;
  @Nullable
  public final android.widget.LinearLayout courseContent;
  @Nullable
  public final android.widget.ImageView coursePicture;
  @Nullable
  public final android.widget.ImageView finishArrow;
  @Nullable
  public final android.widget.LinearLayout finishLL;
  @Nullable
  public final android.view.View line;
  @Nullable
  public final android.widget.LinearLayout listDashboard;
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  @Nullable
  public final android.support.v7.widget.RecyclerView moreCourses;
  @Nullable
  public final android.widget.ImageView share;
  @Nullable
  public final android.widget.LinearLayout shareLL;
  @Nullable
  public final com.dalrivik.shared.view.CTextView txtCourseDescription;
  @Nullable
  public final com.dalrivik.shared.view.CTextView txtCourseTitle;

  public ActivityOnlineCourseBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Eighteen slots: index 0 for the root plus the seventeen table entries numbered 1 to 17.
    final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
    this.addListLL = (android.widget.LinearLayout) bindings[11];
    this.addToList = (android.widget.TextView) bindings[13];
    this.addtolist = (android.widget.ImageView) bindings[12];
    this.ask = (android.widget.ImageView) bindings[17];
    this.askLL = (android.widget.LinearLayout) bindings[16];
    this.bottomButton = (android.widget.LinearLayout) bindings[8];
    this.courseContent = (android.widget.LinearLayout) bindings[4];
    this.coursePicture = (android.widget.ImageView) bindings[1];
    this.finishArrow = (android.widget.ImageView) bindings[10];
    this.finishLL = (android.widget.LinearLayout) bindings[9];
    // Cast only to View because that is all the field needs. Any view type at this id passes the
    // cast.
    this.line = (android.view.View) bindings[7];
    this.listDashboard = (android.widget.LinearLayout) bindings[5];
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Drops the layout tag from the root after mapping. bind has already verified it, so it is no
    // longer needed.
    this.rootLayout.setTag(null);
    this.moreCourses = (android.support.v7.widget.RecyclerView) bindings[6];
    this.share = (android.widget.ImageView) bindings[15];
    this.shareLL = (android.widget.LinearLayout) bindings[14];
    this.txtCourseDescription = (com.dalrivik.shared.view.CTextView) bindings[3];
    this.txtCourseTitle = (com.dalrivik.shared.view.CTextView) bindings[2];
    // Links this binding to its root view. invalidateAll then follows so a first pass is
    // scheduled.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs the flag. With a single flag bit the result is the same
        // either way.
        mDirtyFlags = 0x1L;
    }
    // Asks the base class to schedule executeBindings. The work happens on a later frame, not
    // inside this call.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until the first executeBindings pass clears the flag, and again
      // after each invalidateAll.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // With no layout variables, any variableId is unknown, and false tells the caller nothing
      // was set.
      return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so changes are never reported as requiring a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Clearing under the lock is the whole effect of a pass, since the layout has no
        // expressions to evaluate.
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static ActivityOnlineCourseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Defaults the binding component and delegates to the overload that takes one.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityOnlineCourseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflation and binding are done in one DataBindingUtil call. attachToRoot decides whether the
    // new tree is added to root.
    return (ActivityOnlineCourseBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.dalrivik.iflix.R.layout.activity_online_course, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityOnlineCourseBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityOnlineCourseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates detached, with no parent, then routes through bind so the tag check still applies.
    return bind(inflater.inflate(com.dalrivik.iflix.R.layout.activity_online_course, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityOnlineCourseBinding bind(@NonNull android.view.View view) {
    // Uses the library's default component and defers to the two-argument bind.
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityOnlineCourseBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Only a view whose tag equals this layout's tag string passes. Anything else, including a
    // view with no tag, raises RuntimeException instead of returning a binding.
    if (!"layout/activity_online_course_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityOnlineCourseBinding(bindingComponent, view);
  }
}
