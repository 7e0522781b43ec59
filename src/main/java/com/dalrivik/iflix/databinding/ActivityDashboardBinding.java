/*
 * Gives typed access to the twenty views of the activity_dashboard layout: course image, title and
 * description, a progress bar with two texts, the course content and dashboard lists, a
 * RecyclerView of more courses, and a bottom row of finish, add-to-list, share and ask controls. A
 * caller gets an instance through inflate or bind, which reach the constructor only after
 * confirming the view tree comes from activity_dashboard. The constructor fills a slot array
 * through mapBindings and casts each slot into its field; after that the fields are plain view
 * references. The layout binds no variables, so the dirty-flag methods only record and clear a
 * single bit.
 */
package com.dalrivik.iflix.databinding;

import android.view.View;

import com.dalrivik.iflix.R;

public class ActivityDashboardBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pairs each view id with a fixed slot from 1 to 19. The casts in the constructor rely on
     * these numbers, so moving a view in this table means changing its cast index too.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    public final android.widget.LinearLayout addListLL;
    public final android.widget.ImageView ask;
    public final android.widget.LinearLayout askLL;
    public final android.widget.LinearLayout bottomButton;
    public final android.widget.LinearLayout courseContent;
    public final android.widget.ImageView finishArrow;
    public final android.widget.LinearLayout finishLL;
    public final android.widget.ImageView imgAddtolist;
    public final android.widget.ImageView imgAppCourse;
    public final android.widget.LinearLayout listDashboard;
    /**
     * Root RelativeLayout from slot 0, never exposed; it is only used to clear the layout tag.
     */
    private final android.widget.RelativeLayout mboundView0;
    /**
     * This binding sets neither an adapter nor a layout manager on the list; whoever uses the
     * binding must attach them.
     */
    public final android.support.v7.widget.RecyclerView moreCourses;
    public final android.widget.ProgressBar progressbar;
    public final android.widget.TextView progresspercentage;
    public final android.widget.TextView progresstext;
    public final android.widget.ImageView share;
    public final android.widget.LinearLayout shareLL;
    public final android.widget.TextView txtAddToList;
    public final com.dalrivik.shared.view.CTextView txtCourseDescription;
    public final com.dalrivik.shared.view.CTextView txtCourseTitle;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgAppCourse, 1);
        sViewsWithIds.put(R.id.progresstext, 2);
        sViewsWithIds.put(R.id.progressbar, 3);
        sViewsWithIds.put(R.id.progresspercentage, 4);
        sViewsWithIds.put(R.id.txtCourseTitle, 5);
        sViewsWithIds.put(R.id.txtCourseDescription, 6);
        sViewsWithIds.put(R.id.courseContent, 7);
        sViewsWithIds.put(R.id.listDashboard, 8);
        sViewsWithIds.put(R.id.moreCourses, 9);
        sViewsWithIds.put(R.id.bottomButton, 10);
        sViewsWithIds.put(R.id.finishLL, 11);
        sViewsWithIds.put(R.id.finishArrow, 12);
        sViewsWithIds.put(R.id.addListLL, 13);
        sViewsWithIds.put(R.id.img_addtolist, 14);
        sViewsWithIds.put(R.id.txt_addToList, 15);
        sViewsWithIds.put(R.id.shareLL, 16);
        sViewsWithIds.put(R.id.share, 17);
        sViewsWithIds.put(R.id.askLL, 18);
        sViewsWithIds.put(R.id.ask, 19);
    }

    /**
     * Starting at -1 makes hasPendingBindings true from construction; invalidateAll then narrows
     * the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityDashboardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array length of 20 covers the root at slot 0 plus the nineteen ids above. For
        // example, R.id.moreCourses is stored at 9, so bindings[9] becomes the RecyclerView field.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.addListLL = (android.widget.LinearLayout) bindings[13];
        this.ask = (android.widget.ImageView) bindings[19];
        this.askLL = (android.widget.LinearLayout) bindings[18];
        this.bottomButton = (android.widget.LinearLayout) bindings[10];
        this.courseContent = (android.widget.LinearLayout) bindings[7];
        this.finishArrow = (android.widget.ImageView) bindings[12];
        this.finishLL = (android.widget.LinearLayout) bindings[11];
        this.imgAddtolist = (android.widget.ImageView) bindings[14];
        this.imgAppCourse = (android.widget.ImageView) bindings[1];
        this.listDashboard = (android.widget.LinearLayout) bindings[8];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing "layout/activity_dashboard_0" from the root means a second bind on the same
        // root fails the tag check.
        this.mboundView0.setTag(null);
        this.moreCourses = (android.support.v7.widget.RecyclerView) bindings[9];
        this.progressbar = (android.widget.ProgressBar) bindings[3];
        this.progresspercentage = (android.widget.TextView) bindings[4];
        this.progresstext = (android.widget.TextView) bindings[2];
        this.share = (android.widget.ImageView) bindings[17];
        this.shareLL = (android.widget.LinearLayout) bindings[16];
        this.txtAddToList = (android.widget.TextView) bindings[15];
        this.txtCourseDescription = (com.dalrivik.shared.view.CTextView) bindings[6];
        this.txtCourseTitle = (com.dalrivik.shared.view.CTextView) bindings[5];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, which for this layout only resets the
        // flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than ORing them, because 0x1 is the only bit this
                // binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means construction or invalidateAll has happened since the last
            // executeBindings.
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
        // No observable fields are tracked, so a change notification never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock pairs with the write in invalidateAll; no view is touched
            // because the layout has no expressions.
            mDirtyFlags = 0;
        }
    }

    public static ActivityDashboardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDashboardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.activity_dashboard into the given parent, honouring
        // attachToRoot, and returns the binding cast to this type.
        return android.databinding.DataBindingUtil.<ActivityDashboardBinding>inflate(inflater, R.layout.activity_dashboard, root, attachToRoot, bindingComponent);
    }
    public static ActivityDashboardBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDashboardBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The detached inflation path goes through bind, so the tag check applies here too.
        return bind(inflater.inflate(R.layout.activity_dashboard, null, false), bindingComponent);
    }
    public static ActivityDashboardBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDashboardBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root freshly inflated from activity_dashboard carries this tag. Any other view,
        // or a root already bound, makes bind throw with the tag it found.
        if (!"layout/activity_dashboard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDashboardBinding(bindingComponent, view);
    }
}
