/*
 * Shows the group-send outbox as an expandable list: each group is one send batch keyed by
 * executeTime, and its children are the messages in that batch. groupData and childData are
 * created in onCreate and handed to the adapter, so the loaders fill the same list instances the
 * adapter reads. loadChildren works from the groups that loadGroups has already added, so
 * loadGroups must run first. Child index i lines up with group index i because children are added
 * in group order, one list per group. onResume reapplies six stored font sizes, sets skin or
 * default backgrounds, shows the progress bar and starts a new load task.
 */
package com.qt.view.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qt.R;
import com.qt.db.DatabaseManager;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表示发件箱Tab中的群发短信页签。
 */
public class OutboxQunfaActivity extends AdjustFontSizeActivity {
    Context context = this;
    private RelativeLayout footerBar;//底部按钮栏，用于设置背景（皮肤）
    private Button clearAllButton;//清空所有
    Button refreshButton;//刷新
    private boolean hasSkin = false;//是否有皮肤
    String skinPackageName = "";//皮肤包名
	private RelativeLayout mainLayout;//主布局，用于设置背景（皮肤）
	ProgressBar progressBar;// 读取SMS对象进度条，显示/隐藏
	
    private ExpandableListView expandableList;//以展开方式显示群发短信
    OutboxQunfaAdapter adapter;//可展开列表适配器
    /**
     * Each element is a Map whose key "group" holds text of the form executeTime + "#" + count +
     * "人".
     */
    List groupData;//群发短信分组，即父列表元素
	List childData;//可展开列表子元素
    OutboxQunfaLoadTask loadTask;//异步读取SMS对象任务
    int sendManColumn;// "收件人"列调节的字体大小，用于普调用/恢复
    int sendTimeColumn;// "发件时间"列调节的字体大小，用于普调用/恢复
    int isSentColumn;// "是否成功"列调节的字体大小，用于普调用/恢复
    int sendBodyColumn;// "短信内容"列调节的字体大小，用于普调用/恢复
    int executeTimeColumn;// 键值为executeTime的字体大小，用于普调用/恢复
    int sendTotalColumn;// 键值为sendTotal的字体大小，用于普调用/恢复
    /**
     * The first four font fields belong to child rows and the last two to group rows, so each
     * loads with the matching layout.
     */
    int childLayoutRes = R.layout.outbox_list_item_child;
    int groupLayoutRes = R.layout.outbox_list_item_group;

    Handler refreshHandler = new OutboxQunfaRefreshHandler(OutboxQunfaActivity.this);
    
    //刷新
    private View.OnClickListener refreshClickListener = new OutboxQunfaRefreshClickListener(
            OutboxQunfaActivity.this);
    //清空所有
    private View.OnClickListener clearAllClickListener = new OutboxQunfaDeleteAllListener(
            OutboxQunfaActivity.this);

	/**
     * 重写父类调节字体大小方法，调整字体大小。
     */
    @Override
    public final void onFontSizeIncreased() {
    	// "收件人"列
    	sendManColumn = loadFontSize(16, childLayoutRes,
                R.id.sendMan);
        // The adapter goes in the expandable slot and null in the flat-list slot, the reverse of
        // the single-send page.
        sendManColumn = increaseFontSize("ExpandableListView",
                sendManColumn, childLayoutRes, R.id.sendMan, null, adapter);
        //"发件时间"列
        sendTimeColumn = loadFontSize(16, childLayoutRes,
                R.id.sendTime);
        sendTimeColumn = increaseFontSize("ExpandableListView",
                sendTimeColumn, childLayoutRes, R.id.sendTime, null, adapter);
        //"是否成功"列
        isSentColumn = loadFontSize(16, childLayoutRes,
                R.id.isSent);
        isSentColumn = increaseFontSize("ExpandableListView",
                isSentColumn, childLayoutRes, R.id.isSent, null, adapter);
        //"短信内容"列
        sendBodyColumn = loadFontSize(16, childLayoutRes,
                R.id.sendBody);
        sendBodyColumn = increaseFontSize("ExpandableListView",
                sendBodyColumn, childLayoutRes, R.id.sendBody, null, adapter);
        //"分组父元素"列1
        executeTimeColumn = loadFontSize(16,
                groupLayoutRes, R.id.executeTime);
        executeTimeColumn = increaseFontSize("ExpandableListView",
                executeTimeColumn, groupLayoutRes, R.id.executeTime, null,
                adapter);
        //"分组父元素"列2
        sendTotalColumn = loadFontSize(16, groupLayoutRes,
                R.id.sendTotal);
        sendTotalColumn = increaseFontSize("ExpandableListView",
                sendTotalColumn, groupLayoutRes, R.id.sendTotal, null, adapter);
    }

