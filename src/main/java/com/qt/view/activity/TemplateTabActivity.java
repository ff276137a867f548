/*
 * Hosts the template screens as three tabs: catalog, favorites and search. It copies the incoming
 * extras into each tab's intent. Tab switching comes from a RadioGroup whose changes go to
 * TemplateTabCheckListener. The tab tags "CATALOG", "FAVORITE" and "SEARCH" match the initial
 * value of currentTab.
 */
package com.qt.view.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.qt.R;

public class TemplateTabActivity extends TabActivity {
	public TabHost tabHost;
	public RadioGroup tabGroup;
	/**
	 * Its initial value is the tag of the first tab added.
	 */
	public String currentTab = "CATALOG";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.template_tab);
        
        // One extras bundle is shared by all three tab intents, so each child activity gets the
        // same "from" and "selTab" values.
        Bundle extras = getIntent().getExtras();
        
        Intent catalogIntent = new Intent();
        catalogIntent.putExtras(extras);
        catalogIntent.setClass(this, TemplateCatalogListActivity.class);

        Intent favoriteIntent = new Intent();
        favoriteIntent.putExtras(extras);
        favoriteIntent.setClass(this, TemplateFavoriteListActivity.class);
        
        Intent searchIntent = new Intent();
        searchIntent.putExtras(extras);
        searchIntent.setClass(this, TemplateSearchActivity.class);
        
        tabHost = getTabHost();

        // Tab for Catalog
        TabHost.TabSpec catalogSpec = tabHost.newTabSpec("CATALOG").setIndicator("CATALOG");
        // The tab tags are the strings a tab switch must use to select each tab.
        catalogSpec.setContent(catalogIntent);
        tabHost.addTab(catalogSpec);

        // Tab for Favorite
        TabHost.TabSpec favoriteSpec = tabHost.newTabSpec("FAVORITE").setIndicator("FAVORITE");
        favoriteSpec.setContent(favoriteIntent);
        tabHost.addTab(favoriteSpec);
        
        // Tab for Search
        TabHost.TabSpec searchSpec = tabHost.newTabSpec("SEARCH").setIndicator("SEARCH");
        searchSpec.setContent(searchIntent);
        tabHost.addTab(searchSpec);
        
        RadioButton tabButton0 = (RadioButton) findViewById(R.id.radio_button0);
		// The first radio button is checked to match the catalog tab, which TabHost shows first
		// because it was added first.
		tabButton0.setChecked(true);
		tabGroup = (RadioGroup) findViewById(R.id.main_radio);
		tabGroup.setOnCheckedChangeListener(new TemplateTabCheckListener(this));
    }
}
