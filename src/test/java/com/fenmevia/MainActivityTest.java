/*
 * Launches MainActivity through Robolectric and checks how the captcha widget uppercases typed
 * text, reads the checkcode setting and hides itself. start and input are also shared with
 * CaptchaTest.
 */
package com.fenmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.landerex.stat;
import com.landerex.yzm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the app as Android would, with the widget pointed at this machine. */
    static yzm start() {
        // Must come before the activity is built, because onCreate creates the widget; the static
        // value also stays for later tests.
        stat.host = "127.0.0.1";
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setContentView makes the widget the only child of the content frame.
        return (yzm) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static EditText input(yzm w) {
        // The input field is the second child of the widget's second child.
        return (EditText) ((ViewGroup) w.getChildAt(1)).getChildAt(1);
    }

    @Test
    public void typedCodeComesBackUpperCased() {
        yzm w = start();
        input(w).setText("ab12");
        assertEquals("AB12", w.getYZM());
    }

    @Test
    public void checkcodeSettingMakesInputNumeric() {
        assertNotEquals(InputType.TYPE_CLASS_NUMBER,
                input(start()).getInputType() & InputType.TYPE_MASK_CLASS);
        // commit writes synchronously, so the next start already reads checkcode as the string
        // "true".
        RuntimeEnvironment.getApplication().getSharedPreferences("database", Context.MODE_PRIVATE)
                .edit().putString("checkcode", "true").commit();
        // Compares the whole input type, so no variation flags may be set beside the number class.
        assertEquals(InputType.TYPE_CLASS_NUMBER, input(start()).getInputType());
    }

    @Test
    public void setnoneHidesWidget() {
        yzm w = start();
        w.setnone();
        assertEquals(View.GONE, w.getVisibility());
    }
}
