package app.attendance;

import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.HNoticeWrite;
import com.lormeno.shu_abookn.hNoticeView;

/**
 * 공지 화면 클릭 리스너
 * - mode 0: 액티비티 종료
 * - 그 외: 공지 글쓰기 화면 이동
 */
public final class NoticeClickListener implements View.OnClickListener {

    public final hNoticeView activity;
    public final int mode;

    public NoticeClickListener(hNoticeView activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 closes the screen and every other value opens the writer.
        switch (mode) {
            case 0: {
                // mode 0: 액티비티 종료
                activity.finish();
            }
            break;
            default: {
                // 그 외: 공지 글쓰기 화면 이동
                Intent writeIntent = new Intent(activity.getApplicationContext(), HNoticeWrite.class);
                // noticeNum is read from the static field at click time, not when the listener is
                // built.
                writeIntent.putExtra("notice_num", hNoticeView.noticeNum);
                activity.startActivity(writeIntent);
            }
            break;
        }
    }
}
