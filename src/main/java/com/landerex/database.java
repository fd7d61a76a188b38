/*
 * Reads saved string settings through the context in stat, which onCreate must set first.
 */
package com.landerex;

import android.content.Context;

public class database {
    //读取应用保存的设置,未保存时返回""
    public String getValue(String name){
        // If stat.ctx is still null, this call throws a NullPointerException.
        return stat.ctx.getSharedPreferences("database",Context.MODE_PRIVATE).getString(name,"");
    }
}
