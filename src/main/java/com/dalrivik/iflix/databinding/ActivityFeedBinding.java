/*
 * Wraps the view tree of the feed screen layout and exposes its ten id-bearing child views as
 * public final fields. An instance is built through bind or one of the inflate overloads. The
 * static id table tells mapBindings which slot of an 11-entry array each view lands in, and the
 * constructor casts each slot into its field. The layout declares no variables or observable
 * fields, so the invalidateAll, requestRebind and executeBindings cycle only sets and clears the
 * pending flag.
 */
package com.dalrivik.iflix.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrivik.iflix.R;

public class ActivityFeedBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps each view's resource id to its slot in the bindings array. Slot 0 is held back for the
    // root, so these numbers must match the indexes the constructor reads.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.pagerFeed, 1);
    sViewsWithIds.put(R.id.bottomButton, 2);
    sViewsWithIds.put(R.id.backLL, 3);
    sViewsWithIds.put(R.id.finishArrow, 4);
    sViewsWithIds.put(R.id.notesLL, 5);
    sViewsWithIds.put(R.id.write_note, 6);
    sViewsWithIds.put(R.id.prevLL, 7);
    sViewsWithIds.put(R.id.prevPage, 8);
    sViewsWithIds.put(R.id.prevLL, 9);
    sViewsWithIds.put(R.id.nextPage, 10);
  }
  /**
   * All bits are set until the constructor's invalidateAll runs, so hasPendingBindings already
   * answers true during construction. After that, only bit 0x1 is ever set.
   */
  private long mDirtyFlags = -1L;
  // views
  @Nullable
  public final android.widget.LinearLayout backLL;
  @Nullable
  public final android.widget.LinearLayout bottomButton;
  @Nullable
  public final android.widget.ImageView finishArrow;
  @Nullable
  public final android.widget.ImageView nextPage;
  @Nullable
  public final android.widget.LinearLayout notesLL;
  @Nullable
  public final android.support.v4.view.ViewPager pagerFeed;
  @Nullable
  public final android.widget.LinearLayout prevLL;
  @Nullable
  public final android.widget.LinearLayout prevLL1;
  @Nullable
  public final android.widget.ImageView prevPage;
  @Nullable
  public final android.widget.ImageView writeNote;
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public ActivityFeedBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // The 11 is the array length: slots 0 through 10, the highest number in the id table plus one
    // for the root.
    final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.backLL = (android.widget.LinearLayout) bindings[3];
    this.bottomButton = (android.widget.LinearLayout) bindings[2];
    this.finishArrow = (android.widget.ImageView) bindings[4];
    // The root has no entry in the id table, so it lands in slot 0. Its layout tag is cleared
    // here, after bind has already checked it.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nextPage = (android.widget.ImageView) bindings[10];
    this.notesLL = (android.widget.LinearLayout) bindings[5];
    this.pagerFeed = (android.support.v4.view.ViewPager) bindings[1];
    this.prevLL = (android.widget.LinearLayout) bindings[7];
    this.prevLL1 = (android.widget.LinearLayout) bindings[9];
    this.prevPage = (android.widget.ImageView) bindings[8];
    this.writeNote = (android.widget.ImageView) bindings[6];
    setRootTag(root);
    // Marks the binding dirty and schedules the first executeBindings pass through requestRebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Resetting to 0 is the only effect of a pass, and it makes hasPendingBindings return
        // false until the next invalidateAll.
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static ActivityFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ActivityFeedBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.dalrivik.iflix.R.layout.activity_feed, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityFeedBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and attachToRoot false, then goes through bind so the layout tag is
    // still checked before construction.
    return bind(inflater.inflate(com.dalrivik.iflix.R.layout.activity_feed, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityFeedBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityFeedBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The tag must match exactly, so a view from another layout or with no tag fails here. For
    // example, a null tag makes equals return false and throws with a message ending in
    // "view:null".
    if (!"layout/activity_feed_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityFeedBinding(bindingComponent, view);
  }
}
