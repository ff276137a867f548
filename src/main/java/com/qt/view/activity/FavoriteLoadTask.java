/*
 * Loads the favorites off the UI thread. It shows the progress bar, then reads the favorites for
 * the given message and kind types in the background. Finally it swaps them into the activity's
 * items, refreshes the adapter, hides the progress bar and re-enables the refresh button.
 */
package com.qt.view.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.List;

//加载数据
final class FavoriteLoadTask extends AsyncTask {

    final TemplateFavoriteListActivity activity;

    FavoriteLoadTask(TemplateFavoriteListActivity favoriteListActivity) {
        this.activity = favoriteListActivity;
    }

    @Override
    protected final void onPreExecute() {
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected final Object doInBackground(Object... p) {
        // The single parameter is "messageType#kindType", so "3#1" gives mtype "3" and ktype "1".
        // A string without "#" throws ArrayIndexOutOfBoundsException.
        String[] params = ((String) ((String[]) p)[0]).split("#");
        String mtype = params[0];
        String ktype = params[1];

        //读取收藏列表
        return this.activity.loadFavorites(mtype, ktype);
    }

    @Override
    protected final void onPostExecute(final Object result) {

        // The new items are put in place and the adapter notified here, on the UI thread.
        activity.items = (List) result;
        activity.adapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
        activity.refreshButton.setEnabled(true);

        Log.i("===notifyDataSetChanged===", "notifyDataSetChanged====");
    }
}
