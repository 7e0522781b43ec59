/*
 * Holds typed references to the views of the activity_contactcoursepad layout: a back button, an
 * image container, a separator, a text view and the email, twitter and facebook containers. The
 * static inflate and bind methods produce or accept a view tree and check its layout tag. The
 * constructor then maps each view id to a slot and casts it into a field. The layout binds no
 * variables, so the invalidateAll, hasPendingBindings and executeBindings cycle only sets and
 * clears one flag.
 */
package com.dalrivik.iflix.databinding;

import android.view.View;

import com.dalrivik.iflix.R;

public class ActivityContactcoursepadBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id that has a field to its slot in the array mapBindings returns; the root
     * takes slot 0 and needs no entry.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    public final com.dalrivik.shared.view.CTextView AboutDalrivikText;
    public final android.widget.LinearLayout Container;
    public final android.widget.LinearLayout ImageContainer;
    public final android.widget.ImageView backButton;
    public final android.widget.LinearLayout emailContainer;
    public final android.widget.LinearLayout facebookContainer;
    /**
     * Root RelativeLayout from slot 0; the constructor uses it only to clear its tag.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final android.view.View separator;
    public final android.widget.LinearLayout twitterContainer;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ImageContainer, 1);
        sViewsWithIds.put(R.id.separator, 2);
        sViewsWithIds.put(R.id.backButton, 3);
        sViewsWithIds.put(R.id.AboutDalrivikText, 4);
        sViewsWithIds.put(R.id.Container, 5);
        sViewsWithIds.put(R.id.emailContainer, 6);
        sViewsWithIds.put(R.id.twitterContainer, 7);
        sViewsWithIds.put(R.id.facebookContainer, 8);
    }

    /**
     * All bits start set, so the binding reports pending work from construction; after
     * invalidateAll only bit 0x1 is used.
     */
    private long mDirtyFlags = -1L;

    public ActivityContactcoursepadBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 is the number of slots: the root plus the eight ids put in sViewsWithIds. Each cast
        // below must use the slot given to its id; for example R.id.backButton is put at 3, so
        // bindings[3] becomes the ImageView field.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.AboutDalrivikText = (com.dalrivik.shared.view.CTextView) bindings[4];
        this.Container = (android.widget.LinearLayout) bindings[5];
        this.ImageContainer = (android.widget.LinearLayout) bindings[1];
        this.backButton = (android.widget.ImageView) bindings[3];
        this.emailContainer = (android.widget.LinearLayout) bindings[6];
        this.facebookContainer = (android.widget.LinearLayout) bindings[8];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root arrives tagged "layout/activity_contactcoursepad_0", the value bind checks.
        // Clearing that tag and then calling setRootTag registers this binding on the root in its
        // place.
        this.mboundView0.setTag(null);
        this.separator = (android.view.View) bindings[2];
        this.twitterContainer = (android.widget.LinearLayout) bindings[7];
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
        // Returns false for every id because the layout declares no variables to hold.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the flags under the lock; with no expressions to evaluate, nothing else
        // is updated, and hasPendingBindings returns false afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityContactcoursepadBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityContactcoursepadBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityContactcoursepadBinding>inflate(inflater, R.layout.activity_contactcoursepad, root, attachToRoot, bindingComponent);
    }
    public static ActivityContactcoursepadBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityContactcoursepadBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the view is inflated detached and passed straight to bind, which checks
        // its tag.
        return bind(inflater.inflate(R.layout.activity_contactcoursepad, null, false), bindingComponent);
    }
    public static ActivityContactcoursepadBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityContactcoursepadBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout fails this check and throws. So does a root whose plain tag
        // the constructor has already cleared, because its getTag() now returns null.
        if (!"layout/activity_contactcoursepad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityContactcoursepadBinding(bindingComponent, view);
    }
}
