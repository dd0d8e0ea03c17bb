/*
 * Forwards text edits on a MyOptionSangse4 screen to its updateStatus method after each change,
 * while the before and after callbacks do nothing.
 */
package app.attendance;

import android.text.Editable;
import android.text.TextWatcher;

import com.lormeno.shu_abookn.MyOptionSangse4;

public final class OptionTextWatcher implements TextWatcher {
   /**
    * The mode selects a switch case, but every case in onTextChanged makes the same call, so any
    * value gives the same behaviour.
    */
   public final int mode;
   public final MyOptionSangse4 owner;

   public OptionTextWatcher(MyOptionSangse4 owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      switch(this.mode) {
      case 0:
      case 1:
      case 2:
      case 3:
      default:
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
      switch(this.mode) {
      case 0:
      case 1:
      case 2:
      case 3:
      default:
      }
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      switch(this.mode) {
      case 0:
         // Runs on each change once the field already holds the new characters, so the owner sees
         // the updated content.
         this.owner.updateStatus();
         break;
      case 1:
         this.owner.updateStatus();
         break;
      case 2:
         this.owner.updateStatus();
         break;
      case 3:
         this.owner.updateStatus();
         break;
      default:
         this.owner.updateStatus();
      }

   }
}
