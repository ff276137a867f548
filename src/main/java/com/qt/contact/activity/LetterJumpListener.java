/*
 * Jumps the contact list to a letter picked from the letter fan. A letter missing from letterIndex
 * is ignored. Otherwise the list moves to the stored position, and the overlay shows the entry of
 * sectionLetters at that position.
 */
package com.qt.contact.activity;

import android.view.View;

import com.qt.contact.ui.StringCallback;

/**
 * 字母扇形跳转。
 */
final class LetterJumpListener implements StringCallback {
    final ContactsActivity activity;

    /**
     * 构造。
     * @param activity
     */
    LetterJumpListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String s) {
        if (activity.letterIndex.get(s) != null) {
            // If letterIndex maps "C" to 42, row 42 is selected and sectionLetters[42] is shown.
            int position = (Integer)activity.letterIndex.get(s);
            activity.contactList.setSelection(position);
            activity.overlayView.setText(activity.sectionLetters[position]);
            activity.overlayView.setVisibility(View.VISIBLE);
            // The overlay is hidden by hideOverlayTask 1.5 s later. Any earlier pending run is
            // cancelled.
            activity.overlayHandler.removeCallbacks(activity.hideOverlayTask);
            activity.overlayHandler.postDelayed(activity.hideOverlayTask, 1500);
        }
    }
}
