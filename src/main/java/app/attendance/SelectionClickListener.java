/*
 * Click handler for SugangFragment controls, with the mode passed at construction picking the
 * action. Modes 0 to 3 each open a DatePickerDialog preset to the fragment's state Calendar, and
 * report the chosen date to a DatePickerListener tagged 4 to 7 respectively. Mode 4 refreshes the
 * week view. Any other mode gathers the checked sessions and opens gongil with their week info
 * numbers.
 */
package app.attendance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.gongil;

import java.util.ArrayList;
import java.util.Calendar;

public final class SelectionClickListener implements View.OnClickListener {
    private final int mode;
    private final SugangFragment fragment;

    public SelectionClickListener(SugangFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
        case 0: {
            SugangFragment sf5 = fragment;
            // state is cast to Calendar, so it must hold one. Calendar.MONTH is zero-based, which
            // is also what DatePickerDialog takes.
            DatePickerDialog __ = new DatePickerDialog(sf5.getContext(),  new DatePickerListener(4), ((Calendar) sf5.state).get(Calendar.YEAR), ((Calendar) sf5.state).get(Calendar.MONTH), ((Calendar) sf5.state).get(Calendar.DAY_OF_MONTH));
            __.show();

            break;
        }

        case 1: {
            SugangFragment sf6 = fragment;
            DatePickerDialog __ = new DatePickerDialog(sf6.getContext(),  new DatePickerListener(5), ((Calendar) sf6.state).get(Calendar.YEAR), ((Calendar) sf6.state).get(Calendar.MONTH), ((Calendar) sf6.state).get(Calendar.DAY_OF_MONTH));
            __.show();

            break;
        }

        case 2: {
            SugangFragment sf7 = fragment;
            DatePickerDialog __ = new DatePickerDialog(sf7.getContext(),  new DatePickerListener(6), ((Calendar) sf7.state).get(Calendar.YEAR), ((Calendar) sf7.state).get(Calendar.MONTH), ((Calendar) sf7.state).get(Calendar.DAY_OF_MONTH));
            __.show();

            break;
        }

        case 3: {
            SugangFragment sf8 = fragment;
            DatePickerDialog __ = new DatePickerDialog(sf8.getContext(),  new DatePickerListener(7), ((Calendar) sf8.state).get(Calendar.YEAR), ((Calendar) sf8.state).get(Calendar.MONTH), ((Calendar) sf8.state).get(Calendar.DAY_OF_MONTH));
            __.show();

            break;
        }

        case 4: {
            fragment.refreshWeekView();

            break;
        }

        default: {
            SugangFragment sf = fragment;
			final ArrayList<String> str=new ArrayList<String>();
			int r=0;
			// checkedFlags and weekList are read by the same index, so weekList needs at least as
			// many entries as checkedFlags. For example, flags {true, false, true} collect the
			// weekInfoNum of items 0 and 2, and r ends at 2.
			for(int i=0;i<SugangFragment.checkedFlags.length;i++){
				if(SugangFragment.checkedFlags[i]){
					str.add(((RecordItem) SugangFragment.weekList.get(i)).weekInfoNum);
					r++;
				}
			}

			Intent intent = new Intent(sf.getActivity().getBaseContext(), gongil.class);
			// r always equals str.size(), so the array is filled exactly. With nothing checked, an
			// empty array is sent under rnolist.
			intent.putExtra("rnolist", str.toArray(new String[r]));
			sf.startActivity(intent);

            break;
        }
        }
    }
}
