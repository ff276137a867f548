/*
 * On a click, checks the third mode button and unchecks the other three by hand so only one stays
 * checked, then hides the mode layout as RadioGroupListener does.
 */
package com.qt.view.form;

import android.view.View;

final class SelectThirdModeListener implements android.view.View.OnClickListener
{
    @Override
    public final void onClick( View view ) {
        owner.radioFirstMode.setChecked( false );
        owner.radioSecondMode.setChecked( false );
        owner.radioThirdMode.setChecked( true );
        owner.radioFourthMode.setChecked( false );
        owner.modeLayout.setVisibility( View.GONE );
    }

    SelectThirdModeListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }
    final ActionDialog owner;
}
