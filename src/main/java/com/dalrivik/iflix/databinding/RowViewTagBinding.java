/*
 * Binds the row_view_tag layout to typed fields. The constructor fills seven slots from
 * mapBindings. Slots 0 and 1 are the root and an inner content layout, neither of which has an
 * entry in sViewsWithIds. Slots 2 to 6 are found by id. Instances come from the inflate overloads
 * or from bind, which checks the layout's marker tag. setVariable accepts variable id 1, exposed
 * in typed form through setCourse and getCourse. mDirtyFlags is guarded by the instance lock and
 * records only whether a rebind is pending.
 */
package com.dalrivik.iflix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivik.iflix.R;
import com.bravenix.dalrivik.Course;

public class RowViewTagBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only slots 2 to 6 are keyed by id. Slots 0 and 1 have no entry, so mapBindings places them
     * without an id lookup.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout RLBackground;
    public final TextView ViewAll;
    private final RelativeLayout contentLayout;
    private long mDirtyFlags;
    public final TextView numLesson;
    private final LinearLayout rootLayout;
    public final TextView tagName;
    public final RecyclerView tagRecycler;

    public RowViewTagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll narrows the value to 2, so hasPendingBindings is
        // true from construction on.
        this.mDirtyFlags = -1;
        // The count of 7 covers slots 0 to 6, which includes the two slots for views that have no
        // id.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.RLBackground = (RelativeLayout) bindings[2];
        this.ViewAll = (TextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root and contentLayout both drop their marker tags after being captured.
        // contentLayout stays private, so callers cannot reach it.
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.numLesson = (TextView) bindings[4];
        this.tagName = (TextView) bindings[3];
        this.tagRecycler = (RecyclerView) bindings[6];
        // Records this binding on the root view for DataBindingUtil.getBinding.
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.RL_background, 2);
        sViewsWithIds.put(R.id.tagName, 3);
        sViewsWithIds.put(R.id.numLesson, 4);
        sViewsWithIds.put(R.id.ViewAll, 5);
        sViewsWithIds.put(R.id.tagRecycler, 6);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pending rebind. executeBindings does not branch on the
            // value 2.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true for id 1 without storing the value, and false for every other id.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    public void setCourse(Course Course) {
    }

    public Course getCourse() {
        return null;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // Reads and zeroes the flags under the lock. No view is updated, so the call only clears
        // the pending state.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static RowViewTagBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates against the given parent through DataBindingUtil, so the parent's layout params
     * apply to the root.
     */
    public static RowViewTagBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowViewTagBinding) DataBindingUtil.inflate(inflater, R.layout.row_view_tag, root, attachToRoot, bindingComponent);
    }

    public static RowViewTagBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RowViewTagBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates and wraps the view through bind.
        return bind(inflater.inflate(R.layout.row_view_tag, (ViewGroup) null, false), bindingComponent);
    }

    public static RowViewTagBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RowViewTagBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for row_view_tag is wrapped. Any other tag, null included, throws
        // with that tag in the message.
        if ("layout/row_view_tag_0".equals(view.getTag())) {
            return new RowViewTagBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
