/*
 * Bundles a raw, untyped list of items with a string label in public mutable fields.
 */
package app.attendance;

import java.util.ArrayList;

public final class RecordHolder {
    /**
     * Raw type, so element types go unchecked and readers must cast entries.
     */
    public ArrayList items;
    public String label;
}
