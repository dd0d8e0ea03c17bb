/*
 * Shows the signed-in user's name and a QR code built from an encrypted string of the current
 * timestamp, user id, user name and department taken from Xidstory_main. The code is rebuilt in
 * every onResume, so its timestamp matches the moment the screen is shown. onDestroy clears the
 * static view references only when they belong to this instance.
 */
package com.lormeno.shu_abookn;

import app.crypto.CryptoHelper;

import app.attendance.InsetsPaddingListener2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.core.view.ViewCompat;

public class Meeting extends Activity{
	public static ImageView qrCodeView;
	public static TextView nameText;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_act);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main),
				new InsetsPaddingListener2(9));
		}
				
		qrCodeView = (ImageView) this.findViewById(R.id.meeting_act_qrcode_view);
		nameText = (TextView) this.findViewById(R.id.meeting_act_qrcode_name);
	}
	
	
	@Override
	public final void onDestroy(){
		super.onDestroy();
		// The references are cleared only if they still belong to this activity, so that
		// destroying an older instance does not clear views that a newer one has already stored.
		if (qrCodeView != null && qrCodeView.getContext() == this) {
			qrCodeView = null;
			nameText = null;
		}
	}
	
	@Override
	public final void onResume(){
		super.onResume();
		
		
		// The timestamp has second resolution, for example 20240102030405, and is joined to the
		// user fields with "@".
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
		
		long mDate = System.currentTimeMillis();
		
		Date d = new Date(mDate);
		
		String mData = "";
		
		try {
			mData = CryptoHelper.encrypt(df.format(d) + "@" + Xidstory_main.userId + "@" + Xidstory_main.userName + "@" + Xidstory_main.deptName);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		QRCodeWriter qrCodeWriter = new QRCodeWriter();
		
		nameText.setText(Xidstory_main.userName);
		try {
			// The UTF-8 bytes are reinterpreted one-to-one as ISO-8859-1 characters, so the QR
			// writer stores the original bytes unchanged.
			String encg= new String(mData.getBytes("UTF-8"),"ISO-8859-1");
					
			BitMatrix bm = qrCodeWriter.encode(encg, BarcodeFormat.QR_CODE, 300, 300);
			
			int mWidth = bm.getWidth();
			int mHeight = bm.getHeight();
			// The pixel array is row-major, so cell (x, y) goes to y * width + x; in a 300-wide
			// matrix, cell (5, 2) lands at index 605.
			int[] pixels = new int[mWidth * mHeight];
 	 	  
			for (int y = 0; y < mHeight; y++) {
				int offset = y * mWidth;
				for (int x = 0; x < mWidth; x++) {
 	            
					pixels[offset + x] = bm.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			
			Bitmap bit = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			bit.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
			
			// The 300x300 bitmap is enlarged to 500x500 with filtering before it is shown.
			Bitmap bit2 = Bitmap.createScaledBitmap(bit, 500, 500, true);
			
			qrCodeView.setImageBitmap(bit2);
		} catch (UnsupportedEncodingException e) {
			// the QR code image is left unchanged
		} catch (WriterException e) {
			// the QR code image is left unchanged
		}
	}
	
}
