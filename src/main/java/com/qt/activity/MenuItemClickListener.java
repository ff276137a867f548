/*
 * Handles taps on the main grid by position and launches the screen each cell stands for with an
 * explicit intent built on the activity's context. Cell 6 instead runs a manual update check when
 * the network is up. Positions follow the order of MiSMSActivity's menuTitles and menuIcons, so
 * those arrays and these cases must be reordered together.
 */
package com.qt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qt.util.AppUtils;
import com.qt.util.UpdateChecker;
import com.qt.view.activity.Advice;
import com.qt.view.activity.HelpActivity;
import com.qt.view.activity.OutboxTabActivity;
import com.qt.view.activity.PushPreview;
import com.qt.view.activity.SmsMain;
import com.qt.view.activity.SmsNew;
import com.qt.view.activity.TemplateTabActivity;
import com.qt.view.activity.ThemeTabActivity;

/*
 * GridView对应的Item点击事件
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MiSMSActivity activity;

	MenuItemClickListener(MiSMSActivity activity) {
		this.activity = activity;
	}

	/**
	 * index表示点击的位置
	 */
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int index, long l) {
		
		// Only the index is used; the view and the id are ignored, and any position outside 0 to 8
		// does nothing.
		switch (index) {
		case 0: {			//已收待回
			Intent inboxIntent = new Intent();
			inboxIntent.setClass(activity.context, SmsMain.class);
			activity.context.startActivity(inboxIntent);
			break;
		}
		case 1: {			//主动发送
			Intent newSmsIntent = new Intent();
			newSmsIntent.setClass(activity.context, SmsNew.class);	
			activity.context.startActivity(newSmsIntent);
			break;
		}
		case 2: {			//已发
			Intent outboxIntent = new Intent();
			outboxIntent.setClass(activity.context, OutboxTabActivity.class);
			activity.context.startActivity(outboxIntent);
			break;
		}
		case 3: {			//模板内容
			Intent templateIntent = new Intent();
			// This is the only case that attaches extras: a bundle holding "from" set to
			// "TemplateManage".
			Bundle b = new Bundle();
			b.putString("from", "TemplateManage");
			templateIntent.putExtras(b);
			templateIntent.setClass(activity.context, TemplateTabActivity.class);
			activity.context.startActivity(templateIntent);
			break;
		}
		case 4: {			//分享应用
			Intent shareIntent = new Intent();
			shareIntent.setClass(activity.context, PushPreview.class);
			activity.context.startActivity(shareIntent);
			break;
		}
		case 5: {			//提建议
			Intent adviceIntent = new Intent();
			adviceIntent.setClass(activity.context, Advice.class);		
			activity.context.startActivity(adviceIntent);
			break;
		}
		case 6: {			//检查更新
			// The update check needs a connection; without one, only a short toast appears and no
			// check runs.
			if (AppUtils.isNetworkConnected(activity.context)) {
				UpdateChecker checker = new UpdateChecker(activity.context);
				checker.checkSoftwareUpdateManual();
			} else {
				Toast.makeText(activity.context, "网络连接不可用！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 7: {			//主题管理
			Intent themeIntent = new Intent();
			themeIntent.setClass(activity.context, ThemeTabActivity.class);
			activity.context.startActivity(themeIntent);
			break;
		}
		case 8: {			//帮助
			Intent helpIntent = new Intent();
			helpIntent.setClass(activity.context, HelpActivity.class);
			activity.context.startActivity(helpIntent);
			break;
		}
		default:
			break;
		}
	}
}
