package com.qt.view.form;

import android.view.View;

/**
 * Checks the fourth mode and clears the other three; only this mode shows the custom view.
 */
final class SelectFourthModeListener implements android.view.View.OnClickListener
{
    @Override
    public final void onClick( View view ) {
        owner.firstModeButton.setChecked( false );
        owner.secondModeButton.setChecked( false );
        owner.thirdModeButton.setChecked( false );
        owner.fourthModeButton.setChecked( true );
        owner.customModeView.setVisibility( View.VISIBLE );
    }

    SelectFourthModeListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    final ActionDialog owner;
}
