/*
 * Cuts text out between two markers, for example getStr("a=1;b", "a=", ";") gives "1".
 */
package com.landerex;

public class str {
    //取s中第一个begin之后、其后第一个end之前的文字;无end取到末尾;无begin返回""
    public String getStr(String s,String begin,String end){
        int b=s.indexOf(begin);
        if(b<0)
            return "";
        // In the example, b becomes 0+2=2, and end is found at 3.
        b+=begin.length();
        int e=s.indexOf(end,b);
        return e<0?s.substring(b):s.substring(b,e);
    }
}
