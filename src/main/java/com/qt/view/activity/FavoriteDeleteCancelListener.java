/*
 * Negative button of the favorite-delete confirmation dialog. It only cancels the dialog and
 * leaves the favorite and the list untouched.
 */
package com.qt.view.activity;

import android.content.DialogInterface;

final class FavoriteDeleteCancelListener implements DialogInterface.OnClickListener {
    final FavoriteOptionsListener owner;

    FavoriteDeleteCancelListener(FavoriteOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
