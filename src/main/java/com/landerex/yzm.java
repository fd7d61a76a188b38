/*
 * Shows a captcha image fetched over a raw socket, with a text field where the user types what the
 * image shows. The constructor builds the views and calls Reload, which runs Task: Task disables
 * the field on the UI thread, calls loadRmoteImage on a background thread, then shows either the
 * image or a retry prompt. loadRmoteImage sends a hand-written HTTP GET, reassembles a chunked
 * body into a byte array and collects Set-Cookie values into cookieStr. Callers read the typed
 * code with getYZM and the session cookies with getCookie, which stay null until the first
 * response is parsed.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.apache.http.cookie.Cookie;

public class yzm extends LinearLayout{
    //控件
    private TextView tishi;
    private TextView tv,tvshow;
    private LinearLayout ln;
    private LinearLayout ln0=this;
    private ImageView iv;
    private ProgressBar pb;
    private EditText et;
    /**
     * Weight 1 lets each child share the vertical space of the widget equally.
     */
    private LinearLayout.LayoutParams lps1=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1);
    /**
     * Used for both the image and the hint text, so each is as wide as stat.width and a quarter of
     * that tall, e.g. 480 wide gives 120 high.
     */
    private LinearLayout.LayoutParams lpsiv=new LinearLayout.LayoutParams(stat.width,stat.width/4,1);
    private Context ctx;
    //变量
    private vehicle veh=new vehicle();
    private String Number;
    private String urlString="";
    private String ssl;
    private Cookie cookie;
    private String cookieStr;
    private String cookieStr1;
    public yzm(Context context,String url) {
        super(context);
        urlString=url;
        this.setBackgroundColor(Color.WHITE);
        ctx=context;
        tvshow=new TextView(ctx);
        et=new EditText(ctx);
        database db=new database();
       // When the stored "checkcode" setting is "true", the field takes digits only.
       if(db.getValue("checkcode").equals("true"))
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        ln=new LinearLayout(ctx);
        pb=new ProgressBar(ctx);
        iv=new ImageView(ctx);
        tv=new TextView(ctx);
        tishi=new TextView(ctx);
        // The image and the hint both reload on tap, so a failed load can be retried by tapping
        // the hint.
        iv.setOnClickListener(new onclickyzm());
        tishi.setOnClickListener(new onclickyzm());
        this.setOrientation(this.VERTICAL);
        this.addView(ln, lps1);
        LinearLayout ln2=new LinearLayout(ctx);
        tv.setText("输入图中数字");
        tv.setTextSize(16);
        tishi.setTextSize(18);
        tishi.setGravity(Gravity.CENTER);
        tv.setGravity(Gravity.CENTER);
        iv.setVisibility(View.GONE);
        ln2.addView(tv,lps1);
        ln2.addView(et,lps1);
        this.addView(ln2,lps1);

        this.addView(iv,lpsiv);
        this.addView(tishi,lpsiv);

        // Starts the first fetch at once; the field stays disabled until it finishes.
        Reload();
    }
    public void setnone(){

        // ln0 is this widget, so the whole captcha block is hidden.
        ln0.setVisibility(View.GONE);
    }
    public void Reload(){
        new Task().execute("yzm");
    }
    /**
     * Callbacks run in AsyncTask order: onPreExecute and onPostExecute on the UI thread,
     * doInBackground between them on a worker thread. The bitmap field carries the result across.
     */
    class Task extends AsyncTask<String, Integer, String> {
        String result="";
        Bitmap bitmap=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            et.setText("获取验证码");
            et.setEnabled(false);
            iv.setVisibility(View.GONE);
            tishi.setText("正在努力加载验证码");
            tishi.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null bitmap covers every failure in loadRmoteImage: a socket error, a timeout, a
            // bad chunk size or undecodable bytes.
            if(bitmap==null){
                tv.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                et.setText("获取失败.");
                tishi.setText("点我重新加载");
                tishi.setVisibility(View.VISIBLE);
            }else {
                try {
                    iv.setImageBitmap(bitmap);
                    et.setText("");
                    et.setEnabled(true);
                    iv.setVisibility(View.VISIBLE);
                    tishi.setVisibility(View.GONE);
                } catch (Exception e) {
                    iv.setVisibility(View.GONE);
                    et.setText("获取失败.");
                    tishi.setText("点我重新加载");
                    tishi.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
                // Only the network and parsing work runs here; views are touched only in the
                // UI-thread callbacks.
                bitmap=loadRmoteImage();
            return "";
        }
    }
    private Bitmap loadRmoteImage() {
        Bitmap bitmap=null;
        StringBuilder sb=new StringBuilder();
        // Strips the scheme and host so only the path is left for the request line. The field is
        // overwritten, so later reloads find no prefix and reuse the same path.
        urlString=urlString.replace("http://203.0.113.10:8008","");
        byte[] buff = new byte[4096];
        byte[] use = new byte[4096];
        byte[] buffer = new byte[512];
        int buffpos = 0;
        int bytecount = 0;
        Socket s = new Socket();
        try {
            SocketAddress socAddress = new InetSocketAddress(stat.host, 8008);
            s.connect(socAddress, 5000);
            // Without a read timeout, a server that keeps the connection alive could block read
            // forever.
            s.setSoTimeout(5000);
            OutputStream out = s.getOutputStream();
            PrintWriter output = new PrintWriter(out, true);
            sb.append("GET " + urlString + " HTTP/1.1\r\n");
            sb.append("Host: 203.0.113.10:8008\r\n");
            sb.append("Connection: keep-alive\r\n");
            sb.append("Accept: image/webp,*/*;q=0.8\r\n");
            sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.48 Safari/537.36\r\n");
            sb.append("Referer: http://203.0.113.10:8008/sxwwpt_wai/#\r\n");
            sb.append("Accept-Encoding: gzip,deflate,sdch\r\n");
            sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n\r\n");

            (new system()).p(sb.toString());
            // println adds a line separator after the blank line that already ends the headers.
            output.println(sb.toString());

            InputStream is = s.getInputStream();
            int readcount = 0;
            // Reads at most 4096 bytes in total. Each read is capped at the space left in buff, so
            // the arraycopy never overruns. The loop ends when buff is full, after the last chunk
            // ("0" and a blank line), at end of stream, or when the 5000 ms read timeout throws;
            // bytecount keeps whatever arrived before that.
            while (buffpos < buff.length && (readcount = is.read(buffer, 0, Math.min(buffer.length, buff.length - buffpos))) != -1) {
                System.arraycopy(buffer, 0, buff, buffpos, readcount);
                buffpos += readcount;
                bytecount += readcount;
                (new system()).p("获取数据:" + readcount);
                // Seven bytes are enough to hold the final zero-length chunk and its trailing
                // blank line, which mark the end of a chunked body.
                if (bytecount >= 7 && new String(buff, bytecount - 7, 7, "ISO-8859-1").equals("\r\n0\r\n\r\n")) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                s.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            int line = 0;
            int start = 0;
            int usepos = 0;
            boolean chunked = false;
            boolean encodechunked = false;
            (new system()).p("获取到的数量:"+bytecount);

            // Reset on each load, so cookies from an earlier response are dropped.
            cookieStr="";
            //逐行解析响应头，遇到分块编码时按分块长度拷贝图片数据，直到长度为0的分块
            for (int i = 1; i + 1 < bytecount; i++) {
                if (buff[i] == 0x0d && buff[i + 1] == 0x0a) {
                    line++;
                    (new system()).p("第"+line+"行");
                    // Copies the bytes from start up to this CR. For header lines, start was left
                    // on the previous CR, so the text begins with that line break; indexOf still
                    // matches inside it.
                    byte[] nums = new byte[i - start];
                    for (int j = start; j < i; j++) {
                        nums[j - start] = buff[j];
                    }
                    String tmp = new String(nums, "utf-8");
                    if(tmp.indexOf("Set-Cookie:")>-1){
                        // Keeps only the name=value part up to the first semicolon and appends ";
                        // ", building a Cookie header value.
                        cookieStr=cookieStr+new str().getStr(tmp,"Set-Cookie: ",";")+"; ";
                    }
                    (new system()).p("cookie length:" + cookieStr.length());
                    // A line that is exactly "0" is the final chunk, so the bytes gathered in use
                    // are decoded.
                    if (tmp.equals("0")) {
                        (new system()).p("第"+line+"行退出");
                        bitmap= BitmapFactory.decodeByteArray(use, 0, use.length);
                        break;
                    }
                    if(tmp.indexOf("Transfer-Encoding: chunked")>-1){
                        encodechunked=true;
                    }
                    (new system()).p("第"+line+"行"+tmp);
                    if (chunked) {
                        // A chunk size line is hex, e.g. "1a0" gives 416, so 416 bytes after its
                        // CRLF are copied into use.
                        int num = Integer.parseInt(tmp, 16);
                        Log.d("test1", "分段数量" + num);
                        i = i + 2;
                        // Stops if the size is negative, would overflow use or runs past the
                        // received bytes; bitmap then stays null.
                        if (num < 0 || num > use.length - usepos || num > bytecount - i) {
                            break;
                        }
                        Log.d("test1", "第分段读取开始:" + usepos);
                        System.arraycopy(buff, i, use, usepos, num);
                        usepos = usepos + num;
                        Log.d("test1", "第分段读取结束:" + (usepos - 1));
                        // Skips the chunk data and its trailing CRLF, so start lands on the next
                        // size line.
                        i = i + num + 2;
                    }
                    // A CRLF followed by another CRLF ends the headers; after a chunked
                    // Transfer-Encoding header, the first chunk size line starts 4 bytes later.
                    if (encodechunked && !chunked && i + 3 < bytecount && buff[i] == 0x0d && buff[i + 1] == 0x0a && buff[i + 2] == 0x0d && buff[i + 3] == 0x0a) {
                        i = i + 4;
                        chunked = true;
                    }
                    start = i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    class onclickyzm implements View.OnClickListener {
        @Override
        public void onClick(View view) {
           Reload();
        }
    }

    public String getYZM(){
        // Upper-cased so letters typed in lower case match.
        return et.getText().toString().toUpperCase();
    }
    public String getCookie(){
        // Written on the background thread during a load and read from here without
        // synchronization.
        return cookieStr;
    }

}
