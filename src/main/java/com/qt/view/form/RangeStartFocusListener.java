/*
 * Makes ActionDialog's range-start field select its whole text on focus, and puts "1" back into it
 * if it is left empty.
 */
package com.qt.view.form;

import android.view.View;

/**
 * On focus, selects the whole range start so typing replaces it.
 */
final class RangeStartFocusListener implements android.view.View.OnFocusChangeListener
{
    @Override
    public final void onFocusChange( View view, boolean hasFocus ) {
        if ( hasFocus ) {
            // With the whole text selected, the first key typed replaces the old number.
            owner.numStart.selectAll();
        } else {
            // On leaving, an empty range start falls back to "1".
            String numberText = owner.numStart.getText().toString();
            if ( numberText == null || numberText.equals( "" ) )
                owner.numStart.setText( "1" );
        }
    }

    RangeStartFocusListener( ActionDialog dialog ) {
        super();

        // The owner must already have numStart set by the time focus changes, since both branches
        // use it.
        owner = dialog;
    }
    final ActionDialog owner;
}
