/*
 * Routes clicks on the phone screen by action code: 0 closes it, 1 and 2 open the member list or
 * phone search for a result, and every other code calls addFeaturePhones.
 */
package app.attendance;

import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.MemberList;
import com.lormeno.shu_abookn.NewPhone;
import com.lormeno.shu_abookn.SearchPhone;

public final class PhoneClickListener implements View.OnClickListener {
  public final int action;
  public final NewPhone phone;

  public PhoneClickListener(NewPhone phone, int action) {
    this.action = action;
    this.phone = phone;
  }

  @Override
  public final void onClick(final View view) {
    switch (action) {
      case 0:
        phone.finish();
        break;
      case 1:
        // The static pendingCount is a guard set to 1 before launching, so repeated taps open
        // nothing while it is nonzero.
        if (NewPhone.pendingCount == 0) {
          NewPhone.pendingCount = 1;
          Intent intent = new Intent(phone.getApplicationContext(), MemberList.class);
          // The member list gets the room number from NewPhone's static roomNo.
          intent.putExtra("roomno", NewPhone.roomNo);
          phone.startActivityForResult(intent, 0);
        }
        break;
      case 2:
        if (NewPhone.pendingCount == 0) {
          NewPhone.pendingCount = 1;
          Intent intent = new Intent(phone.getApplicationContext(), SearchPhone.class);
          phone.startActivityForResult(intent, 0);
        }
        break;
      case 3:
        phone.addFeaturePhones();
        break;
      default:
        phone.addFeaturePhones();
    }
  }
}
