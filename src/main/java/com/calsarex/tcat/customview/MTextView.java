package com.calsarex.tcat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that keeps the spanned text last given to setMText and shows it with its spans.
 */
public class MTextView extends TextView {
    private CharSequence mtext;

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(CharSequence text) {
        mtext = text;
        setText(text);
    }

    public CharSequence getMText() {
        return mtext;
    }
}
