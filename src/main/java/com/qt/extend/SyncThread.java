/*
 * Downloads the account's database in the background: it asks the server to export it, then
 * fetches "<loginId>.db" into "voc/" with DataDownloader.
 */
package com.qt.extend;

import android.app.AlertDialog;

final class SyncThread extends Thread {
    final ExtendMain main;

    
    SyncThread(ExtendMain paramExtendMain) {
        main = paramExtendMain;
    }

    @Override
    public final void run() {
        try {
        	
        	String dbStr = main.loginId+".db";
            
            boolean exported = ExtendMain.requestExport(main, main.loginId);
			
        	// The download runs only when the export returned 200; a failed export or a -1 from
        	// download shows a retry alert.
        	if (!exported || DataDownloader.download(main.serverUrl+"smsinfo/"+dbStr, "voc/", dbStr, main) == -1)
            {
              // 对话框必须在主线程中显示
              main.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      new AlertDialog.Builder(main)
                        .setTitle("温馨提醒")
                        .setMessage("获取数据失败，请重试!")
                        .setPositiveButton("确定", null)
                        .show();
                  }
              });
            }
            
    	    // Sent after a failure too, so the handler still dismisses the dialog and reloads the
    	    // lists.
    	    main.syncHandler.sendEmptyMessage(0);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