	/**
     * 重写父类调节字体大小方法，调整字体大小。
     */
    @Override
    public final void onFontSizeDecreased() {
    	// "收件人"列
    	sendManColumn = loadFontSize(16, childLayoutRes,
                R.id.sendMan);
        // Same reload-then-adjust sequence as the increase, but here each column shrinks.
        sendManColumn = decreaseFontSize("ExpandableListView",
                sendManColumn, childLayoutRes, R.id.sendMan, null, adapter);
        // "发件时间"列
        sendTimeColumn = loadFontSize(16, childLayoutRes,
                R.id.sendTime);
        sendTimeColumn = decreaseFontSize("ExpandableListView",
                sendTimeColumn, childLayoutRes, R.id.sendTime, null, adapter);
        // "是否成功"列
        isSentColumn = loadFontSize(16, childLayoutRes,
                R.id.isSent);
        isSentColumn = decreaseFontSize("ExpandableListView",
                isSentColumn, childLayoutRes, R.id.isSent, null, adapter);
        // "短信内容"列
        sendBodyColumn = loadFontSize(16, childLayoutRes,
                R.id.sendBody);
        sendBodyColumn = decreaseFontSize("ExpandableListView",
                sendBodyColumn, childLayoutRes, R.id.sendBody, null, adapter);
        // "分组父元素"列1
        executeTimeColumn = loadFontSize(16,
                groupLayoutRes, R.id.executeTime);
        executeTimeColumn = decreaseFontSize("ExpandableListView",
                executeTimeColumn, groupLayoutRes, R.id.executeTime, null,
                adapter);
        // "分组父元素"列2
        sendTotalColumn = loadFontSize(16, groupLayoutRes,
                R.id.sendTotal);
        sendTotalColumn = decreaseFontSize("ExpandableListView",
                sendTotalColumn, groupLayoutRes, R.id.sendTotal, null, adapter);
    }

    /**
     * 读取群发短信分组。
     */
    public final void loadGroups() {
        // Groups are appended to groupData without clearing it, so calling this twice without a
        // clear in between lists every group twice.
        DatabaseManager sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = new DatabaseManager(context);
            String tableName = "sendSMSHis";
            // The count gives the number of history rows that share one executeTime.
            String[] columns = { "executeTime, count(*)" };
            String where = "smsType=1";
            String groupBy = "executeTime";
            String orderBy = "executeTime desc";
            cursor = sqLiteDatabase.query(tableName, columns, where, null, groupBy,
                    orderBy);
            while (cursor.moveToNext()) {
                Map hashMap = new HashMap();
                // For example, an executeTime T with three rows becomes "T#3人"; a null executeTime
                // is turned into "null" by String.valueOf.
                hashMap.put("group", new StringBuilder(
                        String.valueOf(cursor.getString(0))).append("#").append(
                        cursor.getString(1)).append("人").toString());
                groupData.add(hashMap);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
        }
    }

    /**
     * 读取群发短信子元素数据。
     */
    public final void loadChildren() {
        // With no groups, nothing is queried and childData stays as it was.
        int groupCount = groupData.size();
        if (groupCount > 0) {
            DatabaseManager sqLiteDatabase = null;
            Cursor cursor = null;
            try {
                sqLiteDatabase = new DatabaseManager(context);
                String tableName = "sendSMSHis A left join smsBroadcastReceive B on A._id=B._id";
                String[] columns = { "A.SendTime, A.ContactNumber, A.DisplayName, A.SMSBody, A.isHandle, A.isSent, B.isSent" };
                // One query runs per group; the same cursor variable is reused for each one.
                for (int i = 0; i < groupCount; i++) {
                    List list = new ArrayList();
                    Map hashMap = (Map) groupData.get(i);
                    StringBuffer stringBuffer = new StringBuffer("");
                    stringBuffer.append("A.smsType=1");
                    // Despite its name, this holds the whole group text, not just the time.
                    String executeTime = (String) hashMap.get("group");
                    stringBuffer.append(" and A.executeTime=");
                    stringBuffer.append("'");
                    // 分组文本的前19位为执行时间
                    stringBuffer.append(executeTime.substring(0, 19));
                    stringBuffer.append("'");
                    String where = stringBuffer.toString();
                    String orderBy = "A.executeTime desc, A.SendTime desc";
                    cursor = sqLiteDatabase.query(tableName, columns, where, null,
                            null, orderBy);
                    while (cursor.moveToNext()) {
                        Map childMap = new HashMap();
                        StringBuffer sb = new StringBuffer("");
                        String sendTime = cursor.getString(0);
                        if (sendTime != null && !sendTime.equals("")) {
                            // Child strings follow the same format as single-send rows: the first
                            // 16 characters of the time, then number, name, body, isHandle and the
                            // preferred sent status.
                            sb.append(sendTime.substring(0, 16));
                        }
                        sb.append("@gyg@");
                        sb.append(cursor.getString(1));
                        sb.append("@gyg@");
                        sb.append(cursor.getString(2));
                        sb.append("@gyg@");
                        sb.append(cursor.getString(3));
                        sb.append("@gyg@");
                        sb.append(cursor.getString(4));
                        sb.append("@gyg@");
                        String sentOld = cursor.getString(5);
                        String sentNew = cursor.getString(6);
                        // The receive table's isSent is preferred whenever it is non-empty.
                        if (sentNew != null && !sentNew.equals("")) {
                            sb.append(sentNew);
                        } else {
                            sb.append(sentOld);
                        }
                        childMap.put("child", sb.toString());
                        list.add(childMap);
                    }
                    // Each group's cursor is closed before the next query replaces it; the
                    // isClosed check in finally avoids closing it a second time.
                    cursor.close();
                    // A group with no matching rows still gets an empty list, which keeps the
                    // child indexes aligned with the groups.
                    childData.add(list);
                }
            } catch (Exception e) {
            } finally {
                // Closes the cursor and the database even after a failure.
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
                if (sqLiteDatabase != null)
                    sqLiteDatabase.close();
            }
        }
    }

