// Stands in for FlycoRoundView's RoundTextView: a TextView on a solid rounded background (rv_backgroundColor, rv_cornerRadius).
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : Color.TRANSPARENT);
        TypedArray a = attr(attrs, "rv_backgroundColor");
        if (a != null && a.hasValue(0)) shape.setColor(a.getColor(0, 0));
        if (a != null) a.recycle();
        a = attr(attrs, "rv_cornerRadius");
        if (a != null) {
            shape.setCornerRadius(a.getDimension(0, 0));
            a.recycle();
        }
        setBackground(shape);
    }

    // Attributes of the app's own namespace are looked up by name, so they work where res/values declares them.
    private TypedArray attr(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        return id == 0 ? null : getContext().obtainStyledAttributes(attrs, new int[]{id});
    }
}
