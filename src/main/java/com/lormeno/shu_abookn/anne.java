/*
 * Shows a screen with two buttons whose clicks go to PackageSettingsClickListener, with mode 0 for
 * one button and mode 1 for the other, and on Q and later applies window insets to privacyPane.
 */
package com.lormeno.shu_abookn;

import app.attendance.InsetsPaddingListener;
import app.attendance.PackageSettingsClickListener;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.view.ViewCompat;

public class anne extends Activity
{
	public static Button nextButton;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anne);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View topParent = findViewById(R.id.privacyPane);
            InsetsPaddingListener insetsListener = new InsetsPaddingListener(3);
            ViewCompat.setOnApplyWindowInsetsListener(topParent, insetsListener);
        }

        // Static, so it holds the close button of the most recently created instance and other
        // classes can reach it.
        nextButton = (Button) findViewById(R.id.tbar_close);
        ((Button) findViewById(2131165591)).setOnClickListener(new PackageSettingsClickListener(this, 0));
        nextButton .setOnClickListener(new PackageSettingsClickListener(this, 1));
    }


    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public final void onResume()
    {
        super.onResume();
    }
}
