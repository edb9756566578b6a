/*
 * A TextView subclass that adds no behaviour of its own.
 */
package com.calsarex.tcat.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class AlignTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
