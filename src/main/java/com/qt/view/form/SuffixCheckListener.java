/*
 * Enables or disables the owning dialog's suffix field when its checkbox changes, switching its
 * focusability and background drawable, the same way the prefix checkbox is handled.
 */
package com.qt.view.form;

import android.widget.CompoundButton;

import com.qt.R;

final class SuffixCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged( CompoundButton button, boolean isChecked ) {

        // Unchecking also takes focus away; a touch on the field ticks the box again.
        if ( isChecked ) {
            // Allowing focus in touch mode also makes the view focusable again, which reverses the
            // setFocusable(false) from an earlier uncheck.
            owner.suffixEdit.setFocusableInTouchMode( true );
            owner.suffixEdit.setBackgroundResource( R.drawable.image_textfield_background );
        } else {
            owner.suffixEdit.setFocusable( false );
            owner.suffixEdit.setBackgroundResource( R.drawable.image_textfield_background_disabled );
        }
    }

    SuffixCheckListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    final ActionDialog owner;
}
