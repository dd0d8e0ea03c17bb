/*
 * Caches the six views of one row so RecordListAdapter looks them up once per inflation.
 */
package app.attendance;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViewHolder {
	public TextView title;
	public TextView subtitle;
	public TextView badge;
	public ImageView icon;
	public LinearLayout leftPanel;
	public LinearLayout rightPanel;
}
