/*
 * Binds one income summary object of type Entity.PartnerIncometotal to the activity_real_income
 * layout, and exposes typed references to its views. The constructor looks up every view once,
 * then invalidateAll schedules a first pass. setBean stores a new summary and marks it dirty.
 * executeBindings later reads the order and finance totals, turns the numbers into strings and
 * writes them into seven text views. The bit field mDirtyFlags is the only state that the setter
 * and the binding pass share, and every access to it is guarded by synchronizing on this.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsarex.tcat.R;
import com.calsarex.tcat.model.Entity;

public class IncometotalActivityBinding extends ViewDataBinding {
    /**
     * No other layouts are included, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slots 8 to 17 hold views
     * found by id. Slots 0 to 7 hold the root and the views that carry a binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.tt, 9);
        sViewsWithIds.put(R.id.t1t, 10);
        sViewsWithIds.put(R.id.t2t, 11);
        sViewsWithIds.put(R.id.t3t, 12);
        sViewsWithIds.put(R.id.t4t, 13);
        sViewsWithIds.put(R.id.ll_t5t, 14);
        sViewsWithIds.put(R.id.t5t, 15);
        sViewsWithIds.put(R.id.ll_t6t, 16);
        sViewsWithIds.put(R.id.t6t, 17);
    }

    /**
     * Slot 2. It shows bean.orderTotal.failOrderNum as text.
     */
    @NonNull
    public final TextView ios;
    @NonNull
    public final TextView tt;
    /**
     * The image views t1t to t6t, the two rows llT5t and llT6t, tt and tvTitle are only looked up
     * by id. executeBindings never writes to any of them.
     */
    @NonNull
    public final ImageView t1t;
    @NonNull
    public final ImageView t2t;
    @NonNull
    public final ImageView t3t;
    @NonNull
    public final ImageView t4t;
    @NonNull
    public final ImageView t5t;
    @NonNull
    public final ImageView t6t;
    @NonNull
    public final LinearLayout llT5t;
    @NonNull
    public final LinearLayout llT6t;
    @NonNull
    public final TextView tvTitle;
    /**
     * Slot 7. It shows bean.financeTotal.underExtract as text.
     */
    @NonNull
    public final TextView jpd;
    /**
     * Bit 0x1 means the bean changed, and bit 0x2 means everything must be rebound. It starts at
     * -1, which has every bit set, so the first binding pass always runs.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Entity.PartnerIncometotal mBean;

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Slot 1. It shows bean.realIncome, which is already a String, without any conversion.
     */
    @NonNull
    private final TextView realIncomeText;
    /**
     * The public text views map as follows: mcwm is slot 6 (devoteExtract), pfs is slot 3
     * (partakeNum), smis is slot 5 (stelleIncome) and sos is slot 4 (stelleOrderNum).
     */
    @NonNull
    public final TextView mcwm;
    @NonNull
    public final TextView pfs;
    @NonNull
    public final TextView smis;
    @NonNull
    public final TextView sos;

    public IncometotalActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree under root once and fills 18 slots. Each cast below must match the
        // view type that the layout puts at that slot, or the constructor throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.ios = (TextView) bindings[2];
        // Clears the binding tag from each tagged view once it has been captured. The views found
        // by id keep their tags.
        this.ios.setTag(null);
        this.jpd = (TextView) bindings[7];
        this.jpd.setTag(null);
        this.llT5t = (LinearLayout) bindings[14];
        this.llT6t = (LinearLayout) bindings[16];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.realIncomeText = (TextView) bindings[1];
        this.realIncomeText.setTag(null);
        this.mcwm = (TextView) bindings[6];
        this.mcwm.setTag(null);
        this.pfs = (TextView) bindings[3];
        this.pfs.setTag(null);
        this.smis = (TextView) bindings[5];
        this.smis.setTag(null);
        this.sos = (TextView) bindings[4];
        this.sos.setTag(null);
        this.t1t = (ImageView) bindings[10];
        this.t2t = (ImageView) bindings[11];
        this.t3t = (ImageView) bindings[12];
        this.t4t = (ImageView) bindings[13];
        this.t5t = (ImageView) bindings[15];
        this.t6t = (ImageView) bindings[17];
        this.tt = (TextView) bindings[9];
        this.tvTitle = (TextView) bindings[8];
        setRootTag(root);
        // Sets the dirty flags and requests a rebind, so the views are filled even if setBean is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the flags instead of OR-ing them in. Any pending 0x1 bit is replaced, which
            // is harmless because the 0x3 mask in executeBindings treats both bits alike.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The answer stays true from any change until executeBindings takes the flags and
            // resets them to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is known. Any other id returns false and leaves the binding
        // unchanged. A value of the wrong type fails at the cast.
        if (1 == variableId) {
            setBean((Entity.PartnerIncometotal) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(@Nullable Entity.PartnerIncometotal Bean) {
        // The reference is stored before the flag is set. A binding pass that has not yet taken
        // the flags may therefore already read the new bean.
        this.mBean = Bean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of property id 1 that it changed, then schedules the binding pass that
        // applies the new value.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Entity.PartnerIncometotal getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field because the constructor registers no observable fields
        // (count 0). Changes inside the bean therefore reach the views only through another
        // setBean or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the flags and clears them in one locked step. A setBean that arrives during
            // this pass sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double beanFinanceTotalUnderExtract = null;
        java.lang.Double beanFinanceTotalDevoteExtract = null;
        java.lang.Integer beanOrderTotalFailOrderNum = null;
        java.lang.Double beanFinanceTotalStelleIncome = null;
        java.lang.String beanOrderTotalStelleOrderNumToString = null;
        com.calsarex.tcat.model.Entity.OrderTotal beanOrderTotal = null;
        java.lang.Integer beanOrderTotalPartakeNum = null;
        java.lang.Integer beanOrderTotalStelleOrderNum = null;
        java.lang.String beanFinanceTotalStelleIncomeToString = null;
        java.lang.String beanRealIncome = null;
        java.lang.String beanOrderTotalPartakeNumToString = null;
        java.lang.String beanFinanceTotalUnderExtractToString = null;
        java.lang.String beanFinanceTotalDevoteExtractToString = null;
        com.calsarex.tcat.model.Entity.FinanceTotal beanFinanceTotal = null;
        java.lang.String beanOrderTotalFailOrderNumToString = null;
        // Reads the bean once into a local, so that this pass uses a single object even if setBean
        // runs at the same time.
        com.calsarex.tcat.model.Entity.PartnerIncometotal bean = mBean;

        // The mask 0x3 covers both the bean-changed bit and the rebind-all bit, so either one
        // triggers a full recompute.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null bean, every value below stays null and all seven text views receive
                // null.
                if (bean != null) {
                    // read bean.orderTotal
                    beanOrderTotal = bean.getOrderTotal();
                    // read bean.realIncome
                    beanRealIncome = bean.getRealIncome();
                    // read bean.financeTotal
                    beanFinanceTotal = bean.getFinanceTotal();
                }


                // Each nested total is guarded separately. A missing orderTotal leaves only the
                // three order counts null, while the finance values can still be shown.
                if (beanOrderTotal != null) {
                    // read bean.orderTotal.failOrderNum
                    beanOrderTotalFailOrderNum = beanOrderTotal.getFailOrderNum();
                    // read bean.orderTotal.partakeNum
                    beanOrderTotalPartakeNum = beanOrderTotal.getPartakeNum();
                    // read bean.orderTotal.stelleOrderNum
                    beanOrderTotalStelleOrderNum = beanOrderTotal.getStelleOrderNum();
                }
                if (beanFinanceTotal != null) {
                    // read bean.financeTotal.underExtract
                    beanFinanceTotalUnderExtract = beanFinanceTotal.getUnderExtract();
                    // read bean.financeTotal.devoteExtract
                    beanFinanceTotalDevoteExtract = beanFinanceTotal.getDevoteExtract();
                    // read bean.financeTotal.stelleIncome
                    beanFinanceTotalStelleIncome = beanFinanceTotal.getStelleIncome();
                }


                // Integer.toString gives plain digits, so a failOrderNum of 3 becomes "3".
                if (beanOrderTotalFailOrderNum != null) {
                    // read bean.orderTotal.failOrderNum.toString()
                    beanOrderTotalFailOrderNumToString = beanOrderTotalFailOrderNum.toString();
                }
                if (beanOrderTotalPartakeNum != null) {
                    // read bean.orderTotal.partakeNum.toString()
                    beanOrderTotalPartakeNumToString = beanOrderTotalPartakeNum.toString();
                }
                if (beanOrderTotalStelleOrderNum != null) {
                    // read bean.orderTotal.stelleOrderNum.toString()
                    beanOrderTotalStelleOrderNumToString = beanOrderTotalStelleOrderNum.toString();
                }
                // Double.toString always keeps a decimal part, so an underExtract of 100 is shown
                // as "100.0" and 12.5 as "12.5".
                if (beanFinanceTotalUnderExtract != null) {
                    // read bean.financeTotal.underExtract.toString()
                    beanFinanceTotalUnderExtractToString = beanFinanceTotalUnderExtract.toString();
                }
                if (beanFinanceTotalDevoteExtract != null) {
                    // read bean.financeTotal.devoteExtract.toString()
                    beanFinanceTotalDevoteExtractToString = beanFinanceTotalDevoteExtract.toString();
                }
                if (beanFinanceTotalStelleIncome != null) {
                    // read bean.financeTotal.stelleIncome.toString()
                    beanFinanceTotalStelleIncomeToString = beanFinanceTotalStelleIncome.toString();
                }
        }
        // Repeats the same mask test. Every view is written whenever either bit was set, even when
        // only some values changed.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.ios, beanOrderTotalFailOrderNumToString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.jpd, beanFinanceTotalUnderExtractToString);
            // Passed through as-is, so the server text for realIncome appears without any
            // formatting.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.realIncomeText, beanRealIncome);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mcwm, beanFinanceTotalDevoteExtractToString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pfs, beanOrderTotalPartakeNumToString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.smis, beanFinanceTotalStelleIncomeToString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sos, beanOrderTotalStelleOrderNumToString);
        }
    }

    @NonNull
    public static IncometotalActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncometotalActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent and attachToRoot are handed on, so the layout params come from the parent
        // even when the view is not attached.
        return DataBindingUtil.<IncometotalActivityBinding>inflate(inflater, R.layout.activity_real_income,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncometotalActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncometotalActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.activity_real_income, null, false), bindingComponent);
    }

    @NonNull
    public static IncometotalActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncometotalActivityBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag that marks this layout. A null or different tag fails here,
        // before any view lookup.
        if (!"layout/activity_real_income_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncometotalActivityBinding(bindingComponent, view);
    }
}
