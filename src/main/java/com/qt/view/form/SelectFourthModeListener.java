/*
 * On a click, checks the fourth mode button and unchecks the other three by hand, then shows the
 * mode layout, the only mode that does, as RadioGroupListener does.
 */
package com.qt.view.form;

import android.view.View;

final class SelectFourthModeListener implements android.view.View.OnClickListener
{
    @Override
    public final void onClick( View view ) {
        owner.radioFirstMode.setChecked( false );
        owner.radioSecondMode.setChecked( false );
        owner.radioThirdMode.setChecked( false );
        owner.radioFourthMode.setChecked( true );
        owner.modeLayout.setVisibility( View.VISIBLE );
    }

    SelectFourthModeListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    final ActionDialog owner;
}
