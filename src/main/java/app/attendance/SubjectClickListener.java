/*
 * Opens the sangsesub screen for one student row and passes along the timetable of the class that
 * sangse currently shows. Each click looks up the sdcode of sangse.classId in roll_book_subject.
 * It then loads every rollbook row with that sdcode, ordered by sstarttime, into two index-aligned
 * arrays of class codes and display times. These go into the Intent together with the student's
 * userId and rno and the static category and className of sangse. Mode 0 also records the list
 * position before the queries and sends no edit extra, while every other mode sends edit "0".
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lormeno.shu_abookn.sangse;
import com.lormeno.shu_abookn.sangsesub;
import app.util.RequestHelper;

/**
 * holder.host must be a sangse instance, since every branch casts it and a ClassCastException
 * follows otherwise.
 */
public final class SubjectClickListener implements View.OnClickListener {

    /**
     * Mode 0 is the only value without the edit extra; 1, 2 and every other value run the same
     * steps.
     */
    public final int mode;
    public final NoticeAdapter holder;
    /**
     * Supplies only the uid and rno extras; the class data comes from static fields of sangse, so
     * it reflects whatever class that screen last set.
     */
    public final SangseStudentItem student;

    public SubjectClickListener(NoticeAdapter holder, SangseStudentItem student, int mode)
    {
        super();
        this.mode = mode;
        this.holder = holder;
        this.student = student;
    }

