package app.base;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lormeno.shu_abookn.R;
import com.lormeno.shu_abookn.Xidstory_main;

/**
 * Runs once the main screen's menu area has its width: fills it with square tiles, an image over
 * its name, three to a row, one per menu entry of the user's type. A tile's id is its image's
 * drawable id, which Xidstory_main.onClick dispatches on.
 */
public final class MainMenuTilesRunnable implements Runnable {
    public final Xidstory_main activity;
    public final LinearLayout layout;
    public final View.OnClickListener listener;
    public final Context context;

    public MainMenuTilesRunnable(Xidstory_main activity, LinearLayout layout, View.OnClickListener listener, Context context) {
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
        int[] names = Xidstory_main.userType == 2
                ? new int[] { R.string.menu_label_112, R.string.menu_label_116, R.string.menu_label_117, R.string.tile_twopass,
                        R.string.menu_label_118, R.string.label_11d }
                : Xidstory_main.userType == 1
                ? new int[] { R.string.menu_label_11a, R.string.menu_label_11b, R.string.menu_label_115, R.string.tile_qna,
                        R.string.tile_school, R.string.label_11d }
                : new int[] { R.string.menu_label_118, R.string.tile_twopass, R.string.label_11d };
        int size = layout.getWidth() / 3;
        LinearLayout row = null;
        for (int i = 0; i < tiles.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                layout.addView(row);
            }
            Button tile = new Button(context);
            tile.setId(tiles[i]);
            tile.setCompoundDrawablesWithIntrinsicBounds(0, tiles[i], 0, 0);
            tile.setText(names[i]);
            tile.setOnClickListener(listener);
            row.addView(tile, new LinearLayout.LayoutParams(size, size));
        }
    }
}
