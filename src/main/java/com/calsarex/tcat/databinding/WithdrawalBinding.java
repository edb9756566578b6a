/*
 * Binds one Entity.Withdrawal record to the four text views of the item_withdrawal layout. The
 * constructor looks up the five tagged views and schedules a first pass. setBean stores a record,
 * sets the bean-changed bit and requests a rebind. executeBindings then reads the number, amount,
 * time and status and writes them into the views. All access to mDirtyFlags is synchronized on
 * this, because setBean and the binding pass can run on different threads.
 */
package com.calsarex.tcat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsarex.tcat.R;
import com.calsarex.tcat.model.Entity;

public class WithdrawalBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id. All five views come from binding tags, so this map is null.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView status;
    /**
     * Bit 0x1 marks a new bean and 0x2 marks a full rebind. The starting value of -1 sets every
     * bit, so the first pass always writes the views.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Entity.Withdrawal mBean;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView numText;
    @NonNull
    private final TextView moneyText;
    @NonNull
    private final TextView timeText;

    public WithdrawalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 5 slots: the root in slot 0 and the four text views in slots 1 to 4. The casts
        // must match the view types in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears each binding tag after capture, so the tags are not read again as binding
        // markers.
        this.rootLayout.setTag(null);
        this.numText = (TextView) bindings[1];
        this.numText.setTag(null);
        this.moneyText = (TextView) bindings[2];
        this.moneyText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.status = (TextView) bindings[4];
        this.status.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x2 rather than OR-ing it in. Since executeBindings masks
            // with 0x3, this still forces all four views to be written.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Stays true from any change until executeBindings resets the flags to 0.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 1 is accepted. Other ids return false, and a value that is not a Withdrawal
        // fails at the cast.
        if (1 == variableId) {
            setBean((Entity.Withdrawal) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(@Nullable Entity.Withdrawal Bean) {
        this.mBean = Bean;
        synchronized (this) {
            // OR-ing keeps a pending rebind-all bit instead of losing it.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of property id 1 about the change, then asks for the binding pass that
        // shows the new record.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Entity.Withdrawal getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered. Edits made inside the same
        // Withdrawal object need another setBean to show.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags in one locked step, so a setBean that arrives during this
            // pass triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double beanMoney = null;
        java.lang.String beanStatus = null;
        java.lang.String beanNum = null;
        java.lang.String beanMoneyToString = null;
        java.lang.String beanTime = null;
        // Reads the bean once, so that this pass works on a single record even if setBean runs at
        // the same time.
        com.calsarex.tcat.model.Entity.Withdrawal bean = mBean;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null bean, all four views receive null.
                if (bean != null) {
                    // read bean.money
                    beanMoney = bean.getMoney();
                    // read bean.status
                    beanStatus = bean.getStatus();
                    // read bean.num
                    beanNum = bean.getNum();
                    // read bean.time
                    beanTime = bean.getTime();
                }


                // Only money needs conversion. Double.toString keeps the decimal part, so 50 is
                // shown as "50.0" and 12.35 as "12.35".
                if (beanMoney != null) {
                    // read bean.money.toString()
                    beanMoneyToString = beanMoney.toString();
                }
        }
        // Writes all four views whenever either flag bit was set.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.numText, beanNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.moneyText, beanMoneyToString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, beanTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.status, beanStatus);
        }
    }

    @NonNull
    public static WithdrawalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WithdrawalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Passes the parent and attachToRoot on, which suits item rows inflated into a list
        // container.
        return DataBindingUtil.<WithdrawalBinding>inflate(inflater, R.layout.item_withdrawal,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WithdrawalBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.item_withdrawal, null, false), bindingComponent);
    }

    @NonNull
    public static WithdrawalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WithdrawalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must name this layout. A different or null tag throws before any view
        // lookup.
        if (!"layout/item_withdrawal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WithdrawalBinding(bindingComponent, view);
    }
}
