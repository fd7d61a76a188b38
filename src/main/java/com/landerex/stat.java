/*
 * Static fields shared across the app; MainActivity.onCreate sets ctx and width.
 */
package com.landerex;

import android.content.Context;

public class stat {
    //屏幕宽度(像素)
    public static int width;
    //验证码服务器地址,运行和测试时指向本机
    public static String host="203.0.113.10";
    //应用上下文
    public static Context ctx;
}
