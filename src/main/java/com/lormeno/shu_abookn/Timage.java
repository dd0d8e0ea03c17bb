/*
 * Shows one bitmap picked from the "roomno" extra and Xidstory_main.userType, and lets the user
 * pan it with one finger and pinch-zoom it with two. onTouch first turns the gesture into matrix
 * changes, measured from savedMatrix as it was when the gesture began. It then clamps the
 * translation, limits the scale and centers the image when it is smaller than the view. The
 * clamped result is copied to initialMatrix, which becomes the fallback whenever the scale goes
 * past 10.
 */
package com.lormeno.shu_abookn;

import app.attendance.InsetsPaddingListener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class Timage extends Activity implements View.OnTouchListener {
	/**
	 * matrix is the live image transform, savedMatrix is a snapshot taken at gesture start, and
	 * initialMatrix is the last clamped state.
	 */
	public final Matrix matrix = new Matrix();
	public final Matrix savedMatrix = new Matrix();
	public final Matrix initialMatrix = new Matrix(); // 마지막으로 보정된 상태 저장
	public static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	public int mode = MODE_NONE;
	public final PointF startPoint = new PointF();
	public final PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second finger lands; it is the divisor for the zoom factor.
	 */
	public float oldDist = 1f;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			View topParent= findViewById(R.id.privacyPane);
			InsetsPaddingListener insetsListener = new InsetsPaddingListener(1);
			ViewCompat.setOnApplyWindowInsetsListener(topParent, insetsListener);
		}

		ImageView image = (ImageView) findViewById(R.id.imageView);
		image.setOnTouchListener(this);
		 // Decodes all three bitmaps, then picks one: no extras or a roomno of "0" gives current
		 // for userType 1 and current2 otherwise, and any other roomno gives selected_room2.
		 Bitmap marker = BitmapFactory.decodeResource(getResources(),
		 R.drawable.current);
		 Bitmap marker2 =
		 BitmapFactory.decodeResource(getResources(),R.drawable.current2);
		 Bitmap marker3 =
				 BitmapFactory.decodeResource(getResources(),R.drawable.selected_room2);

		// 전달받은 Extra를 추출하기위해 사용(Extra는 묶음꾸러미이므로 Bundle로 받아야 함)
		Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			// 전달된 roomno가 0이 아니면 특정강의실 이미지 표시

			if (extras.getString("roomno").equals("0"))
			{
				if (Xidstory_main.userType == 1)

					marker2 = marker;
			} else {
				marker2 = marker3;
			}
		} else {
			if (Xidstory_main.userType == 1)
				marker2 = marker;
		}

		image.setImageBitmap(marker2);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		String[] str = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };
		ImageView view = (ImageView) v;
		// MATRIX scale type is required for setImageMatrix below to take effect.
		view.setScaleType(ImageView.ScaleType.MATRIX);

		int action = event.getAction() & MotionEvent.ACTION_MASK;
		String actionS = str[action];
		for (int i = 0; i < event.getPointerCount(); i++) {
			int id = event.getPointerId(i);
			int x = (int) event.getX(i);
			int y = (int) event.getY(i);
			int P = event.getPointerCount();
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 이미지끌기시작
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = MODE_DRAG;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = MODE_NONE;
			break;
		case MotionEvent.ACTION_UP:
			mode = MODE_NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 손가락두개가 ON되었을때, Zoom
			oldDist = spacing(event);
			// Spacing of 10 px or less does not start a zoom; the midpoint of the two fingers
			// becomes the scale pivot.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				midPoint.set(x / 2, y / 2);
				mode = MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				// Each MOVE restarts from savedMatrix so that changes do not add up, e.g. oldDist
				// 100 and newDist 150 give a scale of 1.5 about midPoint.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y); // 이미지 이동
			} else if (mode == MODE_ZOOM) // pinch zooming
			{
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y); // 확대
				}
			}
			break;
		}

		float[] values = new float[9];
		// Matrix layout: index 0 is scale X, 2 is translate X, 4 is scale Y and 5 is translate Y.
		matrix.getValues(values); // Actual translate and scale values

		float[] values2 = new float[9];
		initialMatrix.getValues(values2);

		int imageW = 0, imageH = 0;

		float viewTransX, viewTransY;
		int viewW, viewH;
		viewW = view.getWidth();
		viewH = view.getHeight();

		// Image move Maximum Position
		
		Drawable currentDraw = view.getDrawable();
		
		if (currentDraw != null)
        {
			 int dWidth = currentDraw.getIntrinsicWidth();
             int dHeight = currentDraw.getIntrinsicHeight();
        	
        	 imageW = (int)(dWidth * values[0]);
             imageH = (int)(dHeight * values[4]);

             // Clamps translation to [view - image, 0] so no gap shows at an edge, e.g. a 1500 px
             // image in a 1000 px view gets X in [-500, 0]; an image smaller than the view ends at
             // 0 here and is centered further down.
             viewTransX = viewW - imageW;
             viewTransY = viewH - imageH;
            
        	if ( values[2] < viewTransX )
             {
            	values[ 2 ] = viewTransX;
             }
             
            if ( values[ 5 ] < viewTransY )
             {
                 values[ 5 ] = viewTransY;
             }
            
         	if ( values[ 2 ] > 0 )
             {
               values[ 2 ] = 0;
             }
             
            if ( values[ 5 ] > 0 )
             {
                values[ 5 ] = 0;
             }
           
            // Past 10x, scale and translation go back to the last clamped state in initialMatrix.
            if (values[Matrix.MSCALE_X] > 10.0f || values[Matrix.MSCALE_Y] > 10.0f)
            {
            	values[Matrix.MSCALE_X] = values2[Matrix.MSCALE_X];
                values[Matrix.MSCALE_Y] = values2[Matrix.MSCALE_Y];
                values[Matrix.MTRANS_X] = values2[Matrix.MTRANS_X];
                values[Matrix.MTRANS_Y] = values2[Matrix.MTRANS_Y];
            }
            // A drawable that fits the view at its natural size is never scaled below 1.
            if (dWidth <= viewW && dHeight <= viewH)
            {
                
                if (values[Matrix.MSCALE_X] < 1.0f)
                {
                	values[Matrix.MSCALE_X] = 1.0f;
                }
                if (values[Matrix.MSCALE_Y] < 1.0f)
                {
                	values[Matrix.MSCALE_Y] = 1.0f;
                }
            }
            else if (imageW < viewW && imageH < viewH)
            {
                    boolean bChanged = false;
                    
                    if (dWidth < dHeight)
                        bChanged = true;
                    
                   
                    if (bChanged == false)
                    	values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewW / (float)dWidth;
                    if (bChanged == true)
                    	values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewH / (float)dHeight;
                    
                  
                    int nWidth = (int)(dWidth * values[Matrix.MSCALE_X]);
                    int nHeight = (int)(dHeight * values[Matrix.MSCALE_Y]);
                    
                    if (nWidth > viewW)
                    	values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewW / (float)dWidth;
                   
                    if (nHeight > viewH)
                    	values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = viewH / (float)dHeight;
            }
            
            imageW = (int)(dWidth * values[Matrix.MSCALE_X]);
            imageH = (int)(dHeight * values[Matrix.MSCALE_Y]);
            
            // Centers along any axis where the image is smaller, e.g. view 1000 and image 400 give
            // X = 300.
            if (imageW < viewW)
			{
                values[Matrix.MTRANS_X] = viewW / 2.0f - imageW / 2.0f;
			}
			if (imageH < viewH)
			{
                values[Matrix.MTRANS_Y] = viewH / 2.0f - imageH / 2.0f;
			}
            
            matrix.setValues(values);
            
            // Stores the clamped result as the fallback for the next over-zoom.
            initialMatrix.set(matrix);
            
        }
		view.setImageMatrix(matrix);
		// Returning true on ACTION_DOWN is what makes the later MOVE and UP events arrive here.
		return true; // indicate event was handled
	}

	/**
	 * Distance between the first two pointers, e.g. offsets 3 and 4 give 5; it needs at least two
	 * pointers, as in ZOOM mode.
	 */
	public static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
