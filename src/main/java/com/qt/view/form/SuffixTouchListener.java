package com.qt.view.form;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the suffix name field; touching the field ticks the suffix checkbox.
 */
final class SuffixTouchListener implements View.OnTouchListener
{
    SuffixTouchListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    @Override
    public final boolean onTouch( View view, MotionEvent event ) {
        switch ( event.getAction() ) {
            // Runs once per press.
            case MotionEvent.ACTION_DOWN:
                owner.suffixCheck.setChecked( true );
                // Compares the X within the view against its width, minus 20.
                if ( event.getX() >= view.getWidth() - 20 )
                    // a touch near the right edge opens the dropdown
                    owner.showSuggestions( view, "suffix_name" );
                break;
            default:
                break;
        }
        // Returns false so the field still gets the touch for focus and the cursor.
        return false;
    }

    final ActionDialog owner;
}
