/*
 * Shows the owning dialog's mode layout only when the fourth radio button is checked, and hides it
 * for the other three.
 */
package com.qt.view.form;

import android.view.View;
import android.widget.RadioGroup;

import com.qt.R;

final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged( RadioGroup group, int id ) {

        // The four Select*ModeListener click handlers set the same visibility for each mode, so
        // both paths must be changed together.
        switch ( id ) {
            case R.id.temp_nike_rb0:
                owner.modeLayout.setVisibility( View.GONE );
                break;
            case R.id.temp_nike_rb1:
                owner.modeLayout.setVisibility( View.GONE );
                break;
            case R.id.temp_nike_rb2:
                owner.modeLayout.setVisibility( View.GONE );
                break;
            case R.id.temp_nike_rb3:
                owner.modeLayout.setVisibility( View.VISIBLE );
                break;

            // An unknown id leaves the layout's visibility unchanged.
            default:
                break;
        }
    }

    RadioGroupListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }
    final ActionDialog owner;
}
