/*
 * Shows an identity card screen for the signed-in user. onCreate inflates the layout, binds the
 * views and creates the loaders, click listener and message handler. Each onResume reads the first
 * row of the local table xid_log2 into static fields of Xidstory_main and picks labels and a
 * verification image by user type. It then draws a Code 39 barcode, fills the text views, starts
 * the profile image load and posts a delayed message. onPause cancels that message, and onDestroy
 * resets a shared flag and releases the static views it owns.
 */
package com.lormeno.shu_abookn;

import app.base.MessageHandler;

import app.util.RequestHelper;

import app.attendance.ImageLoader;
import app.attendance.DiskCachedImageLoader;
import app.attendance.InsetsPaddingListener3;
import app.attendance.SharedButtonClickListener;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.OneDimensionalCodeWriter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.core.view.ViewCompat;

public class studentcard extends Activity {

    /**
     * Static, so every instance shares one loader; onResume overwrites its loadMode on each
     * resume.
     */
    public static final ImageLoader imageLoader = new ImageLoader();
    public static DiskCachedImageLoader studentcardimageLoader;
    /**
     * Static so code outside this activity can reach the views; onDestroy clears these two fields
     * only when the view belongs to the instance being destroyed.
     */
    public static ImageView statusImage;
    public static TextView statusText;
    public TextView nameText,majorText,idText,categoryLabel,numberLabel;
    public ImageView barcodeImage,profileImage;
    public MessageHandler delayHandler;
    /**
     * DELAYED_MESSAGE_WHAT is used both to post the message in onResume and to remove it in
     * onPause, so the two calls must keep using this same value.
     */
    static class Constants {
        static final int DELAYED_MESSAGE_WHAT = 0;
        static final String IMAGE_EXT = ".jpg";
    }

    private void setInsetsPaddingListener(View view) {
        InsetsPaddingListener3 listener = new InsetsPaddingListener3(28);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_studentcard);

        // The insets padding listener is attached only on API level 29 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            setInsetsPaddingListener(findViewById(R.id.scrollView));

        nameText = (TextView)findViewById(R.id.codeScannerTextView);
        majorText = (TextView)findViewById(R.id.majorText);
        idText = (TextView)findViewById(R.id.idText);
        categoryLabel = (TextView)findViewById(R.id.categoryLabel);
        numberLabel = (TextView)findViewById(R.id.numberLabel);
        statusText = (TextView)findViewById(R.id.statusText);
        profileImage = (ImageView)findViewById(R.id.imageViewIcon);
        statusImage = (ImageView)findViewById(R.id.imageView4);
        barcodeImage = (ImageView)findViewById(R.id.imageView5);
        studentcardimageLoader = new DiskCachedImageLoader(getApplicationContext());

        profileImage.setOnClickListener(new SharedButtonClickListener(24, this));

