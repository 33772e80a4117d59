/*
 * An AppCompatEditText subclass with no added behaviour; both constructors pass the XML
 * attributes, and the style attribute when given, to the parent.
 */
package com.jalnoria.eber.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Edit text of the app's text style. */
public class MyFontEdittextView extends AppCompatEditText {
    public MyFontEdittextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFontEdittextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
