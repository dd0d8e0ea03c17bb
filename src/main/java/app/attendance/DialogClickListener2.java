/*
 * Handles a dialog click by the kind fixed at construction: onClick switches on kind and, for kind
 * 5, reads and writes static fields of MyOptionSangse2. This means itemList and minorMajorView
 * must already be set before a kind 5 dialog can be clicked.
 */
package app.attendance;

import android.content.DialogInterface;
import android.view.View;

import com.lormeno.shu_abookn.MyOptionSangse2;
import com.lormeno.shu_abookn.chsangstu;

/**
 * Dialog button handler chosen by kind. Kind 0 and any unlisted kind do nothing, 1 cancels, 5
 * picks a beacon, and 8 shows chsangstu.bt_re.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    /**
     * Set once in the constructor and final, so a given listener instance runs the same switch
     * branch on every click.
     */
    public final int kind;

    private void onClickPrimary(DialogInterface dialogInterface, int i) {
    }

    private void onClickSecondary(DialogInterface dialogInterface, int i) {
    }

    private void onClickTertiary(DialogInterface dialogInterface, int i) {
    }

    private void onClickQuaternary(DialogInterface dialogInterface, int i) {
    }

    private void onClickQuinary(DialogInterface dialogInterface, int i) {
    }

    private void onClickSenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickSeptenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickOctonary(DialogInterface dialogInterface, int i) {
    }

    private void onClickNonary(DialogInterface dialogInterface, int i) {
    }

    private void onClickDenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickUndenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickDuodenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickTredenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickQuattuordenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickQuindenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickSexdenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickSeptendenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickOctodenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickNovendenary(DialogInterface dialogInterface, int i) {
    }

    private void onClickVigesimary(DialogInterface dialogInterface, int i) {
    }

    private void onClickUnvigesimary(DialogInterface dialogInterface, int i) {
    }

    public DialogClickListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is read only by kind 5; kinds 0 and 8 leave the dialog open, because
        // this code does not cancel it.
        switch (kind) {
            case 0:
                break;
            case 1:
                dialog.cancel();
                break;
            case 5:
                // which is the index of the tapped list item and must lie within itemList. Its
                // major and minor are stored in static fields and shown before the dialog is
                // cancelled.
                MyOptionSangse2.majorId = ((BeaconEntry) MyOptionSangse2.itemList.get(which)).major;
                // Each itemList element is cast to BeaconEntry, so an element of any other type
                // throws ClassCastException here, before the dialog is cancelled.
                MyOptionSangse2.minorId = ((BeaconEntry) MyOptionSangse2.itemList.get(which)).minor;
                // For major 3 and minor 7 the label reads "비콘 고유 번호:  Major-3   Minor-7", with two
                // spaces before Major and three before Minor.
                MyOptionSangse2.minorMajorView.setText("비콘 고유 번호:  Major-" + MyOptionSangse2.majorId
                        + "   Minor-" + MyOptionSangse2.minorId);
                dialog.cancel();
                break;
            case 8:
                // Unlike kinds 1 and 5, this branch only changes the button's visibility and
                // leaves the dialog as it is.
                chsangstu.bt_re.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
