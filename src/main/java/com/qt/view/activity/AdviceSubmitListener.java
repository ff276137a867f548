/*
 * Handles the submit tap on the Advice screen. Empty input only shows a prompt toast. Otherwise it
 * calls submitAdvice, reloads adviceList and rebinds adviceAdapter to the list view. Any exception
 * on that path shows a failure toast and returns before the clearing steps at the end.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qt.R;

public final class AdviceSubmitListener implements View.OnClickListener {
	final Advice activity;

	public AdviceSubmitListener(Advice advice) {
		this.activity = advice;
	}

	@Override
	public final void onClick(View view) {
		EditText editAdvice = (EditText) activity
				.findViewById(R.id.advice);
		// The text is read once here, and both the empty check and the later clearing work on this
		// same EditText.
		String adviceCon = editAdvice.getText().toString();
		try {
			if (adviceCon.equals("") || adviceCon == null) {

				Toast.makeText(activity.context, "请输入意见或建议",
						Toast.LENGTH_SHORT).show();
			}else{
				activity.submitAdvice();
				/**
				 * 刷新adviceList
				 */
				activity.adviceList = activity.loadAdvices();
				activity.adviceListView.setAdapter(activity.adviceAdapter);
				activity.adviceAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// 提交失败时提示，输入的内容留在编辑框里
			Toast.makeText(activity.context, "提交失败，请检查网络设置！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 清空编辑框
		editAdvice.setText("");
		// The field and its counter are reset even when the input was empty.
		activity.textNumber.setText("0/180");
	}

}
