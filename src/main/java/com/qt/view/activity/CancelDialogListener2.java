package com.qt.view.activity;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final FavoriteOptionsListener dialog;

    CancelDialogListener2(FavoriteOptionsListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The parameter shadows the field, so this cancels the clicked dialog, not the stored
        // options listener.
        dialog.cancel();
    }
}
