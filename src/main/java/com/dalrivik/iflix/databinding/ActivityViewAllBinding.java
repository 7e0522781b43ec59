/*
 * Wraps the root of an inflated activity_view_all layout in a binding and exposes no fields for
 * its child views. Every static overload checks the root's tag in bind and then calls the
 * constructor, which maps only slot 0, stores itself on the root and marks itself dirty. A single
 * dirty flag held under the instance lock is the only state. executeBindings clears it, so the
 * main visible effect of the binding is that hasPendingBindings turns false after the first pass.
 */
package com.dalrivik.iflix.databinding;

import android.view.View;

import com.dalrivik.iflix.R;

/**
 * View binding for R.layout.activity_view_all. Only the root is bound: the code uses none of its
 * views, and the layout has no bindable variables.
 */
public class ActivityViewAllBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view in the layout is captured by id, so mapBindings fills only the root
     * slot.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.LinearLayout mboundView0;

    /**
     * All bits set, so the binding counts as pending from the moment it is built.
     */
    private long mDirtyFlags = -1L;

    public ActivityViewAllBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A count of 1 makes the array hold only the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the "layout/activity_view_all_0" tag, so a second bind on this same root fails
        // the tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings true, and 0x1L is the only bit this
                // class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no bindable variables, any id is refused.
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
            // Resets the flag under the lock, and the layout has nothing to write.
            mDirtyFlags = 0;
        }
    }

    public static ActivityViewAllBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityViewAllBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityViewAllBinding>inflate(inflater, R.layout.activity_view_all, root, attachToRoot, bindingComponent);
    }
    public static ActivityViewAllBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityViewAllBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so the root's layout_ parameters have no
        // parent to resolve against.
        return bind(inflater.inflate(R.layout.activity_view_all, null, false), bindingComponent);
    }
    public static ActivityViewAllBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityViewAllBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for a view with no tag or with the tag of another layout.
        if (!"layout/activity_view_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityViewAllBinding(bindingComponent, view);
    }
}
