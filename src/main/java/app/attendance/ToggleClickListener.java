/*
 * Each instance is built with a kind that selects one reaction. It may keep a pair of checkboxes
 * opposite each other, show or hide a layout to match a checkbox, or flip one of four mode flags
 * in sangsenew and restyle its tab. The widgets are static fields of the screens, so a screen must
 * assign them before a click arrives. Several kinds, and any kind above 16, do nothing.
 */
package app.attendance;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.lormeno.shu_abookn.MyOptionSangse;
import com.lormeno.shu_abookn.MyOptionSangse2;
import com.lormeno.shu_abookn.SangseFilter;
import com.lormeno.shu_abookn.sangsenew;

/**
 * {@code MyOptionSangse}/{@code MyOptionSangse2}/{@code SangseFilter} 화면의
 * 체크박스·버튼 클릭 처리. kind 값으로 대상 뷰를 고른다.
 */
public final class ToggleClickListener implements View.OnClickListener {
  /**
   * Kinds 3, 5, 6, 7, 9, 10, 11 and 13 to 16 have an effect; 0, 1, 2, 4, 8, 12 and any other value
   * run an empty handler.
   */
  public final int kind;
  public ToggleClickListener(int kind) { this.kind = kind; }

  /**
   * For a CompoundButton such as a CheckBox, the click listener runs after the checked state has
   * toggled, so isChecked reads the new state.
   */
  @Override
  public final void onClick(View v) {
    switch (this.kind) {
      case 0:
        ignoreClickCase0(v);
        return;
      case 1:
        ignoreClickCase1(v);
        return;
      case 2:
        ignoreClickCase2(v);
        return;
      case 3: {
        // The partner box is set to the opposite of the clicked box, so exactly one of the pair
        // stays checked. Checking checkBoxOff unchecks checkBoxOn, and unchecking it checks
        // checkBoxOn again; case 5 mirrors this.
        if (MyOptionSangse.checkBoxOff.isChecked()) {
          MyOptionSangse.checkBoxOn.setChecked(false);
        } else {
          MyOptionSangse.checkBoxOn.setChecked(true);
        }
        return;
      }
      case 4:
        ignoreClickCase4(v);
        return;
      case 5: {
        if (MyOptionSangse.checkBoxOn.isChecked()) {
          MyOptionSangse.checkBoxOff.setChecked(false);
        } else {
          MyOptionSangse.checkBoxOff.setChecked(true);
        }
        return;
      }
      // Same pairing rule for the two option boxes of MyOptionSangse2, with case 9 as the mirror
      // image.
      case 6: {
        if (MyOptionSangse2.firstOptionBox.isChecked()) {
          MyOptionSangse2.secondOptionBox.setChecked(false);
        } else {
          MyOptionSangse2.secondOptionBox.setChecked(true);
        }
        return;
      }
      case 7: {
        if (MyOptionSangse2.volumeCheckBox.isChecked()) {
          MyOptionSangse2.volumeLayout.setVisibility(View.VISIBLE);
        } else {
          MyOptionSangse2.volumeLayout.setVisibility(View.GONE);
        }
        return;
      }
      case 8:
        ignoreClickCase8(v);
        return;
      case 9: {
        if (MyOptionSangse2.secondOptionBox.isChecked()) {
          MyOptionSangse2.firstOptionBox.setChecked(false);
        } else {
          MyOptionSangse2.firstOptionBox.setChecked(true);
        }
        return;
      }
      // noBeaconBox and beaconBox form an opposite pair, and beaconLayout is visible exactly when
      // beaconBox ends up checked. Case 11 applies the same rule from the other box.
      case 10: {
        if (MyOptionSangse2.noBeaconBox.isChecked()) {
          MyOptionSangse2.beaconBox.setChecked(false);
          MyOptionSangse2.beaconLayout.setVisibility(View.GONE);
        } else {
          MyOptionSangse2.beaconBox.setChecked(true);
          MyOptionSangse2.beaconLayout.setVisibility(View.VISIBLE);
        }
        return;
      }
      case 11: {
        if (MyOptionSangse2.beaconBox.isChecked()) {
          MyOptionSangse2.noBeaconBox.setChecked(false);
          MyOptionSangse2.beaconLayout.setVisibility(View.VISIBLE);
        } else {
          MyOptionSangse2.noBeaconBox.setChecked(true);
          MyOptionSangse2.beaconLayout.setVisibility(View.GONE);
        }
        return;
      }
      case 12: {
        Button target = SangseFilter.btn1;
        ignoreClickCase12(v);
        return;
      }
      case 13: {
        // The flag toggles between 1 and 0. A value of 1 becomes 0 with the off color and
        // background, and any other value, 0 included, becomes 1 with the on color and background.
        // Cases 14 to 16 repeat this for the other three tabs and flags.
        if (sangsenew.modeFlag1 == 1) {
          SangseFilter.tab1.setTextColor(Color.parseColor("#c6c6c6"));
          SangseFilter.tab1.setBackgroundResource(2131099903);
          sangsenew.modeFlag1 = 0;
        } else {
          SangseFilter.tab1.setTextColor(Color.parseColor("#6d7ce6"));
          SangseFilter.tab1.setBackgroundResource(2131099904);
          sangsenew.modeFlag1 = 1;
        }
        return;
      }
      case 14: {
        if (sangsenew.modeFlag2 == 1) {
          SangseFilter.tab2.setTextColor(Color.parseColor("#c6c6c6"));
          SangseFilter.tab2.setBackgroundResource(2131099903);
          sangsenew.modeFlag2 = 0;
        } else {
          SangseFilter.tab2.setTextColor(Color.parseColor("#6d7ce6"));
          SangseFilter.tab2.setBackgroundResource(2131099904);
          sangsenew.modeFlag2 = 1;
        }
        return;
      }
      case 15: {
        if (sangsenew.modeFlag3 == 1) {
          SangseFilter.tab3.setTextColor(Color.parseColor("#c6c6c6"));
          SangseFilter.tab3.setBackgroundResource(2131099903);
          sangsenew.modeFlag3 = 0;
        } else {
          SangseFilter.tab3.setTextColor(Color.parseColor("#6d7ce6"));
          SangseFilter.tab3.setBackgroundResource(2131099904);
          sangsenew.modeFlag3 = 1;
        }
        return;
      }
      case 16: {
        if (sangsenew.modeFlag4 == 1) {
          SangseFilter.tab4.setTextColor(Color.parseColor("#c6c6c6"));
          SangseFilter.tab4.setBackgroundResource(2131099903);
          sangsenew.modeFlag4 = 0;
        } else {
          SangseFilter.tab4.setTextColor(Color.parseColor("#6d7ce6"));
          SangseFilter.tab4.setBackgroundResource(2131099904);
          sangsenew.modeFlag4 = 1;
        }
        return;
      }
      default:
        ignoreClickDefault(v);
        return;
    }
  }

  // 클릭 시 아무 동작도 하지 않는 항목용
  private final void ignoreClickCase0(View v) {}

  private final void ignoreClickCase1(View v) {}

  private final void ignoreClickCase2(View v) {}

  private final void ignoreClickCase4(View v) {}

  private final void ignoreClickCase8(View v) {}

  private final void ignoreClickCase12(View v) {}

  private final void ignoreClickDefault(View v) {}
}
