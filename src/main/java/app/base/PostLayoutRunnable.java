package app.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lormeno.shu_abookn.Xidstory_main;

/**
 * Runs once the main screen's menu area has its width: fills it with square image tiles, three to
 * a row, one per menu entry of the user's type. A tile's id is its image's drawable id, which
 * Xidstory_main.onClick dispatches on.
 */
public final class PostLayoutRunnable implements Runnable {
    public final Xidstory_main activity;
    public final LinearLayout layout;
    public final View.OnClickListener listener;
    public final Context context;

    public PostLayoutRunnable(Xidstory_main activity, LinearLayout layout, View.OnClickListener listener, Context context) {
        this.activity = activity;
        this.layout = layout;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void run() {
        // professor: class lists 1-3, two-factor, notices, web; student: timetable, class list 3,
        // absences, Q&A, school page, web; staff: notices, two-factor, web
        int[] tiles = Xidstory_main.userType == 2
                ? new int[] { 2131100301, 2131100316, 2131100319, 2131100334, 2131100337, 2131100343 }
                : Xidstory_main.userType == 1
                ? new int[] { 2131100275, 2131100284, 2131100314, 2131100287, 2131100299, 2131100343 }
                : new int[] { 2131100337, 2131100334, 2131100343 };
        int size = layout.getWidth() / 3;
        LinearLayout row = null;
        for (int i = 0; i < tiles.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                layout.addView(row);
            }
            ImageButton tile = new ImageButton(context);
            tile.setId(tiles[i]);
            tile.setImageResource(tiles[i]);
            tile.setOnClickListener(listener);
            row.addView(tile, new LinearLayout.LayoutParams(size, size));
        }
    }
}
