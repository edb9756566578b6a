/*
 * Data-binding class for activity_daybook. The constructor takes the root LinearLayout and four
 * TextViews out of the inflated tree and marks everything dirty. setBean, directly or through
 * setVariable, stores the bean and sets a dirty bit before requestRebind. executeBindings then
 * copies and clears mDirtyFlags under the lock and writes the bean's stelle order count, payment
 * order count, fee price and stelle price into the four views.
 */
package com.calsarex.tcat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsarex.tcat.model.Entity;

/**
 * Binds one Entity.PartnerIncomedetail to the four figure views of activity_daybook.
 */
public class ActivityDaybookBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, so the first pass runs even before invalidateAll; bit 0x1 marks a
     * new bean and 0x2 a full refresh.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Entity.PartnerIncomedetail mBean;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView stelleOrderNumText;
    @NonNull
    private final TextView paymentOrderNumText;
    @NonNull
    private final TextView feePriceText;
    @NonNull
    private final TextView stellePriceText;

    public ActivityDaybookBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and the four text views at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each tag that mapBindings used to find a view is cleared once the view is held.
        this.rootLayout.setTag(null);
        this.stelleOrderNumText = (TextView) bindings[1];
        this.stelleOrderNumText.setTag(null);
        this.paymentOrderNumText = (TextView) bindings[2];
        this.paymentOrderNumText.setTag(null);
        this.feePriceText = (TextView) bindings[3];
        this.feePriceText.setTag(null);
        this.stellePriceText = (TextView) bindings[4];
        this.stellePriceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than or-ed, so a pending bean bit is dropped, but 0x2 alone still
            // makes executeBindings rewrite all four views from mBean.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the bean variable; any other id is reported as not handled.
        if (1 == variableId) {
            setBean((Entity.PartnerIncomedetail) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(@Nullable Entity.PartnerIncomedetail Bean) {
        this.mBean = Bean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Entity.PartnerIncomedetail getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setBean racing with this pass sets a
        // fresh bit and gets a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Either bit triggers the same full rewrite of the four views.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null bean or figure shows empty text; numbers are shown with toString().
            Entity.PartnerIncomedetail bean = mBean;
            TextViewBindingAdapter.setText(this.stelleOrderNumText, bean == null ? null : text(bean.getStelleOrderNum()));
            TextViewBindingAdapter.setText(this.paymentOrderNumText, bean == null ? null : text(bean.getPaymentOrderNum()));
            TextViewBindingAdapter.setText(this.feePriceText, bean == null ? null : text(bean.getFeePrice()));
            TextViewBindingAdapter.setText(this.stellePriceText, bean == null ? null : text(bean.getStellePrice()));
        }
    }

    @Nullable
    private static String text(@Nullable Object figure) {
        return figure == null ? null : figure.toString();
    }

    @NonNull
    public static ActivityDaybookBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout fails here, before the constructor casts its children.
        if (!"layout/activity_daybook_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDaybookBinding(bindingComponent, view);
    }
}
