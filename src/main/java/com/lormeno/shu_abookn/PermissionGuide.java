/*
 * Shows a fixed permission-guide layout locked to portrait. Its back image sends clicks to the
 * shared listener with selector 7 and this activity.
 */
package com.lormeno.shu_abookn;

import app.attendance.SharedButtonClickListener;
import app.attendance.InsetsPaddingListener2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class PermissionGuide extends Activity {
    public static final int DEFAULT_VALUE = 0;

    /** Called when the activity is first created. */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        try {
            // An IllegalStateException from the orientation request is swallowed, so the screen
            // still opens, just without the portrait lock.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }catch(IllegalStateException e){

        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_guide);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View root = findViewById(R.id.cc_main_root);
            ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener2(20));
        }

        // The handler goes on the view with id cc_main_left_first_img2, whatever the local
        // variable is called.
        ImageView cc_main_left_first_img = (ImageView) findViewById(R.id.cc_main_left_first_img2);
        cc_main_left_first_img.setOnClickListener(new SharedButtonClickListener(7,this));

    }



    @Override
    public final void onDestroy() {
        super.onDestroy();
    }



    @Override
    public final void onResume() {
        super.onResume();
    }
}
