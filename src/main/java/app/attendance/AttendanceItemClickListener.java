/*
 * Handles a tap on a row of one of two student lists on the chsang screen and moves that student
 * to a new roll status. The mode picks the list: 0 reads absentlist_adapter, any other value reads
 * listSangAdapter. Each tap records both lists' scroll positions in chsang's static fields. It
 * then either passes the row id and status to activity.sendRollStatus, or writes the status and a
 * timestamp straight into the local xid_menu database and calls refreshList.
 */
package app.attendance;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lormeno.shu_abookn.chsang;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 출결 목록 항목 클릭 리스너
 * - mode 0: 선택한 항목의 rstatus를 "0"으로 변경
 * - 그 외: 선택한 항목의 rstatus를 "12"로 변경
 */
public final class AttendanceItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies db, check_count, sendRollStatus and refreshList; the list, adapter and counter
     * state is read from chsang's static fields instead.
     */
    public final chsang activity;
    /**
     * Fixed at construction, so one listener instance always serves the same list and target
     * status.
     */
    public final int mode;

    public AttendanceItemClickListener(chsang activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        switch (mode) {
            case 0: {
                // A tap is ignored while the adapter has not been set.
                if (chsang.absentlist_adapter != null) {
                    ChsangStudentItem item = (ChsangStudentItem) chsang.absentlist_adapter.getItem(position);
                    // fifthText must be a decimal integer string; anything else makes parseInt
                    // throw NumberFormatException out of the click handler.
                    int classDuration = Integer.parseInt(item.fifthText);

                    // Above 600 the row is updated whatever its current status: fifthText "601"
                    // skips the status filter below, while "600" goes through it.
                    if (classDuration > 600) {
                        chsang.absent_scroll_count = chsang.absentlist_list.getFirstVisiblePosition();
                        chsang.listSang_scroll_count = chsang.listSangList.getFirstVisiblePosition();

                        // The sendRollStatus path is taken once check_count exceeds 9 or
                        // autoChange is anything but "1". For example, check_count 10 with
                        // autoChange "1" still calls sendRollStatus. A null autoChange throws
                        // here.
                        if (activity.check_count > 9 || !chsang.autoChange.equals("1")) {
                            activity.sendRollStatus(item.firstText, "0");
                        } else {
                            // 데이터베이스 업데이트
                            activity.db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                            // 날짜와 시간
                            Date now = new Date(System.currentTimeMillis());
                            // java.sql.Date is a java.util.Date, so SimpleDateFormat accepts it;
                            // the Korean characters are not pattern letters and are copied as
                            // literal text.
                            String dateStr = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(now);
                            String timeStr = new SimpleDateFormat("HH시 mm분", Locale.KOREA).format(now);

                            String query = "update roll_book_user2 set rstatus=\"0\",rdate=?,rtime=? where rno=? and rid=?";

                            chsang.rno_no = item.firstText;
                            activity.db.execSQL(query,
                                    new Object[]{dateStr, timeStr, String.valueOf(chsang.rollNo), item.firstText});
                            activity.db.close();

                            activity.refreshList();
                            // On this local path send_event_cnt rises by two per tap, once here
                            // and once after the if/else; the sendRollStatus path adds one.
                            chsang.send_event_cnt++;
                        }
                        chsang.send_event_cnt++;
                    } else {
                        String status = item.fourthText;

                        // 상태가 2 또는 22이면 아무 작업도 하지 않음
                        if (status.equals("2") || status.equals("22")) {
                            // Rows whose status is already "2" or "22" are left untouched: no
                            // scroll capture, no update and no counter change.
                            return;
                        }

                        chsang.absent_scroll_count = chsang.absentlist_list.getFirstVisiblePosition();
                        chsang.listSang_scroll_count = chsang.listSangList.getFirstVisiblePosition();

                        if (activity.check_count > 9 || !chsang.autoChange.equals("1")) {
                            activity.sendRollStatus(item.firstText, "0");
                        } else {
                            // 로컬 데이터 업데이트
                            activity.db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                            // 날짜와 시간
                            Date now = new Date(System.currentTimeMillis());
                            String dateStr = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(now);
                            String timeStr = new SimpleDateFormat("HH시 mm분", Locale.KOREA).format(now);

                            String query = "update roll_book_user2 set rstatus=\"0\",rdate=?,rtime=? where rno=? and rid=?";

                            chsang.rno_no = item.firstText;
                            activity.db.execSQL(query,
                                    new Object[]{dateStr, timeStr, String.valueOf(chsang.rollNo), item.firstText});
                            activity.db.close();

                            activity.refreshList();
                            chsang.send_event_cnt++;
                        }
                        chsang.send_event_cnt++;
                    }
                }
            }
            break;
            default: {
                // 그 외: 상태를 12로 변경
                if (chsang.listSangAdapter != null) {
                    // Unlike mode 0 there is neither a fifthText threshold nor a status filter;
                    // every tap on a non-null adapter changes the row.
                    ChsangStudentItem item = (ChsangStudentItem) chsang.listSangAdapter.getItem(position);

                    chsang.absent_scroll_count = chsang.absentlist_list.getFirstVisiblePosition();
                    chsang.listSang_scroll_count = chsang.listSangList.getFirstVisiblePosition();

                    if (activity.check_count > 9 || !chsang.autoChange.equals("1")) {
                        activity.sendRollStatus(item.firstText, "12");
                    } else {
                        // 로컬 데이터 업데이트
                        activity.db = activity.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

                        // 날짜와 시간
                        Date now = new Date(System.currentTimeMillis());
                        String dateStr = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(now);
                        String timeStr = new SimpleDateFormat("HH시 mm분", Locale.KOREA).format(now);
                        String query = "update roll_book_user2 set rstatus=\"12\",rdate=?,rtime=? where rno=? and rid=?";

                        chsang.rno_no = item.firstText;
                        activity.db.execSQL(query,
                                new Object[]{dateStr, timeStr, String.valueOf(chsang.rollNo), item.firstText});
                        activity.db.close();

                        activity.refreshList();
                    }
                    // Here send_event_cnt rises by exactly one per tap on either path.
                    chsang.send_event_cnt++;
                }
            }
            break;
        }
    }
}
