package com.qt.view.activity;

import android.content.DialogInterface;

final class FavoriteDeleteCancelListener implements DialogInterface.OnClickListener {
    final FavoriteOptionsListener dialog;

    FavoriteDeleteCancelListener(FavoriteOptionsListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The parameter shadows the field, so this cancels the clicked dialog, not the stored
        // options listener.
        dialog.cancel();
    }
}
