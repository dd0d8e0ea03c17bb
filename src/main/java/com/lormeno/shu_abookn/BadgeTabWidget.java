/*
 * Tab strip that paints a badge after each tab is drawn, when badgeCounts holds a positive count
 * for that tab's index. The badge is a scaled background bitmap in the tab's top-right area with
 * the count text centred on it.
 */
package com.lormeno.shu_abookn;

import app.attendance.BadgeCount;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

import app.util.RequestHelper;

import java.util.HashMap;

public class BadgeTabWidget extends TabWidget {
  /**
   * Keys are looked up as boxed Integer tab indices, so entries stored under any other key type
   * are never found.
   */
  public final HashMap badgeCounts = new HashMap();
  
  public BadgeTabWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  
  @Override
  public boolean drawChild(Canvas canvas, View child, long drawingTime)  {
    boolean status = super.drawChild(canvas, child, drawingTime);
    
    int index = 0;
    for (index = 0; index < getTabCount(); index++)  {
      if (getChildAt(index) == child)
        break;
    }    
    // a child that is not a tab falls back to the first tab
    if (index >= getTabCount())
      index = 0;
      
    BadgeCount bc = (BadgeCount)badgeCounts.get(index);
    int value = (bc == null) ? 0 : bc.count;
    if (value > 0) {
      
      float scale = getResources().getDisplayMetrics().density;
      String text = RequestHelper.a(value, "");
      
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.badge_background);
      // With density 2 the bitmap is 40x40 px. For a child whose right edge is at 300, the bitmap
      // spans x 245 to 285 from y 15. The text is centred on x 265, with its baseline at 35 plus
      // half the text height.
      bitmap = Bitmap.createScaledBitmap(bitmap, (int)(20 * scale), (int)(20 * scale), true);
      
      canvas.drawBitmap(bitmap, child.getRight()-bitmap.getWidth()-15, 15, new Paint());
      
      Typeface tf = Typeface.create("Verdana", Typeface.BOLD);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTypeface(tf);
      paint.setTextSize(13 * scale);
      paint.setARGB(255, 255, 255, 255);
      
      Rect bounds = new Rect();
      paint.getTextBounds(text, 0, text.length(), bounds);
      int x = (child.getRight() - bitmap.getWidth() - 15 + bitmap.getWidth() / 2) - bounds.width() / 2;
      int y = 15 + bitmap.getHeight() / 2 + bounds.height() / 2;
      
      canvas.drawText(text, x , y, paint);
    }
    
    return status;
  }
}
