/*
 * Connects the activity_partnertotal_submit layout to typed view references and holds a list of
 * Entity.ConditionItem. The constructor looks up seven views by id under a ScrollView root. The
 * list is only stored and read back. setBean never marks the binding dirty, and executeBindings
 * only clears the flags, so no view is written from the list.
 */
package com.calsarex.tcat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calsarex.tcat.R;
import com.calsarex.tcat.model.Entity;

import java.util.List;

public class PartnertotalSubmitBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Seven ids map to slots 1 to 7. Slot 0 is the root ScrollView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.iv_head, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_fer, 5);
        sViewsWithIds.put(R.id.ll, 6);
        sViewsWithIds.put(R.id.submit, 7);
    }

    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final LinearLayout ll;
    @NonNull
    public final TextView submit;
    @NonNull
    public final TextView tvFer;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final RelativeLayout topBar;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first pass clears
     * the flags.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private List<Entity.ConditionItem> mBean;

    @NonNull
    private final ScrollView scrollRoot;

    public PartnertotalSubmitBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 8 slots in a single walk of the view tree. Only the root is tagged, so only the
        // root has its tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivHead = (ImageView) bindings[3];
        this.ll = (LinearLayout) bindings[6];
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.submit = (TextView) bindings[7];
        this.topBar = (RelativeLayout) bindings[1];
        this.tvFer = (TextView) bindings[5];
        this.tvName = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[2];
        setRootTag(root);
        // Requests a first binding pass, whose only effect is to reset mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the only flag this binding sets, and executeBindings clears it without
            // reading it.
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
        // Id 1 is the only variable accepted. The cast is unchecked for the element type, so a
        // list of another type passes here and fails only where an element is read as
        // ConditionItem.
        if (1 == variableId) {
            setBean((java.util.List<Entity.ConditionItem>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(@Nullable List<Entity.ConditionItem> Bean) {
        // Stores the list for getBean. It changes no dirty flag, calls no listener and requests no
        // rebind.
        this.mBean = Bean;
    }

    @Nullable
    public List<Entity.ConditionItem> getBean() {
        return mBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor registers no observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags under the lock, which is the only work this pass does.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static PartnertotalSubmitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PartnertotalSubmitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                    boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets the parent supply the layout params and decide, through attachToRoot, whether the
        // view is attached.
        return DataBindingUtil.<PartnertotalSubmitBinding>inflate(inflater, R.layout.activity_partnertotal_submit,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PartnertotalSubmitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PartnertotalSubmitBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.activity_partnertotal_submit, null, false), bindingComponent);
    }

    @NonNull
    public static PartnertotalSubmitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PartnertotalSubmitBinding bind(@NonNull View view,
                                                 @Nullable DataBindingComponent bindingComponent) {
        // The root tag must name this layout. A missing or different tag throws before any view
        // lookup.
        if (!"layout/activity_partnertotal_submit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PartnertotalSubmitBinding(bindingComponent, view);
    }
}
