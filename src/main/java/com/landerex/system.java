/*
 * Sends one debug line per call to standard output through p.
 */
package com.landerex;

public class system {
    //打印一行调试信息
    public void p(String s){
        System.out.println(s);
    }
}
