/*
 * Holds a fixed key and label together with a replaceable, untyped list of items.
 */
package app.attendance;

import java.util.ArrayList;

public final class LabeledItems {
	public final String key;
	public ArrayList items;
	public final String label;

	public LabeledItems(String key, String label, ArrayList items){
		this.key=key;
		this.label=label;
		this.items=items;
	}
}
