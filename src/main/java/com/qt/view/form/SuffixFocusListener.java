package com.qt.view.form;

import android.view.View;

/**
 * On focus, selects the whole suffix number so typing replaces it.
 */
final class SuffixFocusListener implements android.view.View.OnFocusChangeListener
{
    @Override
    public final void onFocusChange( View view, boolean flag ) {
        if ( flag ) {
            owner.numEnd.selectAll();
        } else {
            // On leaving, an empty suffix number falls back to "1".
            String numberText = owner.numEnd.getText().toString();
            if ( numberText == null || numberText.equals( "" ) )
                owner.numEnd.setText( "1" );
        }
    }

    SuffixFocusListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    final ActionDialog owner;
}
