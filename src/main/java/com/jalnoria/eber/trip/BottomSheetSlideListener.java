/*
 * Keeps the map screen's floating controls in step with its bottom sheet. While the sheet slides,
 * the controls shrink in proportion to how far it is open. Once it settles, the expanded state
 * disables their clicks and records the sheet as expanded on the map fragment, and the collapsed
 * state reverses both.
 */
package com.jalnoria.eber.trip;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetSlideListener extends BottomSheetBehavior.BottomSheetCallback {
    @Override
    public void onStateChanged(View view, int newState) {
        // Collapsed: controls become clickable again and the details layout is updated if hidden.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            // The details layout is refreshed with false only when it is currently hidden, and
            // this happens before the controls are re-enabled.
            if (controller.detailsLayout.getVisibility() == View.GONE)
                controller.updateDetailsLayout(false);
            controller.setSheetExpanded(false);
            controller.leftFloatingButton.setClickable(true);
            controller.rightFloatingButton.setClickable(true);
            controller.centerFloatingButton.setClickable(true);
            controller.floatingPanel.setClickable(true);

        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            controller.setSheetExpanded(true);
            controller.leftFloatingButton.setClickable(false);
            controller.rightFloatingButton.setClickable(false);
            controller.centerFloatingButton.setClickable(false);
            controller.floatingPanel.setClickable(false);
        }
        // This runs for every state, so dragging, settling and expanded states all disable the
        // toggle button, and only the collapsed state enables it.
        controller.sheetToggleButton.setEnabled(BottomSheetBehavior.STATE_COLLAPSED == newState);
    }

    @Override
    public void onSlide(View view, float slideOffset) {
        // slideOffset goes from 0 when collapsed to 1 when expanded, so scale goes from 1 to 0. At
        // an offset of 0.25 the controls draw at 75% size. Offsets below 0, between collapsed and
        // hidden, give a scale above 1.
        float scale = 1 - slideOffset;
        controller.centerFloatingButton.setScaleX(scale);
        controller.centerFloatingButton.setScaleY(scale);
        controller.leftFloatingButton.setScaleX(scale);
        controller.leftFloatingButton.setScaleY(scale);
        controller.rightFloatingButton.setScaleX(scale);
        controller.rightFloatingButton.setScaleY(scale);
        controller.sheetToggleButton.setScaleY(scale);
        controller.sheetToggleButton.setScaleX(scale);
        // The floating panel is scaled only vertically, unlike the buttons.
        controller.floatingPanel.setScaleY(scale);
    }
    BottomSheetSlideListener(MapFragment controller){
        this.controller = controller;
    }
    final MapFragment controller;
}
