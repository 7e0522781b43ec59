/*
 * Binds the header_discussion_notification layout to typed fields. It covers the course picture
 * and name, question content, an answer's author, time and text, and the comment image and
 * load-previous control. The constructor takes thirteen slots from mapBindings: the root at slot 0
 * and twelve views found by id through sViewsWithIds. Each slot is cast into a public final field,
 * and rootLayout stays private. Instances come from an inflate overload or from bind, which needs
 * the layout's marker tag. The dirty-flag methods share mDirtyFlags under the instance lock and
 * keep only pending-rebind state, because no variables or observable fields exist.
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
import android.widget.TextView;

import com.dalrivik.iflix.R;
import com.dalrivik.shared.view.CTextView;

public class HeaderDiscussionNotificationBinding extends ViewDataBinding {
    /**
     * Null tells mapBindings that no included layouts appear in this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each view id points to a bindings slot from 1 to 12. Moving a view to another slot means
     * editing the matching cast in the constructor too.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView courseName;
    public final ImageView coursePicture;
    public final ImageView imgCommentImg;
    public final TextView loadPrevious;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final CTextView nameAnswer;
    public final CTextView nameTagged;
    public final ImageView profilePicAnswer;
    public final LinearLayout questionContent;
    public final LinearLayout questionLL;
    public final TextView showMore;
    public final CTextView timeposted;
    public final CTextView txtAnswer;

    public HeaderDiscussionNotificationBinding(DataBindingComponent bindingComponent, View root) {
        // The trailing 0 registers no observable fields, which is why onFieldChange has nothing to
        // track.
        super(bindingComponent, root, 0);
        // Every bit is set so a rebind counts as pending from the start. invalidateAll then
        // narrows the value to 1.
        this.mDirtyFlags = -1;
        // The count of 13 covers slot 0 for the root plus indices 1 to 12. A smaller count would
        // not reach index 12 for loadPrevious.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.courseName = (TextView) bindings[2];
        this.coursePicture = (ImageView) bindings[1];
        this.imgCommentImg = (ImageView) bindings[11];
        this.loadPrevious = (TextView) bindings[12];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the root's marker tag once the root is held in the field.
        this.rootLayout.setTag(null);
        this.nameAnswer = (CTextView) bindings[7];
        this.nameTagged = (CTextView) bindings[8];
        this.profilePicAnswer = (ImageView) bindings[6];
        this.questionContent = (LinearLayout) bindings[3];
        this.questionLL = (LinearLayout) bindings[5];
        this.showMore = (TextView) bindings[4];
        this.timeposted = (CTextView) bindings[9];
        this.txtAnswer = (CTextView) bindings[10];
        // Saves this binding on the root view so DataBindingUtil.getBinding can find it again.
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coursePicture, 1);
        sViewsWithIds.put(R.id.courseName, 2);
        sViewsWithIds.put(R.id.questionContent, 3);
        sViewsWithIds.put(R.id.showMore, 4);
        sViewsWithIds.put(R.id.questionLL, 5);
        sViewsWithIds.put(R.id.profilePicAnswer, 6);
        sViewsWithIds.put(R.id.nameAnswer, 7);
        sViewsWithIds.put(R.id.nameTagged, 8);
        sViewsWithIds.put(R.id.timeposted, 9);
        sViewsWithIds.put(R.id.txt_Answer, 10);
        sViewsWithIds.put(R.id.imgCommentImg, 11);
        sViewsWithIds.put(R.id.loadPrevious, 12);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks work pending under the lock before scheduling the rebind, so
            // hasPendingBindings sees true at once.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // Returns true for any nonzero flag value, including the starting -1.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * No layout variables exist, so every id is refused with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No fields are observed, so a change never marks the binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Takes and zeroes the flags atomically. Nothing is written to the views, so the call
            // only ends the pending state.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static HeaderDiscussionNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HeaderDiscussionNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates against the parent so the root gets its layout params. With
        // attachToRoot true, the root is also added to that parent.
        return (HeaderDiscussionNotificationBinding) DataBindingUtil.inflate(inflater, R.layout.header_discussion_notification, root, attachToRoot, bindingComponent);
    }

    public static HeaderDiscussionNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HeaderDiscussionNotificationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent, no parent layout params reach the root. The view then goes through
        // bind for the tag check.
        return bind(inflater.inflate(R.layout.header_discussion_notification, (ViewGroup) null, false), bindingComponent);
    }

    public static HeaderDiscussionNotificationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HeaderDiscussionNotificationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only the layout's own marker tag. A missing or different tag, null included,
        // throws and prints the tag it found.
        if ("layout/header_discussion_notification_0".equals(view.getTag())) {
            return new HeaderDiscussionNotificationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
