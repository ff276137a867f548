/*
 * Cancels the owning ActionDialog's dialog on a click, through the owner reference fixed at
 * construction.
 */
package com.qt.view.form;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    @Override
    public final void onClick( View view ) {
        owner.dialog.cancel();
    }

    CancelClickListener( ActionDialog dialog ) {
        super();
        owner = dialog;
    }

    final ActionDialog owner;
}
