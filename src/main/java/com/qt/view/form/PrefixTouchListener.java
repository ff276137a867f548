/*
 * Each press on the prefix field ticks its checkbox, and a press near the right edge also opens
 * the prefix suggestions.
 */
package com.qt.view.form;

import android.view.MotionEvent;
import android.view.View;

final class PrefixTouchListener implements View.OnTouchListener
{
    PrefixTouchListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    @Override
    public final boolean onTouch( View view, MotionEvent event ) {
        switch ( event.getAction() ) {
            // Runs once per press.
            case MotionEvent.ACTION_DOWN:
                owner.prefixCheck.setChecked( true );
                // Compares the X within the view against its width, minus 20.
                if ( event.getX() >= view.getWidth() - 20 ) {
                    owner.showSuggestions( view, "prefix_name" );
                    break;
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the field's own touch handling.
        return false;
    }
    final ActionDialog owner;
}
