/*
 * Sends one of four status codes, 11 to 14, for a single chsang11 list row when an option of a
 * status-choice dialog is tapped. The index fixed at construction picks the code, and the holder
 * supplies the adapter and row item at click time. chsang11.sendMacCheck receives the item's name
 * and the code, and the dialog is then dismissed. Of the 29 numbered cases and the default, codes
 * 13 and 14 are each reached from eight branches, and 11 and 12 from seven.
 */
package app.attendance;

import android.app.AlertDialog;
import android.view.View;

import com.lormeno.shu_abookn.chsang11;

public final class Chsang11StatusChoiceListener implements View.OnClickListener {
    /**
     * Only values 0 to 28 have their own case. No single formula covers the mapping from index to
     * code, so each case has to be checked on its own when changing it.
     */
    public final int index;
    /**
     * Closed by every branch once its send returns.
     */
    public final AlertDialog dialog;
    /**
     * Source of the row: its host field gives the adapter whose context is the screen, and its
     * item field gives the tapped row.
     */
    public final RowButtonClickListener holder;

    /**
     * Stores references only; nothing is cast or looked up until a tap.
     */
    public Chsang11StatusChoiceListener(RowButtonClickListener holder, AlertDialog dialog, int index) {
        this.index = index;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Each option index reports its fixed code for the item, then closes the dialog.
        switch (this.index) {
            case 0:
                // The casts run on every click, not at construction, so holder.host and
                // holder.item are read as they stand when the user taps. A host that is not an
                // AttendanceAdapter, a context that is not a chsang11, or an item that is not a
                // Chsang11StudentItem throws ClassCastException here.
                chsang11 context01 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item01 = (Chsang11StudentItem) this.holder.item;
                // Index 0 sends 13. The item's name, not its position in the list, is what
                // identifies the row to sendMacCheck.
                context01.sendMacCheck(item01.name, "13");
                // If sendMacCheck throws, dismiss is not reached and the dialog stays open.
                dialog.dismiss();
                // Without the break, the tap would fall through and also send the next index's
                // code.
                break;
            case 1:
                chsang11 context02 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item02 = (Chsang11StudentItem) this.holder.item;
                // Index 1 sends 14.
                context02.sendMacCheck(item02.name, "14");
                dialog.dismiss();
                break;
            case 2:
                chsang11 context03 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item03 = (Chsang11StudentItem) this.holder.item;
                // Index 2 sends 11.
                context03.sendMacCheck(item03.name, "11");
                dialog.dismiss();
                break;
            case 3:
                chsang11 context04 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item04 = (Chsang11StudentItem) this.holder.item;
                // Index 3 sends 12. Indexes 0 to 9 cycle through 13, 14, 11, 12 in that order.
                context04.sendMacCheck(item04.name, "12");
                dialog.dismiss();
                break;
            case 4:
                chsang11 context05 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item05 = (Chsang11StudentItem) this.holder.item;
                // Index 4 restarts the cycle at 13, as index 0 does.
                context05.sendMacCheck(item05.name, "13");
                dialog.dismiss();
                break;
            case 5:
                chsang11 context06 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item06 = (Chsang11StudentItem) this.holder.item;
                // Index 5 sends 14, like index 1.
                context06.sendMacCheck(item06.name, "14");
                dialog.dismiss();
                break;
            case 6:
                chsang11 context07 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item07 = (Chsang11StudentItem) this.holder.item;
                // Index 6 sends 11, like index 2.
                context07.sendMacCheck(item07.name, "11");
                dialog.dismiss();
                break;
            case 7:
                chsang11 context08 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item08 = (Chsang11StudentItem) this.holder.item;
                // Index 7 sends 12, like index 3.
                context08.sendMacCheck(item08.name, "12");
                dialog.dismiss();
                break;
            case 8:
                chsang11 context09 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item09 = (Chsang11StudentItem) this.holder.item;
                // Index 8 sends 13, the third time 13 appears in the first cycle.
                context09.sendMacCheck(item09.name, "13");
                dialog.dismiss();
                break;
            case 9:
                chsang11 context10 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item10 = (Chsang11StudentItem) this.holder.item;
                // Index 9 sends 14 and ends the first cycle.
                context10.sendMacCheck(item10.name, "14");
                dialog.dismiss();
                break;
            case 10:
                chsang11 context11 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item11 = (Chsang11StudentItem) this.holder.item;
                // Index 10 sends 12 rather than continuing with 11, so the codes here cannot be
                // inferred from neighbouring indexes.
                context11.sendMacCheck(item11.name, "12");
                dialog.dismiss();
                break;
            case 11:
                chsang11 context12 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item12 = (Chsang11StudentItem) this.holder.item;
                // From index 11 through 21, the codes run 11, 12, 13, 14 and repeat, so the index
                // minus 11, taken modulo 4, plus 11 gives the code. For example, index 19 gives 8
                // modulo 4 = 0, so it sends 11.
                context12.sendMacCheck(item12.name, "11");
                dialog.dismiss();
                break;
            case 12:
                chsang11 context13 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item13 = (Chsang11StudentItem) this.holder.item;
                // Index 12 sends 12.
                context13.sendMacCheck(item13.name, "12");
                dialog.dismiss();
                break;
            case 13:
                chsang11 context14 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item14 = (Chsang11StudentItem) this.holder.item;
                // Index 13 sends 13.
                context14.sendMacCheck(item14.name, "13");
                dialog.dismiss();
                break;
            case 14:
                chsang11 context15 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item15 = (Chsang11StudentItem) this.holder.item;
                // Index 14 sends 14, closing the first run of this stretch.
                context15.sendMacCheck(item15.name, "14");
                dialog.dismiss();
                break;
            case 15:
                chsang11 context16 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item16 = (Chsang11StudentItem) this.holder.item;
                // Index 15 sends 11 as the run starts over.
                context16.sendMacCheck(item16.name, "11");
                dialog.dismiss();
                break;
            case 16:
                chsang11 context17 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item17 = (Chsang11StudentItem) this.holder.item;
                // Index 16 sends 12.
                context17.sendMacCheck(item17.name, "12");
                dialog.dismiss();
                break;
            case 17:
                chsang11 context18 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item18 = (Chsang11StudentItem) this.holder.item;
                // Index 17 sends 13.
                context18.sendMacCheck(item18.name, "13");
                dialog.dismiss();
                break;
            case 18:
                chsang11 context19 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item19 = (Chsang11StudentItem) this.holder.item;
                // Index 18 sends 14.
                context19.sendMacCheck(item19.name, "14");
                dialog.dismiss();
                break;
            case 19:
                chsang11 context20 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item20 = (Chsang11StudentItem) this.holder.item;
                // Index 19 sends 11, the worked example above.
                context20.sendMacCheck(item20.name, "11");
                dialog.dismiss();
                break;
            case 20:
                chsang11 context21 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item21 = (Chsang11StudentItem) this.holder.item;
                // Index 20 sends 12.
                context21.sendMacCheck(item21.name, "12");
                dialog.dismiss();
                break;
            case 21:
                chsang11 context22 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item22 = (Chsang11StudentItem) this.holder.item;
                // Index 21 sends 13, the last index the 11-to-21 rule covers.
                context22.sendMacCheck(item22.name, "13");
                dialog.dismiss();
                break;
            case 22:
                chsang11 context23 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item23 = (Chsang11StudentItem) this.holder.item;
                // Index 22 sends 13 again, so 21 and 22 report the same code.
                context23.sendMacCheck(item23.name, "13");
                dialog.dismiss();
                break;
            case 23:
                chsang11 context24 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item24 = (Chsang11StudentItem) this.holder.item;
                // Index 23 sends 14.
                context24.sendMacCheck(item24.name, "14");
                dialog.dismiss();
                break;
            case 24:
                chsang11 context25 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item25 = (Chsang11StudentItem) this.holder.item;
                // Index 24 sends 11.
                context25.sendMacCheck(item25.name, "11");
                dialog.dismiss();
                break;
            case 25:
                chsang11 context26 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item26 = (Chsang11StudentItem) this.holder.item;
                // Index 25 sends 14, the same code as index 23.
                context26.sendMacCheck(item26.name, "14");
                dialog.dismiss();
                break;
            case 26:
                chsang11 context27 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item27 = (Chsang11StudentItem) this.holder.item;
                // Index 26 sends 11, the same as index 24.
                context27.sendMacCheck(item27.name, "11");
                dialog.dismiss();
                break;
            case 27:
                chsang11 context28 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item28 = (Chsang11StudentItem) this.holder.item;
                // Index 27 sends 12.
                context28.sendMacCheck(item28.name, "12");
                dialog.dismiss();
                break;
            case 28:
                chsang11 context29 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item29 = (Chsang11StudentItem) this.holder.item;
                // Index 28 sends 13, the highest index with its own case.
                context29.sendMacCheck(item29.name, "13");
                dialog.dismiss();
                break;
            default:
                // Every other index, any value above 28 or any negative one, ends here and sends
                // 14.
                chsang11 context30 = (chsang11) ((AttendanceAdapter) this.holder.host).context;
                Chsang11StudentItem item30 = (Chsang11StudentItem) this.holder.item;
                context30.sendMacCheck(item30.name, "14");
                dialog.dismiss();
                break;
        }
    }
}
