package com.jalnoria.eber.trip;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps the floating controls in step with the bottom sheet.
 */
class BottomSheetSlideListener extends BottomSheetBehavior.BottomSheetCallback {
    @Override
    public void onStateChanged(View view, int newState) {
        // BottomSheetBehavior state 4 is collapsed: controls become clickable again and the
        // details layout is updated if hidden.
        if (newState == 4) {
            if (controller.detailsLayout.getVisibility() == View.GONE)
                controller.updateDetailsLayout(false);
            controller.setSheetExpanded(false);
            controller.leftFloatingButton.setClickable(true);
            controller.rightFloatingButton.setClickable(true);
            controller.centerFloatingButton.setClickable(true);
            controller.floatingPanel.setClickable(true);

        } else if (newState == 3) {
            controller.setSheetExpanded(true);
            controller.leftFloatingButton.setClickable(false);
            controller.rightFloatingButton.setClickable(false);
            controller.centerFloatingButton.setClickable(false);
            controller.floatingPanel.setClickable(false);
        }
        // The toggle works only when the sheet is collapsed; other states disable it.
        controller.sheetToggleButton.setEnabled(4 == newState);
    }

    @Override
    public void onSlide(View view, float slideOffset) {
        // slideOffset runs from 0 when collapsed to 1 when expanded, so controls shrink as the
        // sheet opens: 0.25 gives scale 0.75.
        float offset = 1 - slideOffset;
        controller.centerFloatingButton.setScaleX(offset);
        controller.centerFloatingButton.setScaleY(offset);
        controller.leftFloatingButton.setScaleX(offset);
        controller.leftFloatingButton.setScaleY(offset);
        controller.rightFloatingButton.setScaleX(offset);
        controller.rightFloatingButton.setScaleY(offset);
        controller.sheetToggleButton.setScaleY(offset);
        controller.sheetToggleButton.setScaleX(offset);
        controller.floatingPanel.setScaleY(offset);
    }
    BottomSheetSlideListener(MapFragment controller){
        this.controller = controller;
    }
    final MapFragment controller;
}
