/*
 * An AppCompatTextView subclass with no added behaviour; both constructors pass the XML
 * attributes, and the style attribute when given, to the parent.
 */
package com.jalnoria.eber.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text view of the app's regular text style. */
public class MyFontTextView extends AppCompatTextView {
    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
