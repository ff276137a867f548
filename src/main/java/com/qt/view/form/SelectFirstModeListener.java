/*
 * On a click, checks the first mode button and unchecks the other three by hand so only one stays
 * checked, then hides the mode layout as RadioGroupListener does.
 */
package com.qt.view.form;

import android.view.View;

final class SelectFirstModeListener implements android.view.View.OnClickListener
{
    @Override
    public final void onClick( View view ) {
        owner.radioFirstMode.setChecked( true );
        owner.radioSecondMode.setChecked( false );
        owner.radioThirdMode.setChecked( false );
        owner.radioFourthMode.setChecked( false );
        owner.modeLayout.setVisibility( View.GONE );
    }

    SelectFirstModeListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    final ActionDialog owner;
}
