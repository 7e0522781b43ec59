/*
 * Turns an inflated activity_termsprivacy tree into a binding object whose fields hold the back
 * button and the terms text view. The static overloads either inflate the layout or take a view
 * the caller already has, and they all reach the constructor only after the root's tag passes the
 * check in bind. The constructor reads the views out of the slot array from mapBindings, stores
 * the binding on the root and marks it dirty. The dirty flag, read and written under the instance
 * lock, is the only mutable state, and executeBindings just resets it because the layout binds no
 * expressions.
 */
package com.dalrivik.iflix.databinding;

import android.view.View;

import com.dalrivik.iflix.R;

/**
 * View binding for R.layout.activity_termsprivacy. It has two id'd views plus the root and no bindable
 * variables.
 */
public class ActivityTermsprivacyBinding extends android.databinding.ViewDataBinding {
    /**
     * No included layouts, so there are no nested bindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    public final android.widget.TextView backButton;
    private final android.widget.LinearLayout mboundView0;
    /**
     * Filled from slot 2. The cast throws ClassCastException if the view with this id in the
     * layout is not a TextView.
     */
    public final android.widget.TextView textTermsPrivacy;

    static {
        // Slot 0 is the root; the views follow in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.backButton, 1);
        sViewsWithIds.put(R.id.textTermsPrivacy, 2);
    }

    /**
     * -1L sets all bits, so the binding counts as pending as soon as it is built.
     */
    private long mDirtyFlags = -1L;

    public ActivityTermsprivacyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 for the root, then 1 and 2 for the ids put into sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.backButton = (android.widget.TextView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag from the root, which is bindings[0], so calling this class's bind
        // again on the same view throws.
        this.mboundView0.setTag(null);
        this.textTermsPrivacy = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting a single bit is enough, since executeBindings only checks whether the
                // flag is non-zero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the super call passes 0), so no change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flag is reset under the lock, and no view is written because the layout has no
            // bound expressions.
            mDirtyFlags = 0;
        }
    }

    public static ActivityTermsprivacyBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, whatever DataBindingUtil holds at the time of the
        // call.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTermsprivacyBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityTermsprivacyBinding>inflate(inflater, R.layout.activity_termsprivacy, root, attachToRoot, bindingComponent);
    }
    public static ActivityTermsprivacyBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTermsprivacyBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_termsprivacy, null, false), bindingComponent);
    }
    public static ActivityTermsprivacyBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTermsprivacyBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or foreign tag makes equals return false, so the RuntimeException names the tag
        // that was found.
        if (!"layout/activity_termsprivacy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTermsprivacyBinding(bindingComponent, view);
    }
}
