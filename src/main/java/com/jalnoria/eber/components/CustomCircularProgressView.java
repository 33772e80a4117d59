/*
 * A ProgressBar subclass with no added behaviour; its constructors only pass the XML attributes
 * and the style attribute through, so it can be inflated from layouts.
 */
package com.jalnoria.eber.components;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ProgressBar;

/** Circular progress indicator. */
public class CustomCircularProgressView extends ProgressBar {
    public CustomCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
