/*
 * Builds a slide-in side menu over the activity's own content. init must run first: it stores the
 * activity and callback, converts the menu width to pixels, builds the three slide animations and
 * reads the menu items from the slidemenu XML resource. showMenu shifts the content view right by
 * the menu width, inflates the menu layout into the content's parent frame, fills its ListView and
 * disables the content, and hideMenu undoes these steps. menuShown, rootLayout, layout_content,
 * menuWidth and menuView are static, so every instance shares one open menu, and the save and
 * restore hooks reopen it after a restart.
 */
package com.lormeno.shu_abookn;

import app.attendance.SharedButtonClickListener;
import app.attendance.SlideMenuItem;
import app.attendance.ImageLoader;
import app.attendance.MenuCallback;
import app.attendance.MenuItemClickListener;
import app.attendance.RecordListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SlideMenu extends LinearLayout {
	/**
	 * Set true only at the end of showMenu and false at the end of hideMenu, and saved by
	 * onSaveInstanceState so a restored view can reopen the menu.
	 */
	public static boolean menuShown;
	public Activity activity;
	public static FrameLayout rootLayout;
	public Drawable headerImg;
	public Typeface font;
	public static ViewGroup layout_content;
	public static int menuWidth;
	public TranslateAnimation anim_open, anim_close, anim_return;
	public ArrayList<SlideMenuItem> arr_list;
	public MenuCallback menuListener;
	/**
	 * -1 means not yet measured: getStatusbarHeight measures only while it is -1, and
	 * onRestoreInstanceState overwrites it with the saved value.
	 */
	public int statusBarHeight = -1;

	static {
		new ImageLoader();
		menuShown = false;
	}

	/**
	 * Walks the view tree depth-first and sets the enabled state of every focusable view to value,
	 * recursing into each ViewGroup, so non-focusable views keep their current state.
	 */
	public static void setChildrenEnabled(ViewGroup VG, boolean value)
    {

		int childCount = VG.getChildCount();

        for(int i = 0; i < childCount; i++)
        {
            View view = VG.getChildAt(i);

            if(view.isFocusable())
                view.setEnabled(value);

            if(view instanceof ViewGroup)
                setChildrenEnabled((ViewGroup)view, value);
            else //ListView등을 사용할때...
            {
                if (view instanceof ListView)
                {
                    if(view.isFocusable())
                        view.setEnabled(value);

                    ListView list = (ListView)view;
                    int len = list.getChildCount();

                    for (int j = 0; j < len; j++)
                    {
                        if(view.isFocusable())
                            list.getChildAt(j).setEnabled(false);
                    }
                }
            }
        }
    }
	/**
	 * Needs a prior showMenu, because menuView, rootLayout and layout_content are set there. The
	 * menu is removed right after its close animation starts, while the content slides back from
	 * +menuWidth to 0.
	 */
	public final void hideMenu() {

		// hide the menu from outer frame
		menuView.startAnimation(anim_close);
		SlideMenu.rootLayout.removeView(menuView);
		layout_content.startAnimation(anim_return);

        // The bottom margin matches the system navigation bar height on Q and later, and is forced
        // back to 0 on VANILLA_ICE_CREAM and later; if the dimen is not found, navId is 0 and the
        // margin stays 0.
        int navId = getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        int defaultHeight = 0;
        if (navId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            defaultHeight = getResources().getDimensionPixelSize(navId);
        }
        if (navId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            defaultHeight = 0;
        }

		// reset the content margins
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout_content
				.getLayoutParams();

        // Zero left and right margins undo the menuWidth shift applied in showMenu.
        params.setMargins(0, 0, 0, defaultHeight);
		layout_content.setLayoutParams(params);

		// enables all the children of layout
		setChildrenEnabled(layout_content, true);
		menuShown = false;
	}

	public final void init(Activity a, MenuCallback l)
	{
		// initialize the data

		this.activity = a;
		this.menuListener = l;
        
		// 250 dp in pixels, e.g. 500 px at a density of 2.0; the value is static, so all instances
		// share it.
		menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
				this.activity.getResources().getDisplayMetrics());

		// setup the animation
		int duration = 150;
		// anim_open runs on both the content and the menu, sliding each in from -menuWidth, and
		// fillAfter keeps the end position after the animation.
		anim_open = new TranslateAnimation(-menuWidth, 0, 0, 0);
		anim_open.setDuration(duration);
		anim_open.setFillAfter(true);
		anim_close = new TranslateAnimation(0, -menuWidth, 0, 0);
		// Close and return take 150 + 150 / 2 = 225 ms, against 150 ms for opening.
		anim_close.setDuration(duration + duration / 2);
		anim_close.setFillAfter(true);
		anim_return = new TranslateAnimation(menuWidth, 0, 0, 0);
		anim_return.setDuration(duration + duration / 2);
		anim_return.setFillAfter(true);
		arr_list = new ArrayList<SlideMenuItem>();

		try
		{
			XmlResourceParser parser = this.activity.getResources().getXml(
					R.xml.slidemenu);
			// Moves past the start-of-document event so the loop begins at the first real tag.
			parser.next();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (name.equals("item")) {
						// The code expects icon and id as '@' followed by a numeric resource id,
						// which it strips and parses; title may instead be literal text.
						String titleRes = parser.getAttributeValue(
								"http://schemas.android.com/apk/res/android",
								"title");
						String iconRes = parser.getAttributeValue(
								"http://schemas.android.com/apk/res/android",
								"icon");
						String idRes = parser.getAttributeValue(
								"http://schemas.android.com/apk/res/android",
								"id");
						SlideMenuItem item = new SlideMenuItem();
						// A missing or non-numeric attribute throws here; the catch below ends
						// parsing, and the items already added stay in arr_list.
						item.index = Integer.valueOf(idRes.replace("@", ""))
								.intValue();
						Drawable icon = this.activity.getResources()
								.getDrawable(
										Integer.valueOf(iconRes.replace("@", ""))
												.intValue());
						String title = titleRes;
						// Only a title containing '@' is treated as a string resource id and
						// resolved; any other title is used as written.
						if (title.contains("@")) {
							titleRes = titleRes.replace("@", "");
							int titleStringId = Integer.valueOf(titleRes)
									.intValue();
							title = this.activity.getResources().getString(
									titleStringId);
						}
						item.label = title;
						this.arr_list.add(item);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings({ "rawtypes", "unchecked", "deprecation" })
	public final void showMenu(boolean animate) {
		// probe for a support action bar; the status bar height is read either way
		try {
			activity.getClass()
					.getMethod("getSupportActionBar", null).invoke(activity, null)
					.toString();
			getStatusbarHeight();
		} catch (Exception e) {
			getStatusbarHeight();
		}

		try {
			// Uses the parent of the content view when it is a LinearLayout; otherwise the cast
			// fails and the content FrameLayout itself is shifted.
			layout_content = (LinearLayout) this.activity.findViewById(
					android.R.id.content).getParent();
		} catch (ClassCastException e) {
			layout_content = (FrameLayout) this.activity.findViewById(
					android.R.id.content);
		}

         int navId = getResources().getIdentifier("navigation_bar_height",
                                                    "dimen", "android");
         int defaultHeight = 0;
         if (navId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
             defaultHeight = getResources().getDimensionPixelSize(navId);
         }
         if (navId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
             defaultHeight = 0;
         }

		// shift the content layout by the menu width and animate it
		final FrameLayout.LayoutParams params_content = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, Gravity.LEFT);

		// A left margin of menuWidth with a right margin of -menuWidth moves the content right
		// without shrinking it, e.g. with 500 px the content spans from x = 500 to 500 px past the
		// screen edge.
		params_content.setMargins(menuWidth, 0, -menuWidth, defaultHeight);
		layout_content.setLayoutParams(params_content);
		if (animate)
			layout_content.startAnimation(anim_open);

		// The menu is added to the content's parent frame, so it is drawn over the shifted
		// content.
		rootLayout = (FrameLayout) layout_content.getParent();
		menuView = ((LayoutInflater) this.activity
				.getSystemService("layout_inflater")).inflate(
				R.layout.slidemenu, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				Gravity.LEFT);
		// The top margin of statusBarHeight, measured at the start of this method, keeps the menu
		// below the status bar.
		params.setMargins(0, statusBarHeight, 0, 0);
		menuView.setLayoutParams(params);
		rootLayout.addView(menuView);

		// setup the ui
		try {
			// Found through the activity, which works only because menuView is already attached;
			// any failure here, such as a missing header view, is ignored.
			ImageView img_icon = (ImageView) this.activity
					.findViewById(R.id.img_drawable);
			img_icon.setImageDrawable(headerImg);
		} catch (Exception localException2) {

		}
		ListView lv_sliding = (ListView) this.activity
				.findViewById(R.id.lst_menu);

		final SlideMenuItem[] arr_items = this.arr_list
				.toArray(new SlideMenuItem[this.arr_list.size()]);

		// custom list adapter class
		RecordListAdapter adapter = new RecordListAdapter(this.activity, 2131165847, arr_items);
		adapter.activity = this.activity;
		adapter.items = arr_items;
		adapter.typeface = this.font;

		lv_sliding.setAdapter(adapter);
		lv_sliding.setOnItemClickListener(new MenuItemClickListener(this, lv_sliding));

		if (animate)
			menuView.startAnimation(anim_open);

		// close menu on close button click
		View.OnClickListener listener_close = new SharedButtonClickListener(
				11, this);
		menuView.findViewById(R.id.lay_close).setOnClickListener(
				listener_close);

		// disable all the ui present in activity
		setChildrenEnabled(layout_content, false);
		// Reopening through onRestoreInstanceState calls this method with animate false.
		menuShown = true;
		// Reselects the entry stored in Xidstory_main.selectedIndex.
		lv_sliding.setSelection(Xidstory_main.selectedIndex);
	}

	// default constructor
	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public static View menuView;
    /**
     * The top of the window's visible display frame gives the status bar height; it is measured
     * once and then kept.
     */
    private void getStatusbarHeight() {
		  if (statusBarHeight == -1) {
               Rect rect = new Rect();
               activity.getWindow().getDecorView()
                       .getWindowVisibleDisplayFrame(rect);
               statusBarHeight = rect.top;
           
           }
       
	}

	// to check if menu shown
	public boolean getshow() {
		return menuShown;
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle built by onSaveInstanceState; when the menu was open it reopens
		// without animation, which needs init to have set activity. A NullPointerException
		// anywhere in this block is swallowed, and the super call is then skipped.
		try {
			if (state instanceof Bundle) {
				Bundle bundle = (Bundle) state;
				statusBarHeight = bundle.getInt("statusBarHeight");
				
				boolean menuWasShown = bundle.getBoolean("menuWasShown");
				if (menuWasShown) {
					showMenu(false);
					
				}
				super.onRestoreInstanceState(bundle.getParcelable("superState"));
			} else {
				super.onRestoreInstanceState(state);
			}
		} catch (NullPointerException e) {
		}
    }

	@Override
	public final Parcelable onSaveInstanceState() {
		// The key names here must match the ones read in onRestoreInstanceState.
		Bundle bundle = new Bundle();
		bundle.putParcelable("superState", super.onSaveInstanceState());
		bundle.putBoolean("menuWasShown", menuShown);
		bundle.putInt("statusBarHeight", statusBarHeight);
		return bundle;
	}

	/**
	 * Read only inside showMenu, so it must be set before the menu opens.
	 */
	public void setHeaderImage(Drawable drawable) {
		this.headerImg = drawable;
	}

	/**
	 * Like the header image, it reaches the adapter only when showMenu runs.
	 */
	public void setFont(Typeface font2) {
		this.font = font2;

	}

	

}
