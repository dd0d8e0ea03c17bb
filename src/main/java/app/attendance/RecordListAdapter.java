/*
 * Fills each list row from the items array: getView inflates the row layout once, caches its views
 * in a RowViewHolder stored as the row's tag, and reuses that holder whenever Android passes the
 * row back. activity must be set before the first getView. items must hold at least as many
 * entries as the array given to the constructor, because the row count comes from that array while
 * the row data comes from items.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RecordListAdapter extends ArrayAdapter {
	
	public Activity activity;
	public SlideMenuItem[] items;
	public Typeface typeface;
	
	/**
	 * The array given here only fixes the row count; getView never reads it.
	 */
	public RecordListAdapter(Context ctx, int itemResourceId, Object[] items){
		super(ctx,itemResourceId,items);
	}
	
	@Override
	public View getView(int pos, View converted, ViewGroup parent){
		View rowView=converted;
		SlideMenuItem devInfo;
		if(rowView==null){
			LayoutInflater gbInflater=activity.getLayoutInflater();
			rowView=gbInflater.inflate(2131296423,null);
			RowViewHolder holder=new RowViewHolder();
			
			View temp=rowView.findViewById(2131165847);
			holder.title=(TextView)temp;
			temp=rowView.findViewById(2131165848);
			holder.subtitle=(TextView)temp;
			temp=rowView.findViewById(2131165934);
			holder.badge=(TextView)temp;
			// The typeface is applied only when a row is first inflated, so setting it later
			// leaves reused rows unchanged.
			if(typeface != null){
				holder.title.setTypeface(typeface);
			}
			
			temp=rowView.findViewById(2131165852);
			holder.icon=(ImageView)temp;
			temp=rowView.findViewById(2131165774);
			holder.leftPanel=(LinearLayout)temp;
			temp=rowView.findViewById(2131166224);
			holder.rightPanel=(LinearLayout)temp;
			rowView.setTag(holder);
		}
		RowViewHolder holder=(RowViewHolder)rowView.getTag();
		devInfo=items[pos];
		String label = devInfo.label;
		String note = devInfo.note;
		holder.title.setText(label);
		holder.subtitle.setText(label);
		holder.badge.setText(note);
		// A negative index shows the right panel, otherwise the left one
		View visiblePanel;
		if(items[pos].index < 0){
			holder.leftPanel.setVisibility(View.GONE);
			visiblePanel = holder.rightPanel;
		}else{
			holder.rightPanel.setVisibility(View.GONE);
			visiblePanel = holder.leftPanel;
		}
		visiblePanel.setVisibility(View.VISIBLE);
		// note must not be null, since equals is called on it. Any note other than "0" shows the
		// badge with "N", replacing the note text set above.
		if(items[pos].note.equals("0")){
			holder.badge.setVisibility(View.GONE);
		}else{
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setText("N");
		}
		// For example, extra "0" with index 2 hides both panels, overriding the panel just made
		// visible.
		if(items[pos].extra != null && items[pos].extra.equals("0") && items[pos].index >= 0){
			holder.rightPanel.setVisibility(View.GONE);
			holder.leftPanel.setVisibility(View.GONE);
		}
		if(items[pos].extra != null && items[pos].extra.equals("0") && items[pos].index < 0){
			Bitmap bmp = BitmapFactory.decodeResource(parent.getResources(), 2131100011);
			 holder.icon.setImageBitmap(bmp); 
		}
		if(items[pos].extra != null && items[pos].extra.equals("1") && items[pos].index < 0){
			Bitmap bmp = BitmapFactory.decodeResource(parent.getResources(), 2131099752);
			 holder.icon.setImageBitmap(bmp); 
		}
		// Only index -1 hides the icon, so a row with index -1 and extra "0" gets a bitmap that
		// stays hidden.
		if(items[pos].index == -1){
			holder.icon.setVisibility(View.GONE);
		}else{
			holder.icon.setVisibility(View.VISIBLE);
		}
		return rowView;
	}
}
