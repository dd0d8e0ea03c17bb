/*
 * Pairs a lifecycle store with dialog callbacks; both start null.
 */
package app.base;

public final class ViewModelHolder {
    public androidx.lifecycle.k_2 store;
    public DialogClickListener callbacks;
}