    /**
     * 重写父类初始化方法，绑定数据和控件，设置事件监听器。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outbox_qunfa_list);
        context = this;
        // 01、绑定清空所有按钮及其事件监听器
        clearAllButton = (Button) OutboxQunfaActivity.this.findViewById(R.id.btn_clearAll);
        clearAllButton.setOnClickListener(clearAllClickListener);
        // 02、绑定刷新按钮及其事件监听器
        refreshButton = (Button) OutboxQunfaActivity.this.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(refreshClickListener);
        // 03、绑定进度条
		progressBar = (ProgressBar) OutboxQunfaActivity.this.findViewById(R.id.myprogressBar1);
        // 04、主布局绑定
        footerBar = (RelativeLayout) findViewById(R.id.barFooter);
        mainLayout = (RelativeLayout) findViewById(R.id.outbox_qunfa_main);
        // 05、可展开列表绑定
        expandableList = (ExpandableListView)findViewById(R.id.expandableListView);
        // These exact instances are passed to the adapter, so the loaders must fill them in place
        // rather than replace them.
        groupData = new ArrayList();//群发短信分组元素列表
        childData = new ArrayList();//群发短信子元素列表
        adapter = new OutboxQunfaAdapter(OutboxQunfaActivity.this,context,groupData,childData );
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupClickListener(new GroupClickListener(OutboxQunfaActivity.this));
        expandableList.setOnChildClickListener(new ChildClickListener(OutboxQunfaActivity.this));
    }

    /**
	 * 重写父类onResume()方法。
	 */
    @Override
    protected void onResume() {
        super.onResume();
        //01、读取页签字体大小
        sendManColumn = loadFontSize(16, childLayoutRes,
                R.id.sendMan);
        // Every resume applies the four child-row sizes and the two group-row sizes before the
        // data reloads.
        applyFontSize("ExpandableListView", sendManColumn, childLayoutRes,
                R.id.sendMan, null, adapter);

        sendTimeColumn = loadFontSize(16, childLayoutRes,
                R.id.sendTime);
        applyFontSize("ExpandableListView", sendTimeColumn, childLayoutRes,
                R.id.sendTime, null, adapter);

        isSentColumn = loadFontSize(16, childLayoutRes,
                R.id.isSent);
        applyFontSize("ExpandableListView", isSentColumn, childLayoutRes,
                R.id.isSent, null, adapter);

        sendBodyColumn = loadFontSize(16, childLayoutRes,
                R.id.sendBody);
        applyFontSize("ExpandableListView", sendBodyColumn, childLayoutRes,
                R.id.sendBody, null, adapter);

        executeTimeColumn = loadFontSize(16, groupLayoutRes,
                R.id.executeTime);
        applyFontSize("ExpandableListView", executeTimeColumn, groupLayoutRes,
                R.id.executeTime, null, adapter);

        sendTotalColumn = loadFontSize(16, groupLayoutRes,
                R.id.sendTotal);
        applyFontSize("ExpandableListView", sendTotalColumn, groupLayoutRes,
                R.id.sendTotal, null, adapter);
        // 02、设置触摸事件监听器
        ExpandableListView myExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView); 
        myExpandableListView.setOnTouchListener(touchListener);
        // 03、皮肤加载
        // 加载皮肤包，并取得包名
        hasSkin = SkinUtil.loadSkinPackages(context);
        // When no skin package loads, the stored name is cleared, so the default drawables below
        // are used.
        if (!hasSkin)
            PrefsUtils.writePref(context, "skinPackageName", "");
        skinPackageName = PrefsUtils.readPref(context, "skinPackageName");
        // 设置界面背景和按钮背景
        if (skinPackageName != null && !skinPackageName.equals("")) {
            mainLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName,
                    "drawable/bg_main"));
            footerBar
                    .setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName,
                            "drawable/bar_bg"));
        } else {
            mainLayout.setBackgroundResource(R.drawable.bg_main);
            footerBar.setBackgroundResource(R.drawable.bar_bg);

        }
        // 04、读取SMS对象
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new OutboxQunfaLoadTask(this);
        loadTask.execute();
    }
}
