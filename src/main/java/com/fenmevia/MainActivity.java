/*
 * Fills stat's shared application context and screen width before building the captcha view with
 * the server URL, then shows that view as the activity's whole screen.
 */
package com.fenmevia;

import android.app.Activity;
import android.os.Bundle;

import com.landerex.stat;
import com.landerex.yzm;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the view is constructed, so code running during that construction already
        // sees the context and width.
        stat.ctx=getApplicationContext();
        stat.width=getResources().getDisplayMetrics().widthPixels;
        setContentView(new yzm(this,"http://203.0.113.10:8008/sxwwpt_wai/yzm"));
    }
}