        // Created here because onResume and onPause call it without a null check.
        delayHandler = new MessageHandler(this, 7);
    }

    @Override
    public final void onResume() {

        super.onResume();

        TextView userInfoTextViewObject = Xidstory_main.gradeView;


        // The database is opened on every resume and closed only after the text views are filled.
        SQLiteDatabase fdb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

        String xidstoryLive = "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,jwaseok from xid_log2";

        Cursor cursor2 = fdb.rawQuery( xidstoryLive, null);
        cursor2.moveToFirst();

        String studentCode="";

        // Only the first row is read. With no rows, the Xidstory_main fields keep their earlier
        // values and studentCode stays empty, so the barcode holds only the user id.
        if(cursor2.getCount()>0){

            Xidstory_main.userId = cursor2.getString(0);
            Xidstory_main.userPassword = cursor2.getString(1);
            Xidstory_main.userName = cursor2.getString(2);
            Xidstory_main.deviceId = cursor2.getString(3);
            studentCode=  cursor2.getString(5);
        }

        cursor2.close();

        long now = System.currentTimeMillis();
        Date nowdate = new Date(now);
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA);
        String date = sdfNow.format(nowdate);

        Bitmap studentVerification = BitmapFactory.decodeResource(getResources(), R.drawable.verification_student);
        Bitmap teacherVerification = BitmapFactory.decodeResource(getResources(), R.drawable.verification_teacher);

        // Type 1 shows the student image, an empty status line and department and student-number
        // labels. Type 2 shows the teacher image with a faculty statement. Any other value also
        // uses the teacher image but with a staff statement. Both of those use affiliation and
        // employee-number labels.
        if (Xidstory_main.userType == 1) {
            statusImage.setImageBitmap(studentVerification);
            statusText.setText("");
            categoryLabel.setText("학과");
            numberLabel.setText("학번");
        } else if (Xidstory_main.userType == 2){
            statusImage.setImageBitmap(teacherVerification);
            statusText.setText("위 사람은 예시대학교 교원임을 증명합니다.");
            categoryLabel.setText("소속");
            numberLabel.setText("사번");
        } else {
            statusImage.setImageBitmap(teacherVerification);
            statusText.setText("위 사람은 예시대학교 직원임을 증명합니다.");
            categoryLabel.setText("소속");
            numberLabel.setText("사번");
        }
        String data;

        OneDimensionalCodeWriter writer = new Code39Writer();

        // For example, userId "ab12" with studentCode "x9" becomes "ab12x9", then "AB12X9" after
        // uppercasing. Basic Code 39 has no lowercase letters.
        data=Xidstory_main.userId+ studentCode;

        data = data.toUpperCase();

        // getString returns null for a NULL column, and a literal "null" string is also excluded.
        // In either case the barcode view keeps whatever bitmap it already had.
        if(studentCode != null && !studentCode.equals("null")){
            try {
                // Reading the UTF-8 bytes back as ISO-8859-1 gives one char per byte, so ASCII
                // input is unchanged. The writer may return a matrix wider than 900 when the
                // content needs more modules.
                BitMatrix matrix = writer.encode(new String(data.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.CODE_39, 900, 200);
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                int[] pixels = new int[width * height];
                // The pixel array is filled row by row. For width 900, pixel (5, 2) lands at index
                // 2*900+5 = 1805.
                for (int y = 0; y < height; y++) {
                    int offset = y * width;
                    for (int x = 0; x < width; x++) {
                        pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bmp.setPixels(pixels, 0, width, 0, 0, width, height);
                // The bitmap is rescaled to 900x200 with filtering, whatever size the matrix came
                // back at.
                barcodeImage.setImageBitmap(Bitmap.createScaledBitmap(bmp, 900, 200, true));
            } catch(java.io.UnsupportedEncodingException e) { e.getMessage(); }
        }


        String userNameText = Xidstory_main.userName;
        String userMajorText = Xidstory_main.deptName;
        String userIdText = Xidstory_main.userId;


        nameText.setText(userNameText);
        majorText.setText(userMajorText);
        idText.setText(userIdText);

        fdb.close();

        final String imageUrl = RequestHelper.buildImageUrl(new StringBuilder().append(getResources().getString(R.string.image_url_host)), Xidstory_main.userId, Constants.IMAGE_EXT);
        ImageLoader imageLoader = studentcard.imageLoader;
        imageLoader.loadMode = 3;
        imageLoader.displayImage(imageUrl, profileImage);
        // onPause removes this message, so it cannot fire after the screen stops being in the
        // foreground.
        delayHandler.sendEmptyMessageDelayed(Constants.DELAYED_MESSAGE_WHAT, 1000);
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Xidstory_main.sensorFlag =0;
        // The context check keeps this instance from clearing views that a newer instance has
        // already stored in the static fields.
        if (statusImage != null && statusImage.getContext() == this) statusImage = null;
        if (statusText != null && statusText.getContext() == this) statusText = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        delayHandler.removeMessages(Constants.DELAYED_MESSAGE_WHAT);
    }
}
