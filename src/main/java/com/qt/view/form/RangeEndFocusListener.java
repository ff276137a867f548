/*
 * Makes ActionDialog's range-end field select its whole text on focus, and puts "1" back into it
 * if it is left empty.
 */
package com.qt.view.form;

import android.view.View;

/**
 * On focus, selects the whole range end so typing replaces it.
 */
final class RangeEndFocusListener implements android.view.View.OnFocusChangeListener
{
    @Override
    public final void onFocusChange( View view, boolean hasFocus ) {
        if ( hasFocus ) {
            // With the whole text selected, the first key typed replaces the old number.
            owner.numEnd.selectAll();
        } else {
            // On leaving, an empty range end falls back to "1".
            String numberText = owner.numEnd.getText().toString();
            if ( numberText == null || numberText.equals( "" ) )
                owner.numEnd.setText( "1" );
        }
    }

    RangeEndFocusListener( ActionDialog dialog ) {
        super();
        // The owner must already have numEnd set by the time focus changes, since both branches
        // use it.
        owner = dialog;
    }

    final ActionDialog owner;
}
