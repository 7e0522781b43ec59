/*
 * Holds direct references to the thirteen views of the email login screen, twelve of them public
 * and the root private. The static table gives mapBindings a slot number for each id, mapBindings
 * fills a 13-slot array from the inflated tree, and the constructor casts every slot into its
 * field. Entry is only through bind, which checks the root's layout tag, or through the inflate
 * overloads that end in bind or DataBindingUtil. No variables are bound, so setVariable and
 * onFieldChange always return false and executeBindings just clears the dirty flag.
 */
package com.dalrivik.iflix.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrivik.iflix.R;

public class ActivityLoginemailfbBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 12 are handed out in this order. Slot 0 belongs to the root, and each number here
    // is the index the constructor casts for the matching field.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.topBar, 1);
    sViewsWithIds.put(R.id.backButton, 2);
    sViewsWithIds.put(R.id.dalrivik_skip_to_login, 3);
    sViewsWithIds.put(R.id.layout2, 4);
    sViewsWithIds.put(R.id.email_field_login, 5);
    sViewsWithIds.put(R.id.password_field_login, 6);
    sViewsWithIds.put(R.id.login_rectangle_start, 7);
    sViewsWithIds.put(R.id.forgot_password_container, 8);
    sViewsWithIds.put(R.id.keyImage, 9);
    sViewsWithIds.put(R.id.forgot_password_text, 10);
    sViewsWithIds.put(R.id.mobiHelpLogin, 11);
    sViewsWithIds.put(R.id.welcoming_text, 12);
  }
  /**
   * Starts at -1 (every bit set) so the binding counts as pending before invalidateAll replaces it
   * with 0x1.
   */
  private long mDirtyFlags = -1L;
  // views
  @Nullable
  public final android.widget.ImageView backButton;
  @Nullable
  public final android.widget.TextView dalrivikSkipToLogin;
  @Nullable
  public final com.dalrivik.shared.view.CEditText emailFieldLogin;
  @Nullable
  public final android.widget.LinearLayout forgotPasswordContainer;
  @Nullable
  public final com.dalrivik.shared.view.CTextView forgotPasswordText;
  @Nullable
  public final android.widget.ImageView keyImage;
  @Nullable
  public final android.widget.LinearLayout layout2;
  @Nullable
  public final com.dalrivik.shared.view.CTextView loginRectangleStart;
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  @Nullable
  public final com.dalrivik.shared.view.CTextView mobiHelpLogin;
  @Nullable
  public final com.dalrivik.shared.view.CEditText passwordFieldLogin;
  @Nullable
  public final android.widget.RelativeLayout topBar;
  @Nullable
  public final com.dalrivik.shared.view.CTextView welcomingText;

  public ActivityLoginemailfbBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Thirteen slots: the twelve table entries plus the root at index 0.
    final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
    this.backButton = (android.widget.ImageView) bindings[2];
    // Each cast relies on the view at that id having this type. A mismatch, such as a non-TextView
    // here, throws ClassCastException during construction.
    this.dalrivikSkipToLogin = (android.widget.TextView) bindings[3];
    this.emailFieldLogin = (com.dalrivik.shared.view.CEditText) bindings[5];
    this.forgotPasswordContainer = (android.widget.LinearLayout) bindings[8];
    this.forgotPasswordText = (com.dalrivik.shared.view.CTextView) bindings[10];
    this.keyImage = (android.widget.ImageView) bindings[9];
    this.layout2 = (android.widget.LinearLayout) bindings[4];
    this.loginRectangleStart = (com.dalrivik.shared.view.CTextView) bindings[7];
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the layout tag that bind compared against, now that the views are mapped.
    this.rootLayout.setTag(null);
    this.mobiHelpLogin = (com.dalrivik.shared.view.CTextView) bindings[11];
    this.passwordFieldLogin = (com.dalrivik.shared.view.CEditText) bindings[6];
    this.topBar = (android.widget.RelativeLayout) bindings[1];
    this.welcomingText = (com.dalrivik.shared.view.CTextView) bindings[12];
    // Attaches this binding to the root view so the data binding library can find it from the view
    // later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The lock pairs with the reads in hasPendingBindings and executeBindings, which can run
        // on different threads.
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
      // The layout declares no variables, so every id is rejected and the caller gets false.
      return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the constructor passes 0 to super), so there is never a
    // change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Reads and clears the flags under the lock, so a concurrent invalidateAll is either seen
        // by this pass or left pending for the next one.
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static ActivityLoginemailfbBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Fills in the library's default binding component and delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityLoginemailfbBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout, optionally into root, and builds the binding for it.
    // The cast holds because the layout id is this class's own.
    return (ActivityLoginemailfbBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.dalrivik.iflix.R.layout.activity_loginemailfb, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityLoginemailfbBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityLoginemailfbBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.dalrivik.iflix.R.layout.activity_loginemailfb, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityLoginemailfbBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityLoginemailfbBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Rejects any view not inflated from this exact layout. For example, a view tagged
    // "layout/activity_feed_0" throws here instead of being cast into the wrong fields.
    if (!"layout/activity_loginemailfb_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityLoginemailfbBinding(bindingComponent, view);
  }
}
