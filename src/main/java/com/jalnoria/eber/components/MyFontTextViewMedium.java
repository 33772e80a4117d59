/*
 * An AppCompatTextView subclass with no added behaviour; both constructors pass the XML
 * attributes, and the style attribute when given, to the parent.
 */
package com.jalnoria.eber.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text view of the app's medium text style. */
public class MyFontTextViewMedium extends AppCompatTextView {
    public MyFontTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFontTextViewMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
