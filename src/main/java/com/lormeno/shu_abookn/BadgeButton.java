/*
 * A FrameLayout that inflates a button plus a badge layout holding text and an image. It forwards
 * text, background, id, enabled state, click listener and content description to the inner button
 * or the badge. The XML constructor copies a fixed set of attributes (text, textColor, textSize,
 * background, gravity) from the layout tag onto the inner button.
 */
package com.lormeno.shu_abookn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BadgeButton extends FrameLayout
{
   public TextView _badgeText;
   public RelativeLayout _badgeLayout;
   public Button _button;
   
   /**
    * This constructor inflates nothing, so _button, _badgeText and _badgeLayout stay null. The
    * other methods therefore need the two-argument constructor.
    */
   public BadgeButton(Context context) {
      super(context);
   }
  
   public BadgeButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      inflater.inflate(2131099772, this);
      _badgeText = (TextView)findViewById(R.id.badgetext);
      _badgeLayout = (RelativeLayout)findViewById(R.id.badge);
      _button = (Button)findViewById(R.id.button);
     
      int attrCount = attrs.getAttributeCount();
      for(int i=0; i!=attrCount; ++i) {
         String aName = attrs.getAttributeName(i);
         // A non-zero aResId means the attribute refers to a resource, resolved through the
         // context's resources. Zero means the literal value written in the tag is used.
         int aResId = attrs.getAttributeResourceValue(i, 0);
         
         if(aName.equals("text")) {
            _button.setText((aResId==0) ? attrs.getAttributeValue(i) : context.getResources().getString(aResId));
         } else if(aName.equals("textColor")) {
            _button.setTextColor((aResId==0) ? attrs.getAttributeIntValue(i, 0) : context.getResources().getColor(aResId));
         } else if(aName.equals("textSize")) {
            // Literal sizes lose their letters and are always read as sp, so "14sp" becomes 14 sp.
            // A dimension resource is already in pixels and is applied as px.
            _button.setTextSize((aResId==0) ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, (aResId==0) ? Float.parseFloat(attrs.getAttributeValue(i).replaceAll("[a-zA-Z]","")) : context.getResources().getDimension(aResId));
         } else if(aName.equals("background")) {
        	 // The frame's own background is cleared so that only the inner button shows the
        	 // requested one.
        	 this.setBackgroundResource(0);
        	 if(aResId==0) {
        	    _button.setBackgroundColor(attrs.getAttributeIntValue(i, 0));
        	 } else {
        	    _button.setBackgroundDrawable(context.getResources().getDrawable(aResId));
        	 }
         } else if(aName.equals("gravity")) {
            _button.setGravity(attrs.getAttributeIntValue(i, 0));
         }
      }      
   }
   
   
   public void setText(String text) {
      _button.setText(text);
   }
   public void setBackgroundshin(int bgim_id) {
	   
	   _button.setBackgroundResource(bgim_id);
	      
	   }
   @Override
   public void setId(int id) {
	      _button.setId(id);
	   }
   public String getBadgeText() {
      return _badgeText.getText().toString();
   }
      
   public void setBadgeText(String text) {
      _badgeText.setText(text);
   }
   
   public void setContentDescription(String desc) {
      _badgeLayout.setContentDescription(desc);
      _button.setContentDescription(desc);
   }
   
   public void setBadgeDrawable(Drawable badgeDrawable) {
      ImageView badge = (ImageView)findViewById(R.id.badge_img);
      badge.setImageDrawable(badgeDrawable);
   }
   
   @Override
   public void setEnabled(boolean enabled) {
      _button.setEnabled(enabled);
   }
   
   @Override
   public void setOnClickListener(View.OnClickListener listener) {
      _button.setOnClickListener(listener);
   }
   
   public void hideBadge() {
      _badgeLayout.setVisibility(View.GONE);
   }
}
