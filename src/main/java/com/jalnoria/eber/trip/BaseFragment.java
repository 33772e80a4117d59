/*
 * Base for the trip fragments: it keeps a tag from the runtime class name, caches the host
 * activity as MainDrawerActivity once the fragment is created, and logs rather than rethrows
 * failures during destroy.
 */
package com.jalnoria.eber.trip;

import android.os.Bundle;
import android.view.View;

import com.jalnoria.eber.MainDrawerActivity;
import com.jalnoria.eber.utils.LogUtils;

public abstract class BaseFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    public String tag = getClass().getSimpleName();
    protected MainDrawerActivity activity;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The cast assumes the host is a MainDrawerActivity, and activity stays null until
        // onCreate has run.
        activity = (MainDrawerActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        // An exception from the framework's onDestroy is logged under a fixed tag, so teardown
        // continues.
        try {
            super.onDestroy();
        } catch (Exception e) {
            LogUtils.logException("Base Fragment", e);
        }
    }
}
