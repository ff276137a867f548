package com.qt.view.form;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the prefix name field; touching the field ticks the prefix checkbox.
 */
final class PrefixTouchListener implements View.OnTouchListener
{
    PrefixTouchListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    @Override
    public final boolean onTouch( View view, MotionEvent msg ) {
        switch ( msg.getAction() ) {
            // Action 0 is ACTION_DOWN, so this runs once per press.
            case 0:
                owner.prefixCheck.setChecked( true );
                // Compares the X within the view against its width, minus 20.
                if ( msg.getX() >= view.getWidth() - 20 ) {
                    owner.showSuggestions( view, "prefix_name" );
                    break;
                }
                break;
            default:
                break;
        }
        // Returns false so the field still gets the touch for focus and the cursor.
        return false;
    }
    final ActionDialog owner;
}
