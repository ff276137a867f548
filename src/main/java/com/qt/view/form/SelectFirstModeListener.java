package com.qt.view.form;

import android.view.View;

/**
 * Checks the first mode and clears the other three, then hides the custom view.
 */
final class SelectFirstModeListener implements android.view.View.OnClickListener
{
    @Override
    public final void onClick( View view ) {
        owner.firstModeButton.setChecked( true );
        owner.secondModeButton.setChecked( false );
        owner.thirdModeButton.setChecked( false );
        owner.fourthModeButton.setChecked( false );
        owner.customModeView.setVisibility( View.GONE );
    }

    SelectFirstModeListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    final ActionDialog owner;
}
