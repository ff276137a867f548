/*
 * Loads the template catalog for one message type and kind type. It syncs from the server first
 * when the query is a key in the activity's appExtraMap and the network is up. doInBackground
 * works out the sync and network flags, may delete old rows and call syncFromServer, then reads
 * the local rows into the messages field. onPostExecute, on the UI thread, swaps those rows into
 * messageList, refreshes the adapter and may show a toast for no new data or no network. The two
 * flags pass between threads as the result string "sync#network".
 */
package com.qt.view.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.qt.util.AppUtils;

import java.util.List;
import java.util.Map;

//加载数据
final class TemplateSyncTask extends AsyncTask {

    final TemplateCatalogListActivity activity;

    /**
     * Rows read on the background thread, put in place by onPostExecute.
     */
    private List messages;

    TemplateSyncTask(TemplateCatalogListActivity catalogListActivity) {
        this.activity = catalogListActivity;
    }

    @Override
    protected final void onPreExecute() {
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected final Object doInBackground(Object... ps) {
        //解析关键字参数
        String[] keyword = (String[]) ps;
        // The single argument is "messageType#kindType", so "2#5" gives mtype "2" and ktype "5".
        String[] params = keyword[0].split("#");
        String mtype = params[0];
        String ktype = params[1];

        //拿到当前查询条件
        Boolean isSync = false;
        String appid = "";
        // The whole argument string is looked up as a key, and a match marks the query for
        // syncing. appid ends as the value of the matching entry, or of the last entry visited
        // when none matches.
        for (Map.Entry<String, String> entry : ((Map<String, String>) activity.appExtraMap).entrySet()) {
            String key = entry.getKey();
            appid = entry.getValue();
            if (key.equals(keyword[0])) {
                isSync = true;
                break;
            }
        }

        //判断是手机网络是否可用
        this.activity.loading = false;
        if (AppUtils.isNetworkConnected(activity.context) == true) {
            this.activity.loading = true;
        }

        if (isSync && this.activity.loading) {

            //根据条件读取本地的message数据
            List<?> list = activity.loadContentIds(mtype, ktype);

            //判断是不是下拉刷新
            if (activity.refreshRequested == false) {
                if (list.size() > 0) {
                    //本地有数据，不刷新

                } else {
                    //本地无数据，立即刷新
                    activity.syncFromServer(null, mtype, ktype, appid);
                }

            } else {

                //下拉刷新
                //判断存储的message数量
                if (list.size() >= 60) {

                    //超过了删除
                    List<?> contentList = activity.loadSampleIds(mtype, ktype);
                    activity.deleteMessages(contentList);
                }

                //立即刷新
                activity.syncFromServer(list, mtype, ktype, appid);
            }

        }

        //读取模板列表
        messages = activity.loadCatalogMessages(mtype, ktype);

        // The result joins the two flags, so a synced query with no connection returns
        // "true#false".
        return isSync + "#" + activity.loading;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // The new rows are put in place and the adapter notified here, on the UI thread.
        activity.messageList = messages;
        activity.messageAdapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
        activity.refreshButton.setEnabled(true);

        String[] keyword = ((String) result).split("#");
        Boolean isSync = Boolean.parseBoolean(keyword[0]);
        Boolean sycResult = Boolean.parseBoolean(keyword[1]);

        // The no-more-data toast needs a refresh request, a synced query, a connection and
        // hasRemoteData false; this task only reads that last flag.
        if (activity.refreshRequested == true && isSync == true && sycResult == true && activity.hasRemoteData == false) {
            // 没有更多的网络数据
           
            Toast.makeText(activity.context, "暂时没有更多新的网络模板了！", Toast.LENGTH_SHORT).show();
        }

        // A synced query with no connection always gets the network toast, whether or not a
        // refresh was requested.
        if (isSync == true && sycResult == false) {
            //网络无法连通
        	Toast.makeText(activity.context, "网络无法连通, 请检查网络设置！", Toast.LENGTH_SHORT).show();
        }

    }
}
