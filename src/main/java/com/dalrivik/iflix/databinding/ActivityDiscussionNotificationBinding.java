/*
 * Holds references to the six views of the activity_discussion_notification layout: a list of
 * comments, a separator line, and a comment bar with a text field and a post button. bind first
 * checks that the view came from that layout, and then the constructor casts each slot from
 * mapBindings into its field. The binding has no variables, so rebinding only clears a flag.
 */
package com.dalrivik.iflix.databinding;

import android.view.View;

import com.dalrivik.iflix.R;

public class ActivityDiscussionNotificationBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots run from 1 to 5 in the order the ids are put here, and the constructor casts must use
     * these same numbers.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Typed as the shared ExpandableHeightListView, so the view with id LLComments must be of that
     * class or the constructor cast throws ClassCastException.
     */
    public final com.dalrivik.shared.util.ExpandableHeightListView LLComments;
    public final android.widget.LinearLayout commentBar;
    public final android.widget.EditText editTextDiscussion;
    public final android.view.View line;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView post;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.LLComments, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.commentBar, 3);
        sViewsWithIds.put(R.id.editTextDiscussion, 4);
        sViewsWithIds.put(R.id.post, 5);
    }

    /**
     * All-ones at first, so pending work is reported before invalidateAll narrows the flags to
     * 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityDiscussionNotificationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 and the five ids from sViewsWithIds. For example,
        // R.id.editTextDiscussion is at 4, so bindings[4] becomes the EditText field.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.LLComments = (com.dalrivik.shared.util.ExpandableHeightListView) bindings[1];
        this.commentBar = (android.widget.LinearLayout) bindings[3];
        this.editTextDiscussion = (android.widget.EditText) bindings[4];
        this.line = (android.view.View) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Removes the layout tag from the root so that setRootTag can register this binding there
        // instead.
        this.mboundView0.setTag(null);
        this.post = (android.widget.TextView) bindings[5];
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected and the caller gets false.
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
            // Only resets the flags; there are no expressions to re-evaluate.
            mDirtyFlags = 0;
        }
    }

    public static ActivityDiscussionNotificationBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDiscussionNotificationBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityDiscussionNotificationBinding>inflate(inflater, R.layout.activity_discussion_notification, root, attachToRoot, bindingComponent);
    }
    public static ActivityDiscussionNotificationBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDiscussionNotificationBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_discussion_notification, null, false), bindingComponent);
    }
    public static ActivityDiscussionNotificationBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDiscussionNotificationBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws on a view from another layout, or on a root whose tag an earlier binding has
        // cleared, and names the tag it found.
        if (!"layout/activity_discussion_notification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDiscussionNotificationBinding(bindingComponent, view);
    }
}
