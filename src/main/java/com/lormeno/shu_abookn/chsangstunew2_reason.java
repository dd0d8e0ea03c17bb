/*
 * Screen for typing an absence reason: input is capped at 100 characters, and the submit and back
 * buttons go to ReasonSubmitClickListener in modes 0 and 1. The week numbers from the "rnolist"
 * extra and the input view are kept in static fields.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.InsetsPaddingListener;
import app.attendance.ReasonSubmitClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

@SuppressLint("NewApi")
public class chsangstunew2_reason extends Activity {
    /**
     * One Toast shared by every showToast call; later messages replace its text.
     */
    public static Toast toast = null;
    /**
     * Static so that code outside this instance can read the typed reason.
     */
    public static EditText reasonInput;
    /**
     * Replaced by the "rnolist" extra when one is passed. getStringArrayList returns null when the
     * key is absent.
     */
    public static ArrayList rnoList = new ArrayList<>();
    public CryptoHelper encoder;

    public final void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chsangstunewreason);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            View root = findViewById(R.id.attendControllerRoot);
            ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener(19));
        }

        this.encoder = new CryptoHelper(14);
        reasonInput = findViewById(R.id.transfrontreasonlog);
        // LengthFilter drops characters beyond 100, including text that is pasted in.
        reasonInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        findViewById(R.id.btn_rollbook_duplicate_or_change)
                .setOnClickListener(new ReasonSubmitClickListener(this, 0));
        findViewById(R.id.btnBack)
                .setOnClickListener(new ReasonSubmitClickListener(this, 1));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            rnoList = extras.getStringArrayList("rnolist");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds nothing beyond the base Activity behaviour.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

}
