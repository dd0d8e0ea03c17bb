/*
 * Click handler for timetable2: mode 0 closes the screen, and any other mode toggles the shared
 * static listMode between grid and list, setting the button text and the header and bottom layout
 * visibility to match.
 */
package app.attendance;

import android.view.View;

import com.lormeno.shu_abookn.timetable2;

public final class TimetableViewClickListener implements View.OnClickListener {
	public final int mode;
	public final timetable2 activity;
	
	public TimetableViewClickListener(timetable2 s2, int mode) {
		this.mode =mode;
		this.activity = s2;
	}
	
	@Override
	public final void onClick(View v) {
		switch(this.mode) {
		default:
			// Any value other than exactly grid, including list, switches to grid; a null listMode
			// would throw here.
			if (timetable2.listMode.equals("grid")) {
			timetable2.listMode = "list";
			this.activity.actionButton.setText("목록");
			this.activity.headerLayout.setVisibility(View.GONE);
			this.activity.bottomLayout.setVisibility(View.VISIBLE);
			}else {
			timetable2.listMode = "grid";
			this.activity.actionButton.setText("표");
			this.activity.headerLayout.setVisibility(View.VISIBLE);
			this.activity.bottomLayout.setVisibility(View.GONE);
			}
			break;
		case 0:
			this.activity.finish();
			break;
		}
	}
}