    @Override public void onClick(View view)
    {
        switch (mode)
        {
            case 0:
            {
                 // The first visible list position is written to the static sangse.encodedCode
                 // here, before the database work, and again just before the Intent is built.
                 sangse.encodedCode = sangse.listView.getFirstVisiblePosition();
                 sangse host = (sangse) this.holder.host;
                 // classCodes and classTimes stay null when there is no sdcode row or no rollbook
                 // row, and the null arrays are still put into the Intent.
                 String[] classCodes = null;
                 SQLiteDatabase database = host.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                 // The first query maps the selected class id to its sdcode; column 0 of its
                 // current row is spliced into the second query.
                 Cursor cursor = RequestHelper.queryFirst(new StringBuilder("select sdcode from roll_book_subject where scode='"),
                         sangse.classId, "'", database, null);
                 String[] classTimes;
                 if (cursor.getCount() > 0) {
                    // Rows come back ordered by sstarttime, so index i of both arrays describes
                    // the same row and the earliest period comes first.
                    Cursor subjectCursor = database.rawQuery(RequestHelper.appendColumnToString(cursor, 0,
                            new StringBuilder("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode='"),
                            "' order by sstarttime"), null);
                    subjectCursor.moveToFirst();
                    if (subjectCursor.getCount() > 0) {
                        // Both arrays are sized from getCount, and after moveToFirst the loop
                        // advances the cursor once per index, so each row is read exactly once.
                        classCodes = new String[subjectCursor.getCount()];
                        classTimes = new String[subjectCursor.getCount()];
                        for (int index = 0; index < subjectCursor.getCount(); index++) {
                            classCodes[index] = subjectCursor.getString(0);
                            StringBuilder startBuilder = new StringBuilder();
                            // The argument sets (1, 0, 2) and (1, 2, 4), with ":" appended between
                            // them, take the first two and next two characters of sstarttime: a
                            // stored 0930 gives 09 and 30.
                            RequestHelper.appendColumnRange(subjectCursor, 1, 0, 2, startBuilder);
                            String startTime = RequestHelper.appendColumnRangeToString(subjectCursor, 1, 2, 4, startBuilder.append(":"));
                            StringBuilder endBuilder = new StringBuilder();
                            // sendtime, column 2, is split the same way, and RequestHelper.d
                            // receives the start text, " ~ " and the end text for this row.
                            RequestHelper.appendColumnRange(subjectCursor, 2, 0, 2, endBuilder);
                            classTimes[index] = RequestHelper.d(startTime, " ~ ",
                                    RequestHelper.appendColumnRangeToString(subjectCursor, 2, 2, 4, endBuilder.append(":")));
                            subjectCursor.moveToNext();
                        }
                    } else {
                        classTimes = null;
                    }
                    subjectCursor.close();
                 } else {
                    classTimes = null;
                 }
                 Integer.toString(sangse.encodedCode = sangse.listView.getFirstVisiblePosition());
                 Intent intent = new Intent(host.getApplicationContext(), sangsesub.class);
                 intent.putExtra("gubun", sangse.category);
                 intent.putExtra("uid", this.student.userId);
                 intent.putExtra("rno", this.student.rno);
                 intent.putExtra("classname", sangse.className);
                 // sclass and stime are String arrays of equal length, or both null.
                 intent.putExtra("sclass", classCodes);
                 intent.putExtra("stime", classTimes);
                 host.startActivity(intent);
                 // The lookup cursor and the database stay open until the Intent is sent; the
                 // subject cursor was already closed inside the branch that opened it.
                 cursor.close();
                 database.close();
                 break;
            }
            case 1:
            {
                 // Same lookup as mode 0, but without the early write of the scroll position; the
                 // position is stored once, at the later assignment.
                 sangse host = (sangse) this.holder.host;
                 String[] classCodes = null;
                 SQLiteDatabase database = host.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                 Cursor cursor = RequestHelper.queryFirst(new StringBuilder("select sdcode from roll_book_subject where scode='"),
                         sangse.classId, "'", database, null);
                 String[] classTimes;
                 if (cursor.getCount() > 0) {
                    // A class id with no roll_book_subject row skips this query and leaves both
                    // arrays null.
                    Cursor subjectCursor = database.rawQuery(RequestHelper.appendColumnToString(cursor, 0,
                            new StringBuilder("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode='"),
                            "' order by sstarttime"), null);
                    subjectCursor.moveToFirst();
                    if (subjectCursor.getCount() > 0) {
                        classCodes = new String[subjectCursor.getCount()];
                        classTimes = new String[subjectCursor.getCount()];
                        for (int index = 0; index < subjectCursor.getCount(); index++) {
                            classCodes[index] = subjectCursor.getString(0);
                            StringBuilder startBuilder = new StringBuilder();
                            RequestHelper.appendColumnRange(subjectCursor, 1, 0, 2, startBuilder);
                            // The start time is built from characters 0-2 and 2-4 of sstarttime,
                            // the same as in mode 0.
                            String startTime = RequestHelper.appendColumnRangeToString(subjectCursor, 1, 2, 4, startBuilder.append(":"));
                            StringBuilder endBuilder = new StringBuilder();
                            RequestHelper.appendColumnRange(subjectCursor, 2, 0, 2, endBuilder);
                            classTimes[index] = RequestHelper.d(startTime, " ~ ",
                                    RequestHelper.appendColumnRangeToString(subjectCursor, 2, 2, 4, endBuilder.append(":")));
                            subjectCursor.moveToNext();
                        }
                    } else {
                        classTimes = null;
                    }
                    subjectCursor.close();
                 } else {
                    classTimes = null;
                 }
                 // The first visible position is stored in sangse.encodedCode just before the
                 // Intent is built.
                 Integer.toString(sangse.encodedCode = sangse.listView.getFirstVisiblePosition());
                 Intent intent = new Intent(host.getApplicationContext(), sangsesub.class);
                 intent.putExtra("gubun", sangse.category);
                 intent.putExtra("uid", this.student.userId);
                 intent.putExtra("rno", this.student.rno);
                 intent.putExtra("classname", sangse.className);
                 intent.putExtra("sclass", classCodes);
                 intent.putExtra("stime", classTimes);
                 // edit is put as the String "0", not as an int, so it is read back as a string
                 // extra.
                 intent.putExtra("edit", "0");
                 host.startActivity(intent);
                 cursor.close();
                 database.close();
                 break;
            }
            case 2:
            {
                 // Runs the same steps as mode 1, including the edit extra.
                 sangse host = (sangse) this.holder.host;
                 String[] classCodes = null;
                 SQLiteDatabase database = host.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                 Cursor cursor = RequestHelper.queryFirst(new StringBuilder("select sdcode from roll_book_subject where scode='"),
                         sangse.classId, "'", database, null);
                 String[] classTimes;
                 if (cursor.getCount() > 0) {
                    Cursor subjectCursor = database.rawQuery(RequestHelper.appendColumnToString(cursor, 0,
                            new StringBuilder("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode='"),
                            "' order by sstarttime"), null);
                    subjectCursor.moveToFirst();
                    // When the sdcode exists but no row has sgubun 'rollbook', getCount is 0 and
                    // the arrays stay null, while the lookup cursor is still closed after
                    // startActivity.
                    if (subjectCursor.getCount() > 0) {
                        classCodes = new String[subjectCursor.getCount()];
                        classTimes = new String[subjectCursor.getCount()];
                        for (int index = 0; index < subjectCursor.getCount(); index++) {
                            classCodes[index] = subjectCursor.getString(0);
                            StringBuilder startBuilder = new StringBuilder();
                            RequestHelper.appendColumnRange(subjectCursor, 1, 0, 2, startBuilder);
                            String startTime = RequestHelper.appendColumnRangeToString(subjectCursor, 1, 2, 4, startBuilder.append(":"));
                            StringBuilder endBuilder = new StringBuilder();
                            RequestHelper.appendColumnRange(subjectCursor, 2, 0, 2, endBuilder);
                            classTimes[index] = RequestHelper.d(startTime, " ~ ",
                                    RequestHelper.appendColumnRangeToString(subjectCursor, 2, 2, 4, endBuilder.append(":")));
                            subjectCursor.moveToNext();
                        }
                    } else {
                        classTimes = null;
                    }
                    // The subject cursor is closed inside this branch because it exists only when
                    // an sdcode was found.
                    subjectCursor.close();
                 } else {
                    classTimes = null;
                 }
                 Integer.toString(sangse.encodedCode = sangse.listView.getFirstVisiblePosition());
                 Intent intent = new Intent(host.getApplicationContext(), sangsesub.class);
                 intent.putExtra("gubun", sangse.category);
                 intent.putExtra("uid", this.student.userId);
                 intent.putExtra("rno", this.student.rno);
                 intent.putExtra("classname", sangse.className);
                 intent.putExtra("sclass", classCodes);
                 intent.putExtra("stime", classTimes);
                 intent.putExtra("edit", "0");
                 host.startActivity(intent);
                 cursor.close();
                 database.close();
                 break;
            }
            default:
            {
                 // Any mode other than 0, 1 and 2 runs this copy of the mode 1 steps.
                 sangse host = (sangse) this.holder.host;
                 String[] classCodes = null;
                 SQLiteDatabase database = host.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                 Cursor cursor = RequestHelper.queryFirst(new StringBuilder("select sdcode from roll_book_subject where scode='"),
                         sangse.classId, "'", database, null);
                 String[] classTimes;
                 if (cursor.getCount() > 0) {
                    Cursor subjectCursor = database.rawQuery(RequestHelper.appendColumnToString(cursor, 0,
                            new StringBuilder("select scode,sstarttime,sendtime from roll_book_subject where sgubun='rollbook' and sdcode='"),
                            "' order by sstarttime"), null);
                    subjectCursor.moveToFirst();
                    if (subjectCursor.getCount() > 0) {
                        classCodes = new String[subjectCursor.getCount()];
                        classTimes = new String[subjectCursor.getCount()];
                        // Each pass stores the scode and the time text for the current row, then
                        // moves on, matching the loop in mode 0.
                        for (int index = 0; index < subjectCursor.getCount(); index++) {
                            classCodes[index] = subjectCursor.getString(0);
                            StringBuilder startBuilder = new StringBuilder();
                            RequestHelper.appendColumnRange(subjectCursor, 1, 0, 2, startBuilder);
                            String startTime = RequestHelper.appendColumnRangeToString(subjectCursor, 1, 2, 4, startBuilder.append(":"));
                            StringBuilder endBuilder = new StringBuilder();
                            RequestHelper.appendColumnRange(subjectCursor, 2, 0, 2, endBuilder);
                            classTimes[index] = RequestHelper.d(startTime, " ~ ",
                                    RequestHelper.appendColumnRangeToString(subjectCursor, 2, 2, 4, endBuilder.append(":")));
                            subjectCursor.moveToNext();
                        }
                    } else {
                        classTimes = null;
                    }
                    subjectCursor.close();
                 } else {
                    classTimes = null;
                 }
                 // The scroll position is recorded here, as in modes 1 and 2, after the queries
                 // have finished.
                 Integer.toString(sangse.encodedCode = sangse.listView.getFirstVisiblePosition());
                 Intent intent = new Intent(host.getApplicationContext(), sangsesub.class);
                 intent.putExtra("gubun", sangse.category);
                 intent.putExtra("uid", this.student.userId);
                 intent.putExtra("rno", this.student.rno);
                 intent.putExtra("classname", sangse.className);
                 intent.putExtra("sclass", classCodes);
                 intent.putExtra("stime", classTimes);
                 intent.putExtra("edit", "0");
                 host.startActivity(intent);
                 cursor.close();
                 // The database is closed last, once both cursors taken from it have been closed.
                 database.close();
            }
        }
    }
}
