/*
 * Binds the activity_tag_discussion layout to typed fields. The constructor runs mapBindings once
 * to collect nine views: the root and eight views keyed through sViewsWithIds. It casts each view
 * into a final field. Callers obtain an instance from an inflate overload or from bind on an
 * inflated view, and bind rejects any view without the layout's marker tag. The dirty-flag methods
 * share mDirtyFlags under the instance lock. invalidateAll marks work pending and schedules a
 * rebind, and executeBindings clears the flags because the layout has no variables.
 */
package com.dalrivik.iflix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalrivik.iflix.R;
import com.dalrivik.shared.view.CEditText;
import com.dalrivik.shared.view.CTextView;

public class ActivityTagDiscussionBinding extends ViewDataBinding {
    /**
     * Null here tells mapBindings there are no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. The constructor casts the same slots,
     * so an index here and a cast there must change together.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CTextView donebutton;
    public final ImageView finishArrow;
    public final ListView listSearchUser;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final ImageView noUserImageview;
    public final CTextView noUserText;
    public final CTextView selectedText;
    public final ListView selectedUser;
    public final CEditText tagDiscussionSearch;

    public ActivityTagDiscussionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set so hasPendingBindings reports work before invalidateAll
        // narrows the value to 1.
        this.mDirtyFlags = -1;
        // Returns nine slots, which cover indices 0 to 8. Slot 0 is the root, which has no id
        // entry in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.donebutton = (CTextView) bindings[3];
        this.finishArrow = (ImageView) bindings[1];
        this.listSearchUser = (ListView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the marker tag that bind checked, now that the root is held in rootLayout.
        this.rootLayout.setTag(null);
        this.noUserImageview = (ImageView) bindings[7];
        this.noUserText = (CTextView) bindings[8];
        this.selectedText = (CTextView) bindings[4];
        this.selectedUser = (ListView) bindings[5];
        this.tagDiscussionSearch = (CEditText) bindings[2];
        // Stores this binding on the root so DataBindingUtil.getBinding can later return it from
        // the view.
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.finishArrow, 1);
        sViewsWithIds.put(R.id.tag_discussion_search, 2);
        sViewsWithIds.put(R.id.donebutton, 3);
        sViewsWithIds.put(R.id.selectedText, 4);
        sViewsWithIds.put(R.id.selectedUser, 5);
        sViewsWithIds.put(R.id.listSearchUser, 6);
        sViewsWithIds.put(R.id.no_user_imageview, 7);
        sViewsWithIds.put(R.id.no_user_text, 8);
    }

    /**
     * Sets the pending flag under the lock, then calls requestRebind outside the lock.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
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
     * The layout declares no variables, so every id is rejected with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and resets the flags under the lock. No view property is set, so a rebind only clears
     * the state hasPendingBindings reports.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityTagDiscussionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates against the given parent, so the root receives that parent's layout
     * params. attachToRoot decides whether the root is also added to the parent.
     */
    public static ActivityTagDiscussionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityTagDiscussionBinding) DataBindingUtil.inflate(inflater, R.layout.activity_tag_discussion, root, attachToRoot, bindingComponent);
    }

    public static ActivityTagDiscussionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attaches nothing, then sends the view through bind for the tag
     * check.
     */
    public static ActivityTagDiscussionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_tag_discussion, (ViewGroup) null, false), bindingComponent);
    }

    public static ActivityTagDiscussionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityTagDiscussionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view carrying this layout's marker tag. A null tag fails equals and
        // reaches the exception, whose message shows the tag it found, for example "view tag isn't
        // correct on view:null".
        if ("layout/activity_tag_discussion_0".equals(view.getTag())) {
            return new ActivityTagDiscussionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
