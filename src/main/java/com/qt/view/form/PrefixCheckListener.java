/*
 * Enables or disables the owning dialog's prefix field when its checkbox changes, switching both
 * its focusability and its background drawable.
 */
package com.qt.view.form;

import android.widget.CompoundButton;

import com.qt.R;

final class PrefixCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged( CompoundButton button, boolean isChecked ) {

        // Unchecking also takes focus away; a touch on the field ticks the box again.
        if ( isChecked ) {
            // In Android, allowing focus in touch mode also makes the view focusable again, which
            // reverses the setFocusable(false) from an earlier uncheck.
            owner.prefixEdit.setFocusableInTouchMode( true );
            owner.prefixEdit.setBackgroundResource( R.drawable.image_textfield_background );
        } else {
            owner.prefixEdit.setFocusable( false );
            owner.prefixEdit.setBackgroundResource( R.drawable.image_textfield_background_disabled );
        }
    }

    PrefixCheckListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    final ActionDialog owner;
}
