/*
 * Positive button of the favorite-delete confirmation dialog. It resets isCollected on the
 * matching catalog_message rows, deletes the favorite_message row, sets AppConfig.favoriteDeleted
 * to "1" and reloads the owning activity's list. The flag and the reload happen even when the
 * database work fails, because the catch block does not return. All four strings are fixed when
 * the listener is built, so a click acts on the row chosen when the dialog was created.
 */
package com.qt.view.activity;

import android.content.DialogInterface;

import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;

final class FavoriteDeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Value matched against contentId in catalog_message when the collected flag is cleared.
     */
    private final String contentId;
    /**
     * _id of the favorite_message row that gets deleted.
     */
    private final String favoriteRowId;
    /**
     * Passed back to loadList together with messageType, so the reload shows the same kind and
     * type of favorites.
     */
    private final String kindType;
    private final String messageType;
    final FavoriteOptionsListener dialogListener;

    FavoriteDeleteConfirmListener(FavoriteOptionsListener dialogListener, String contentId, String favoriteRowId, String kindType, String messageType) {
        this.dialogListener = dialogListener;
        this.contentId = contentId;
        this.favoriteRowId = favoriteRowId;
        this.kindType = kindType;
        this.messageType = messageType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //取消收藏标记并删除收藏记录
        DatabaseManager db = null;

        try {
            // A new DatabaseManager is opened for each click and is never kept beyond it.
            db = new DatabaseManager(this.dialogListener.activity.context);

            // Clear the collected flag on matching catalog rows first, then delete the favorite
            // row by _id. If the update throws, the delete is skipped.
            db.update("catalog_message", new String[]{"isCollected"}, new String[]{"0"}, "contentId=?", new String[]{this.contentId});
            db.delete("favorite_message", "_id=?", new String[]{this.favoriteRowId});

        } catch (Exception e) {
            // Failures are only printed; the list below is reloaded anyway.
            e.printStackTrace();
        } finally {
            if (db != null) {
                // Closed in finally, so the database is released on both success and failure.
                db.close();
            }
        }

        //刷新列表
        AppConfig.favoriteDeleted = "1";
        // Reload the favorites for the same kind and type so the deleted row disappears.
        dialogListener.activity.loadList(this.kindType, this.messageType, false);
    }
}
