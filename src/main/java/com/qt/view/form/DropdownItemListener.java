/*
 * Copies a chosen suggestion into the owning ActionDialog's prefix or suffix field, picked by the
 * kind string, then closes the suggestion popup.
 */
package com.qt.view.form;

import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;

final class DropdownItemListener implements AdapterView.OnItemClickListener
{
    DropdownItemListener( ActionDialog dialog, String type ) {
        super();
        owner = dialog;
        kind = type;
    }

    @Override
    public final void onItemClick( AdapterView parent, View view, int position, long id ) {
        // The position indexes suggestions, so the list must match the adapter's rows.
        String item = owner.suggestions.get( position ).toString();
        // Other kinds change no field, but the popup is still dismissed.
        if ( kind.equals( "prefix_name" ) ) {
            owner.prefixEdit.setText( item );
            Editable editable = owner.prefixEdit.getText();
            // Putting the cursor at the end of the text lets typing continue after the inserted
            // suggestion.
            Selection.setSelection( editable, editable.length() );
        } else
            if ( kind.equals( "suffix_name" ) ) {
                owner.suffixEdit.setText( item );
                Editable editable1 = owner.suffixEdit.getText();
                Selection.setSelection( editable1, editable1.length() );
            }
        if ( owner.popupWindow != null ) {
            owner.popupWindow.dismiss();
            // Clearing the reference marks the popup as closed, so a later click skips the
            // dismiss.
            owner.popupWindow = null;
        }
    }

    final ActionDialog owner;
    private final String kind;
}
