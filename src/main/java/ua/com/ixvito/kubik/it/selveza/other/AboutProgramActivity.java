/*
 * Shows a fixed screen by inflating the about_program layout when the activity is created; it
 * keeps no state and handles no input.
 */
package ua.com.ixvito.kubik.it.selveza.other;

import android.app.Activity;
import android.os.Bundle;

import ua.com.ixvito.kubik.it.selveza.R;

public class AboutProgramActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_program);

    }
}
