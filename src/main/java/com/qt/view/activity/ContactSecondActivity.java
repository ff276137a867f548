/*
 * Shows a list of contacts handed over by the launching intent and wires confirm and cancel
 * buttons to listeners that receive this activity.
 */
package com.qt.view.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.qt.R;

import java.util.ArrayList;

public class ContactSecondActivity extends ListActivity {
    private ListView listView = null;
    ContactSecondAdapter contactAdapter = null;
    ArrayList contacts = null;
    private Button okButton = null;
    private Button cancelButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As a ListActivity, this layout must contain a ListView with the id android:id/list,
        // which getListView returns below.
        super.setContentView(R.layout.contactsecond_listview); 
        
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // The starting intent must carry extras holding a parcelable list under PersonList; that
        // same list object is handed to the adapter.
        contacts = bundle.getParcelableArrayList("PersonList");
        
        contactAdapter = new ContactSecondAdapter(this, this, contacts);
        listView = this.getListView();
        listView.setAdapter(contactAdapter);
        
        // 确认按钮
        okButton = (Button)super.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new ContactSelectConfirmListener(this));
        
        // 取消按钮
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ContactSelectCancelListener(this));
    }
}
