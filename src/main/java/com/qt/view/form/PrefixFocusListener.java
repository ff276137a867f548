package com.qt.view.form;

import android.view.View;

/**
 * On focus, selects the whole prefix number so typing replaces it.
 */
final class PrefixFocusListener implements android.view.View.OnFocusChangeListener
{
    @Override
    public final void onFocusChange( View view, boolean flag ) {
        if ( flag ) {
            owner.numStart.selectAll();
        } else {
            // On leaving, an empty prefix number falls back to "1".
            String numberText = owner.numStart.getText().toString();
            if ( numberText == null || numberText.equals( "" ) )
                owner.numStart.setText( "1" );
        }
    }

    PrefixFocusListener( ActionDialog dialog ) {
        super();

        owner = dialog;
    }
    final ActionDialog owner;
}
