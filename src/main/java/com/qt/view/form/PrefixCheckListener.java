package com.qt.view.form;

import android.widget.CompoundButton;

import com.qt.R;

/**
 * Ties the prefix name field's look and focusability to the prefix checkbox.
 */
final class PrefixCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged( CompoundButton compoundbutton, boolean flag ) {

        // Unchecking also takes focus away; a touch on the field ticks the box again.
        if ( flag ) {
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
