/*
 * Turns each button click on the sub1 screen into one action chosen by actionId, reading and
 * writing sub1's static fields as shared state. Period buttons call updateButtonsForPeriod.
 * Actions 11 to 13 build per-class room and time lists and open sangsenew. Actions 14 to 16 build
 * the room list and open chsang, unless the server time state or the attendance method blocks
 * them. Action 8 asks for confirmation in a dialog, and action 9 opens NewPhone. The static fields
 * (selectedDrno, classIds, classGrid, startGrid, endGrid, optionValue1..12 and others) must
 * already be filled by sub1 before any click.
 */
package app.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.NewPhone;
import com.lormeno.shu_abookn.chsang;
import com.lormeno.shu_abookn.sangsenew;
import com.lormeno.shu_abookn.sub1;

public final class Sub1ClickListener implements View.OnClickListener {
    /**
     * The action code; see the switch below for each value.
     */
    public final int actionId;
    public final sub1 screen;

    /**
     * The arguments come in the order (screen, id), the reverse of the field order.
     */
    public Sub1ClickListener(sub1 sub1, int i) {
        this.actionId = i;
        this.screen = sub1;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context subActivity;
        String str;
        Intent intent;
        switch (this.actionId) {
            case 0:
                // Actions 0 to 6 select periods 10 to 16, so period = actionId + 10; for example
                // action 3 gives 13.
                this.screen.updateButtonsForPeriod(10);
                return;
            case 1:
                this.screen.updateButtonsForPeriod(11);
                return;
            case 2:
                this.screen.updateButtonsForPeriod(12);
                return;
            case 3:
                this.screen.updateButtonsForPeriod(13);
                return;
            case 4:
                this.screen.updateButtonsForPeriod(14);
                return;
            case 5:
                this.screen.updateButtonsForPeriod(15);
                return;
            case 6:
                this.screen.updateButtonsForPeriod(16);
                return;
            case 7:
                this.screen.finish();
                return;
            case 8:
                // A serverTimeState of 2 stops the action with a toast. Any other value goes on to
                // the dialog. Actions 14 to 16 use the same gate.
                int i = sub1.serverTimeState;
                sub1 sub12 = this.screen;
                if (i == 2) {
                    sub12.showToast(sub12.getText(2131492983).toString());
                    return;
                } else {
                    sub12.getText(2131492921).toString();
                    // The message is the current statusText followed by a resource string. Only
                    // the positive button continues, through DialogActionListener2; the negative
                    // button just closes the dialog.
                    new AlertDialog.Builder(sub12, AlertDialog.THEME_HOLO_LIGHT).setTitle("안내").setMessage(sub1.statusText.getText() + " " + sub12.getText(2131492984).toString()).setIcon(2131099954).setPositiveButton("확인", new DialogActionListener2(5, this)).setNegativeButton("취소", new DialogClickListener2(17)).show();
                    return;
                }
            case 9:
                subActivity = this.screen;
                // NewPhone receives only the selected week info number, under "roomno".
                intent = new Intent(subActivity.getApplicationContext(), NewPhone.class);
                intent.putExtra("roomno", sub1.selectedDrno);
                subActivity.startActivity(intent);
                return;
            case 10:
                this.screen.updateButtonsForPeriod(1);
                return;
            case 11:
                int i2 = 0;
                str = "";
                // An empty label on the first menu button means the action does nothing.
                if (sub1.menuButton1.getText().equals("")) {
                    return;
                }
                // With no class list, or only one class, the lists hold just the selected drno and
                // sub1.classTime.
                if (sub1.classIds == null || sub1.classIds.length <= 1) {
                    sub1.responseList = new String[]{sub1.selectedDrno};
                    sub1.responseList2 = new String[]{sub1.classTime};
                } else {
                    sub1.responseList = new String[sub1.classIds.length];
                    sub1.responseList2 = new String[sub1.classIds.length];
                    // Scans every row of classGrid for selectedDrno. i2 ends up as the column of
                    // the last match in any row, or 0 if none matches. That single column is then
                    // used for every row.
                    for (int i3 = 0; i3 < sub1.classIds.length; i3++) {
                        int i4 = 0;
                        while (true) {
                            String[][] strArr3 = sub1.classGrid;
                            if (i4 >= strArr3[i3].length) {
                                break;
                            }
                            if (strArr3[i3][i4].equals(sub1.selectedDrno)) {
                                i2 = i4;
                            }
                            i4++;
                        }
                    }
                    for (int i5 = 0; i5 < sub1.classIds.length; i5++) {
                        // Worked example: classGrid [["a","b"],["c","d"]] with selectedDrno "d"
                        // gives i2 = 1, so responseList = ["b","d"]. Every row needs at least i2 +
                        // 1 entries.
                        sub1.responseList[i5] = sub1.classGrid[i5][i2];
                        // startGrid and endGrid hold HHmm strings of at least four characters; for
                        // example "0900" and "1015" become "09:00~10:15". A shorter string throws
                        // StringIndexOutOfBoundsException.
                        sub1.responseList2[i5] = sub1.startGrid[i5][i2].substring(0, 2) + ":" + sub1.startGrid[i5][i2].substring(2, 4) + "~" + sub1.endGrid[i5][i2].substring(0, 2) + ":" + sub1.endGrid[i5][i2].substring(2, 4);
                    }
                }
                subActivity = this.screen;
                // If courseGubun contains "season_" anywhere, gubun becomes "season_chkch";
                // otherwise it is "chkch".
                if (sub1.courseGubun.indexOf("season_") != -1) {
                    str = "season_";
                }
                intent = new Intent(subActivity.getApplicationContext(), sangsenew.class);
                intent.putExtra("gubun", str + "chkch");
                intent.putExtra("classid", sub1.classId);
                intent.putExtra("classname", sub1.className);
                intent.putExtra("roomno", sub1.selectedDrno);
                // uid is "1" here, "2" in action 12 and "0" in action 13; the three actions are
                // otherwise identical.
                intent.putExtra("uid", "1");
                intent.putExtra("uname", "1");
                // srno and sclass both receive the same responseList array in this action.
                intent.putExtra("srno", sub1.responseList);
                intent.putExtra("sclass", sub1.responseList);
                // stime carries the formatted time ranges, one per entry of responseList.
                intent.putExtra("stime", sub1.responseList2);
                subActivity.startActivity(intent);
                return;
            // Same as action 11 but gated on the second menu button's label, and sends uid "2".
            case 12:
                int i6 = 0;
                str = "";
                // An empty label on this button skips the action.
                if (sub1.menuButton2.getText().equals("")) {
                    return;
                }
                if (sub1.classIds == null || sub1.classIds.length <= 1) {
                    sub1.responseList = new String[]{sub1.selectedDrno};
                    sub1.responseList2 = new String[]{sub1.classTime};
                } else {
                    sub1.responseList = new String[sub1.classIds.length];
                    sub1.responseList2 = new String[sub1.classIds.length];
                    for (int i7 = 0; i7 < sub1.classIds.length; i7++) {
                        int i8 = 0;
                        while (true) {
                            String[][] strArr6 = sub1.classGrid;
                            if (i8 >= strArr6[i7].length) {
                                break;
                            }
                            if (strArr6[i7][i8].equals(sub1.selectedDrno)) {
                                i6 = i8;
                            }
                            i8++;
                        }
                    }
                    for (int i9 = 0; i9 < sub1.classIds.length; i9++) {
                        sub1.responseList[i9] = sub1.classGrid[i9][i6];
                        sub1.responseList2[i9] = sub1.startGrid[i9][i6].substring(0, 2) + ":" + sub1.startGrid[i9][i6].substring(2, 4) + "~" + sub1.endGrid[i9][i6].substring(0, 2) + ":" + sub1.endGrid[i9][i6].substring(2, 4);
                    }
                }
                subActivity = this.screen;
                if (sub1.courseGubun.indexOf("season_") != -1) {
                    str = "season_";
                }
                intent = new Intent(subActivity.getApplicationContext(), sangsenew.class);
                intent.putExtra("gubun", str + "chkch");
                intent.putExtra("classid", sub1.classId);
                intent.putExtra("classname", sub1.className);
                intent.putExtra("roomno", sub1.selectedDrno);
                intent.putExtra("uid", "2");
                intent.putExtra("uname", "1");
                intent.putExtra("srno", sub1.responseList);
                intent.putExtra("sclass", sub1.responseList);
                intent.putExtra("stime", sub1.responseList2);
                subActivity.startActivity(intent);
                return;
            // Same as action 11 but gated on the third menu button's label, and sends uid "0".
            case 13:
                int i10 = 0;
                str = "";
                if (sub1.menuButton3.getText().equals("")) {
                    return;
                }
                if (sub1.classIds == null || sub1.classIds.length <= 1) {
                    sub1.responseList = new String[]{sub1.selectedDrno};
                    sub1.responseList2 = new String[]{sub1.classTime};
                } else {
                    sub1.responseList = new String[sub1.classIds.length];
                    sub1.responseList2 = new String[sub1.classIds.length];
                    for (int i11 = 0; i11 < sub1.classIds.length; i11++) {
                        int i12 = 0;
                        while (true) {
                            String[][] strArr9 = sub1.classGrid;
                            if (i12 >= strArr9[i11].length) {
                                break;
                            }
                            if (strArr9[i11][i12].equals(sub1.selectedDrno)) {
                                i10 = i12;
                            }
                            i12++;
                        }
                    }
                    for (int i13 = 0; i13 < sub1.classIds.length; i13++) {
                        sub1.responseList[i13] = sub1.classGrid[i13][i10];
                        sub1.responseList2[i13] = sub1.startGrid[i13][i10].substring(0, 2) + ":" + sub1.startGrid[i13][i10].substring(2, 4) + "~" + sub1.endGrid[i13][i10].substring(0, 2) + ":" + sub1.endGrid[i13][i10].substring(2, 4);
                    }
                }
                subActivity = this.screen;
                if (sub1.courseGubun.indexOf("season_") != -1) {
                    str = "season_";
                }
                intent = new Intent(subActivity.getApplicationContext(), sangsenew.class);
                intent.putExtra("gubun", str + "chkch");
                intent.putExtra("classid", sub1.classId);
                intent.putExtra("classname", sub1.className);
                intent.putExtra("roomno", sub1.selectedDrno);
                intent.putExtra("uid", "0");
                intent.putExtra("uname", "1");
                intent.putExtra("srno", sub1.responseList);
                intent.putExtra("sclass", sub1.responseList);
                intent.putExtra("stime", sub1.responseList2);
                subActivity.startActivity(intent);
                return;
            case 14:
                // Starts the chsang path. Like actions 15 and 16, it stops with a toast when
                // serverTimeState is 2.
                int i14 = sub1.serverTimeState;
                sub1 sub13 = this.screen;
                if (i14 == 2) {
                    sub13.showToast(sub13.getText(2131492983).toString());
                    return;
                }
                int i15 = 0;
                // Here only responseList is rebuilt. responseList2 keeps whatever an earlier action
                // stored.
                if (sub1.classIds == null || sub1.classIds.length <= 1) {
                    sub1.responseList = new String[]{sub1.selectedDrno};
                } else {
                    sub1.responseList = new String[sub1.classIds.length];
                    // Unlike actions 11 to 13, each row is filled right after its own search. i15
                    // is not reset per row, so a row with no match reuses the column found in an
                    // earlier row. Example: classGrid [["a","b"],["c","x"]] with selectedDrno "b"
                    // gives ["b","x"].
                    for (int i16 = 0; i16 < sub1.classIds.length; i16++) {
                        int i17 = 0;
                        while (true) {
                            String[][] strArr10 = sub1.classGrid;
                            if (i17 >= strArr10[i16].length) {
                                break;
                            }
                            if (strArr10[i16][i17].equals(sub1.selectedDrno)) {
                                i15 = i17;
                            }
                            i17++;
                        }
                        sub1.responseList[i16] = sub1.classGrid[i16][i15];
                    }
                }
                // isAttendanceOpen's int result for the selected drno is sent as the string extra
                // "twochk".
                int checkSCBSVisibility = sub13.isAttendanceOpen(sub1.selectedDrno);
                Intent intent2 = new Intent(sub13.getApplicationContext(), chsang.class);
                str = "";
                if (sub1.courseGubun.indexOf("season_") != -1) {
                    str = "season_";
                }
                // gubun is "season_chkstart" for season courses and "chkstart" otherwise.
                intent2.putExtra("gubun", str + "chkstart");
                intent2.putExtra("cgubun", sub1.cgubunCode);
                intent2.putExtra("rno", sub1.selectedDrno);
                intent2.putExtra("classid", sub1.classId);
                intent2.putExtra("classname", sub1.className);
                intent2.putExtra("srno", sub1.responseList);
                // Here sclass receives the class id list itself, not responseList as in actions 11
                // to 13.
                intent2.putExtra("sclass", sub1.classIds);
                // auto is "1" for actions 14 and 15 and "0" for action 16. Actions 14 and 15 are
                // otherwise the same.
                intent2.putExtra("auto", "1");
                intent2.putExtra("twochk", Integer.toString(checkSCBSVisibility));
                Integer.toString(checkSCBSVisibility);
                // The twelve option values are passed through one to one as ovalue1..ovalue12.
                intent2.putExtra("ovalue1", sub1.optionValue1);
                intent2.putExtra("ovalue2", sub1.optionValue2);
                intent2.putExtra("ovalue3", sub1.optionValue3);
                intent2.putExtra("ovalue4", sub1.optionValue4);
                intent2.putExtra("ovalue5", sub1.optionValue5);
                intent2.putExtra("ovalue6", sub1.optionValue6);
                intent2.putExtra("ovalue7", sub1.optionValue7);
                intent2.putExtra("ovalue8", sub1.optionValue8);
                intent2.putExtra("ovalue9", sub1.optionValue9);
                intent2.putExtra("ovalue10", sub1.optionValue10);
                intent2.putExtra("ovalue11", sub1.optionValue11);
                intent2.putExtra("ovalue12", sub1.optionValue12);
                // The intent is built first, but it starts only when optionValue1 is neither "17"
                // nor "12". Those two values show a toast instead, the first saying the class is
                // online and to use weekly attendance status, the second that it uses beacon
                // check. A null optionValue1 throws NullPointerException here.
                if (sub1.optionValue1.equals("17")) {
                    sub13.showToast("온라인수업 입니다. 해당 메뉴를 사용할수 없습니다.\n출결정보 수정은 주차별 출결현황을 이용하세요");
                    return;
                } else if (sub1.optionValue1.equals("12")) {
                    sub13.showToast("비콘 출석체크 방식입니다. 해당 메뉴를 사용할수 없습니다.");
                    return;
                } else {
                    sub13.startActivity(intent2);
                    // refreshFlag is set to 1 only after chsang has actually been started, not on
                    // the blocked paths.
                    sub1.refreshFlag = 1;
                    return;
                }
            // Identical to action 14, including auto "1".
            case 15:
                int i18 = sub1.serverTimeState;
                sub1 sub14 = this.screen;
                if (i18 == 2) {
                    sub14.showToast(sub14.getText(2131492983).toString());
                    return;
                }
                int i19 = 0;
                if (sub1.classIds == null || sub1.classIds.length <= 1) {
                    sub1.responseList = new String[]{sub1.selectedDrno};
                } else {
                    sub1.responseList = new String[sub1.classIds.length];
                    for (int i20 = 0; i20 < sub1.classIds.length; i20++) {
                        int i21 = 0;
                        while (true) {
                            String[][] strArr11 = sub1.classGrid;
                            if (i21 >= strArr11[i20].length) {
                                break;
                            }
                            if (strArr11[i20][i21].equals(sub1.selectedDrno)) {
                                i19 = i21;
                            }
                            i21++;
                        }
                        sub1.responseList[i20] = sub1.classGrid[i20][i19];
                    }
                }
                // Same open-state check as action 14, passed as "twochk".
                int checkSCBSVisibility2 = sub14.isAttendanceOpen(sub1.selectedDrno);
                Intent intent3 = new Intent(sub14.getApplicationContext(), chsang.class);
                str = "";
                if (sub1.courseGubun.indexOf("season_") != -1) {
                    str = "season_";
                }
                intent3.putExtra("gubun", str + "chkstart");
                intent3.putExtra("cgubun", sub1.cgubunCode);
                intent3.putExtra("rno", sub1.selectedDrno);
                intent3.putExtra("classid", sub1.classId);
                intent3.putExtra("classname", sub1.className);
                intent3.putExtra("srno", sub1.responseList);
                intent3.putExtra("sclass", sub1.classIds);
                intent3.putExtra("auto", "1");
                intent3.putExtra("twochk", Integer.toString(checkSCBSVisibility2));
                intent3.putExtra("ovalue1", sub1.optionValue1);
                intent3.putExtra("ovalue2", sub1.optionValue2);
                intent3.putExtra("ovalue3", sub1.optionValue3);
                intent3.putExtra("ovalue4", sub1.optionValue4);
                intent3.putExtra("ovalue5", sub1.optionValue5);
                intent3.putExtra("ovalue6", sub1.optionValue6);
                intent3.putExtra("ovalue7", sub1.optionValue7);
                intent3.putExtra("ovalue8", sub1.optionValue8);
                intent3.putExtra("ovalue9", sub1.optionValue9);
                intent3.putExtra("ovalue10", sub1.optionValue10);
                intent3.putExtra("ovalue11", sub1.optionValue11);
                intent3.putExtra("ovalue12", sub1.optionValue12);
                // Same optionValue1 gate as action 14.
                if (sub1.optionValue1.equals("17")) {
                    sub14.showToast("온라인수업 입니다. 해당 메뉴를 사용할수 없습니다.\n출결정보 수정은 주차별 출결현황을 이용하세요");
                    return;
                } else if (sub1.optionValue1.equals("12")) {
                    sub14.showToast("비콘 출석체크 방식입니다. 해당 메뉴를 사용할수 없습니다.");
                    return;
                } else {
                    sub14.startActivity(intent3);
                    // Marked only after the launch, as in action 14.
                    sub1.refreshFlag = 1;
                    return;
                }
            // Same as action 14 except auto is "0".
            case 16:
                int i22 = sub1.serverTimeState;
                sub1 sub15 = this.screen;
                if (i22 == 2) {
                    sub15.showToast(sub15.getText(2131492983).toString());
                    return;
                }
                int i23 = 0;
                if (sub1.classIds == null || sub1.classIds.length <= 1) {
                    sub1.responseList = new String[]{sub1.selectedDrno};
                } else {
                    sub1.responseList = new String[sub1.classIds.length];
                    for (int i24 = 0; i24 < sub1.classIds.length; i24++) {
                        int i25 = 0;
                        while (true) {
                            String[][] strArr12 = sub1.classGrid;
                            if (i25 >= strArr12[i24].length) {
                                break;
                            }
                            if (strArr12[i24][i25].equals(sub1.selectedDrno)) {
                                i23 = i25;
                            }
                            i25++;
                        }
                        sub1.responseList[i24] = sub1.classGrid[i24][i23];
                    }
                }
                // Same open-state check as the other chsang actions.
                int checkSCBSVisibility3 = sub15.isAttendanceOpen(sub1.selectedDrno);
                Intent intent4 = new Intent(sub15.getApplicationContext(), chsang.class);
                str = "";
                if (sub1.courseGubun.indexOf("season_") != -1) {
                    str = "season_";
                }
                intent4.putExtra("gubun", str + "chkstart");
                intent4.putExtra("cgubun", sub1.cgubunCode);
                intent4.putExtra("rno", sub1.selectedDrno);
                intent4.putExtra("classid", sub1.classId);
                intent4.putExtra("classname", sub1.className);
                intent4.putExtra("srno", sub1.responseList);
                intent4.putExtra("sclass", sub1.classIds);
                intent4.putExtra("auto", "0");
                intent4.putExtra("twochk", Integer.toString(checkSCBSVisibility3));
                intent4.putExtra("ovalue1", sub1.optionValue1);
                intent4.putExtra("ovalue2", sub1.optionValue2);
                intent4.putExtra("ovalue3", sub1.optionValue3);
                intent4.putExtra("ovalue4", sub1.optionValue4);
                intent4.putExtra("ovalue5", sub1.optionValue5);
                intent4.putExtra("ovalue6", sub1.optionValue6);
                intent4.putExtra("ovalue7", sub1.optionValue7);
                intent4.putExtra("ovalue8", sub1.optionValue8);
                intent4.putExtra("ovalue9", sub1.optionValue9);
                intent4.putExtra("ovalue10", sub1.optionValue10);
                intent4.putExtra("ovalue11", sub1.optionValue11);
                intent4.putExtra("ovalue12", sub1.optionValue12);
                // Same optionValue1 gate as actions 14 and 15.
                if (sub1.optionValue1.equals("17")) {
                    sub15.showToast("온라인수업 입니다. 해당 메뉴를 사용할수 없습니다.\n출결정보 수정은 주차별 출결현황을 이용하세요");
                    return;
                } else if (sub1.optionValue1.equals("12")) {
                    sub15.showToast("비콘 출석체크 방식입니다. 해당 메뉴를 사용할수 없습니다.");
                    return;
                } else {
                    sub15.startActivity(intent4);
                    // Marked only after the launch.
                    sub1.refreshFlag = 1;
                    return;
                }
            case 17:
                // Actions 17 to 23 select periods 2 to 8, so period = actionId - 15; for example
                // action 20 gives 5.
                this.screen.updateButtonsForPeriod(2);
                return;
            case 18:
                this.screen.updateButtonsForPeriod(3);
                return;
            case 19:
                this.screen.updateButtonsForPeriod(4);
                return;
            case 20:
                this.screen.updateButtonsForPeriod(5);
                return;
            case 21:
                this.screen.updateButtonsForPeriod(6);
                return;
            case 22:
                this.screen.updateButtonsForPeriod(7);
                return;
            case 23:
                this.screen.updateButtonsForPeriod(8);
                return;
            // Any other actionId, including 24 and above or a negative value, selects period 9.
            default:
                this.screen.updateButtonsForPeriod(9);
                return;
        }
    }
}
