/*
 * Exposes the reading material screen's views, such as the feed picture, title, content text and
 * bottom action rows, as typed public fields. mapBindings walks the inflated tree and puts each
 * view whose id appears in the static table into that numbered slot of a 17-entry array. The
 * constructor then casts each slot into its field and registers the binding on the root. Since the
 * layout binds no variables and observes no fields, the dirty-flag methods only track whether a
 * no-op pass is still due.
 */
package com.dalrivik.iflix.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrivik.iflix.R;

public class ActivityReadingMaterialBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slot numbers 1 to 16 follow this order and must agree with the indexes cast in the
    // constructor. Slot 0 is the root's.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.feedPicture, 1);
    sViewsWithIds.put(R.id.titleFeedSlide, 2);
    sViewsWithIds.put(R.id.sliderFeedContent, 3);
    sViewsWithIds.put(R.id.llslide_feed, 4);
    sViewsWithIds.put(R.id.moreCourses, 5);
    sViewsWithIds.put(R.id.bottomButton, 6);
    sViewsWithIds.put(R.id.finishLL, 7);
    sViewsWithIds.put(R.id.finishArrow, 8);
    sViewsWithIds.put(R.id.notesLL, 9);
    sViewsWithIds.put(R.id.addListLL, 10);
    sViewsWithIds.put(R.id.img_addToList, 11);
    sViewsWithIds.put(R.id.text_addToList, 12);
    sViewsWithIds.put(R.id.shareLL, 13);
    sViewsWithIds.put(R.id.share, 14);
    sViewsWithIds.put(R.id.askLL, 15);
    sViewsWithIds.put(R.id.ask, 16);
  }
  /**
   * Every bit is set at first, so the binding reports pending work even before invalidateAll runs.
   */
  private long mDirtyFlags = -1L;
  // views
  @Nullable
  public final android.widget.LinearLayout addListLL;
  @Nullable
  public final android.widget.ImageView ask;
  @Nullable
  public final android.widget.LinearLayout askLL;
  @Nullable
  public final android.widget.LinearLayout bottomButton;
  @Nullable
  public final android.widget.ImageView feedPicture;
  @Nullable
  public final android.widget.ImageView finishArrow;
  @Nullable
  public final android.widget.LinearLayout finishLL;
  @Nullable
  public final android.widget.ImageView imgAddToList;
  @Nullable
  public final android.widget.LinearLayout llslideFeed;
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  @Nullable
  public final android.support.v7.widget.RecyclerView moreCourses;
  @Nullable
  public final android.widget.LinearLayout notesLL;
  @Nullable
  public final android.widget.ImageView share;
  @Nullable
  public final android.widget.LinearLayout shareLL;
  @Nullable
  public final com.dalrivik.shared.view.CTextView sliderFeedContent;
  @Nullable
  public final android.widget.TextView textAddToList;
  @Nullable
  public final com.dalrivik.shared.view.CTextView titleFeedSlide;

  public ActivityReadingMaterialBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Seventeen slots: sixteen id entries plus the root at 0.
    final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
    this.addListLL = (android.widget.LinearLayout) bindings[10];
    this.ask = (android.widget.ImageView) bindings[16];
    this.askLL = (android.widget.LinearLayout) bindings[15];
    this.bottomButton = (android.widget.LinearLayout) bindings[6];
    this.feedPicture = (android.widget.ImageView) bindings[1];
    this.finishArrow = (android.widget.ImageView) bindings[8];
    this.finishLL = (android.widget.LinearLayout) bindings[7];
    // The field names come from ids with underscores removed and the following letter capitalised,
    // so img_addToList becomes imgAddToList.
    this.imgAddToList = (android.widget.ImageView) bindings[11];
    this.llslideFeed = (android.widget.LinearLayout) bindings[4];
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Removes the layout tag now that bind has matched it and mapBindings has finished with the
    // tree.
    this.rootLayout.setTag(null);
    this.moreCourses = (android.support.v7.widget.RecyclerView) bindings[5];
    this.notesLL = (android.widget.LinearLayout) bindings[9];
    this.share = (android.widget.ImageView) bindings[14];
    this.shareLL = (android.widget.LinearLayout) bindings[13];
    this.sliderFeedContent = (com.dalrivik.shared.view.CTextView) bindings[3];
    this.textAddToList = (android.widget.TextView) bindings[12];
    this.titleFeedSlide = (com.dalrivik.shared.view.CTextView) bindings[2];
    // Stores this binding on the root view so the library can later return it for that view.
    setRootTag(root);
    // The constructor ends by scheduling a pass, which moves the flags from -1 to 0x1 and then to
    // 0.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 exists for this layout, as there are no variables or fields with bits of
        // their own.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reads under the same lock executeBindings uses, so the answer reflects a completed reset.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // No variable ids belong to this layout, so false is returned for every input.
      return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Never reports a change, because no observable fields are ever registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // The flags are read and zeroed, and nothing further is done, since there are no
        // expressions to apply.
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static ActivityReadingMaterialBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and defers to the full inflate overload.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityReadingMaterialBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The cast to this class holds because DataBindingUtil builds the binding class that belongs
    // to activity_reading_material.
    return (ActivityReadingMaterialBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.dalrivik.iflix.R.layout.activity_reading_material, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityReadingMaterialBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityReadingMaterialBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false returns the layout's own root, which bind then checks
    // and wraps.
    return bind(inflater.inflate(com.dalrivik.iflix.R.layout.activity_reading_material, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityReadingMaterialBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityReadingMaterialBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The check compares against this layout's tag. A view inflated from activity_feed, for
    // example, fails here rather than having its slots cast into the wrong fields.
    if (!"layout/activity_reading_material_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityReadingMaterialBinding(bindingComponent, view);
  }
}
