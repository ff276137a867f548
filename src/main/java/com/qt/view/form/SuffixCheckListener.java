package com.qt.view.form;

import android.widget.CompoundButton;

import com.qt.R;

/**
 * Ties the suffix name field's look and focusability to the suffix checkbox.
 */
final class SuffixCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged( CompoundButton compoundbutton, boolean flag ) {

        // Unchecking only swaps the background; focusability stays as set before.
        if ( flag ) {
            owner.suffixEdit.setFocusable( true );
            owner.suffixEdit.setBackgroundResource( R.drawable.image_textfield_background );
        } else
            owner.suffixEdit.setBackgroundResource( R.drawable.image_textfield_background_disabled );
    }

    SuffixCheckListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    final ActionDialog owner;
}
