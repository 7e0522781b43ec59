/*
 * Binds the block_new_course layout to typed fields. The constructor fills nine slots from
 * mapBindings: the root and eight views listed in sViewsWithIds. Instances come from the inflate
 * overloads or from bind, which checks the layout's marker tag first. setVariable accepts variable
 * id 1, which setCourse and getCourse expose in typed form. mDirtyFlags is shared under the
 * instance lock. invalidateAll and the constructor raise it, hasPendingBindings reads it, and
 * executeBindings clears it.
 */
package com.dalrivik.iflix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivik.iflix.R;
import com.bravenix.dalrivik.Course;

public class BlockNewCourseBinding extends ViewDataBinding {
    /**
     * Null means mapBindings has no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each entry pairs a view id with the bindings slot its field is cast from. Indices run from 1
     * to 8, and slot 0 stays for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView TxtLearningHistory;
    public final RelativeLayout archiveRL;
    public final CardView cardView;
    public final ImageView imageCourse;
    public final TextView infoText;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final TextView myCourseDone;
    public final View newCourse;
    public final TextView resourceCategory;

    public BlockNewCourseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits start set, so a rebind counts as pending until invalidateAll replaces the value
        // with 2.
        this.mDirtyFlags = -1;
        // The array size of 9 must exceed the highest index in sViewsWithIds, which is 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.TxtLearningHistory = (TextView) bindings[8];
        this.archiveRL = (RelativeLayout) bindings[7];
        this.cardView = (CardView) bindings[1];
        this.imageCourse = (ImageView) bindings[2];
        this.infoText = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the marker tag on the root after it has been captured.
        this.rootLayout.setTag(null);
        this.myCourseDone = (TextView) bindings[5];
        // Typed as a plain View, so callers get only View methods without casting.
        this.newCourse = (View) bindings[6];
        this.resourceCategory = (TextView) bindings[4];
        // Ties this binding to the root view for later lookup through DataBindingUtil.getBinding.
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 1);
        sViewsWithIds.put(R.id.imageCourse, 2);
        sViewsWithIds.put(R.id.info_text, 3);
        sViewsWithIds.put(R.id.resourceCategory, 4);
        sViewsWithIds.put(R.id.myCourseDone, 5);
        sViewsWithIds.put(R.id.new_course, 6);
        sViewsWithIds.put(R.id.archiveRL, 7);
        sViewsWithIds.put(R.id.TxtLearningHistory, 8);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a rebind as pending. Here it is 2, and executeBindings never
            // tests which bit is set.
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
     * Id 1 returns true, which tells the caller the variable belongs to this layout. The value is
     * not stored. Every other id returns false.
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

    /**
     * Clears the flags under the same lock the setters use. No view is updated from them.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static BlockNewCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates through DataBindingUtil so the parent's layout params apply. The cast holds because
     * the library builds a binding for this layout.
     */
    public static BlockNewCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (BlockNewCourseBinding) DataBindingUtil.inflate(inflater, R.layout.block_new_course, root, attachToRoot, bindingComponent);
    }

    public static BlockNewCourseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and then validates the view through bind.
     */
    public static BlockNewCourseBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.block_new_course, (ViewGroup) null, false), bindingComponent);
    }

    public static BlockNewCourseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BlockNewCourseBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is wrapped. Any other tag, including null, throws
        // with that tag in the message.
        if ("layout/block_new_course_0".equals(view.getTag())) {
            return new BlockNewCourseBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
