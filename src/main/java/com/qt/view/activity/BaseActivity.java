/*
 * Base activity that needs two presses of the back key to end the process. The first press shows a
 * toast and schedules a task 2000 ms later on a shared timer; a second press calls System.exit(0).
 */
package com.qt.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity {
    
    /**
     * Static, so one timer thread and the flags below are shared by every subclass instance.
     */
    private static Timer exitTimer = new Timer();
    
    static Boolean backPressedOnce = false;
    static Boolean exitTimerDisabled = false;
    
    private TimerTask exitTask = new FlagResetTask(this);

    /**
     * 重载方法
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下键盘上返回按钮
         if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backPressedOnce) {
                backPressedOnce = true;

                Toast.makeText(
                        this, "再按一次返回键, 退出程序", Toast.LENGTH_SHORT).show();
                
                // A TimerTask can be scheduled only once, so when exitTimerDisabled is set a new
                // FlagResetTask replaces the spent one before scheduling.
                if (exitTimerDisabled) {
                    exitTask = new FlagResetTask(this);
                    exitTimerDisabled = false;
                }
                exitTimer.schedule(exitTask, 2000);
            } else {
                System.exit(0);
            }
        }
        
        // Returns false for every key, back included, so the event is reported as not handled.
        return false;
    }
}
