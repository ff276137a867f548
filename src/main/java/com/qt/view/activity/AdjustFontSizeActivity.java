/*
 * Base for activities whose text size the user can change. Each adjustment moves a size up or down
 * by fontSizeStep and pushes it to a single TextView or EditText found by id, or makes a list
 * adapter redraw. The new size is then stored under a key built from the layout and view ids.
 * Subclasses read stored sizes back through loadFontSize, which works only after onCreate has
 * opened the preferences. A touch listener and a handler are built with this activity, and
 * subclasses supply the two abstract callbacks.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

public abstract class AdjustFontSizeActivity extends Activity {
    float pinchDistance;
    
    /**
     * These are the same four tags that applyFontSize compares against; any other tag changes
     * nothing on screen.
     */
    private String[] viewTypes = new String[]{
            "TextView",
            "EditText",
            "ListView",
            "ExpandableListView"};
    
    /**
     * 保存设置
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String prefsName;
    
    int touchMode=0;
    /**
     * Static, so one step value is shared by every subclass; each increase or decrease call moves
     * the size by it once, e.g. 14 becomes 16 or 12.
     */
    public static int fontSizeStep = 2;    // 默认的放大缩小比率
    
    float fontScale=1f;
    
    public Boolean resumed = false;
        
    // ---- on touch screen event
    public View.OnTouchListener touchListener = new PinchZoomListener(this);    
    
    Handler handler = new ZoomStateHandler(this);
    
    // 执行操作
    private synchronized void saveFontSize(
            int fontSize,
            int layoutResId,
            int viewId){
        
        try {
            // The key is the two ids joined as decimal text, so layout 7 and view 12 give key
            // "712"; loadFontSize builds the same key to find the value.
            prefsEditor.putInt(layoutResId + "" + viewId, fontSize);
            // commit writes synchronously; any failure is swallowed, so the size already applied
            // on screen stays even when it is not stored.
            prefsEditor.commit();
        }
        catch (Exception ex) {}
        
        return;
    }     
    
    // 执行操作
    public final synchronized int loadFontSize(
            int fontSize,
            int layoutResId,
            int viewId){
        
        // When nothing is stored for this layout/view pair, the caller's fontSize comes back
        // unchanged, so that argument doubles as the default.
        int loadedFontSize = prefs.getInt(layoutResId + "" + viewId, fontSize);

        return loadedFontSize;
    }     
    
    /*
     * 放大字体
     */
    public final int increaseFontSize(
            String tag, 
            int initFontSize, 
            int layoutResId, 
            int viewId,
            Adapter adapter, 
            OutboxQunfaAdapter expandableListAdapter) {
        
        int resultSize = initFontSize;

        // E.g. initFontSize 16 with the default step of 2 gives 18, which is applied, saved and
        // returned; the caller must pass the returned value back next time, because nothing here
        // reads the stored size.
        resultSize += fontSizeStep;
        try {
            applyFontSize(tag, resultSize, layoutResId, viewId, adapter, expandableListAdapter);
            // applyFontSize catches all its own exceptions, so the save always runs after it, even
            // when the view was not found.
            saveFontSize(resultSize, layoutResId, viewId);
            
        } catch (Exception ex) {}
        
        return resultSize;
        
    }
    
    public abstract void onFontSizeIncreased();

    /*
     * 缩小字体
     */
    public final int decreaseFontSize(
            String tag, 
            int initFontSize, 
            int layoutResId, 
            int viewId,
            Adapter adapter, 
            OutboxQunfaAdapter expandableListAdapter) {
        
        int resultSize = initFontSize;

        // The result is not clamped: from 4, two calls give 2 and then 0.
        resultSize -= fontSizeStep;
        try {
            applyFontSize(
                    tag,
                    resultSize,
                    layoutResId, 
                    viewId,
                    adapter, 
                    expandableListAdapter);
            
            saveFontSize(resultSize, layoutResId, viewId);
            
        } catch (Exception ex) {
        }
        
        return resultSize;
    }
    
    public abstract void onFontSizeDecreased();
    
    public final void applyFontSize(
            String tag,
            int fontSize,
            int layoutResId, 
            int viewId,
            Adapter adapter, 
            OutboxQunfaAdapter expandableListAdapter) {
        
        try {
        
            // A null tag throws inside the try and is swallowed, so nothing is applied.
            if (tag.equals("TextView")) {
                LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View convertView = factory.inflate(layoutResId, null);
                // The view is looked up in this activity's current content view, so viewId must be
                // on screen; setTextSize(float) takes the value in scaled pixels.
                TextView textView = (TextView) findViewById(viewId);
                textView.setTextSize(fontSize);
                
            } else if (tag.equals("EditText")) {
                LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View convertView = factory.inflate(layoutResId, null);
                EditText editText = (EditText) findViewById(viewId);
                editText.setTextSize(fontSize);
    
            } else if (tag.equals("ListView")) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
                
            } else if(tag.equals("ExpandableListView")) {
                expandableListAdapter.notifyDataSetChanged();
            }
        
        } catch (Exception ex) {
        }
    }
    
    /**
     * 重载方法
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
            prefsName = "MiSMS_FONT_SIZE";
            // Both load and save use these fields, so subclasses must call super.onCreate before
            // adjusting or loading any size.
            prefs = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        } catch (Exception ex) {
            
        }
    }
    
    /**
     * 重载方法
     */
    protected void onResume() {
        super.onResume();
        // Every resume resets the public resumed flag to false.
        resumed  = false;
    }
}
