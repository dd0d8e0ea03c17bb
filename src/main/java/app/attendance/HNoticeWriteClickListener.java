/*
 * Handles one button of the HNoticeWrite screen by the mode given at construction: 0 closes it, 1
 * opens the recipient search, and 2 sends the notice. Any other mode first disables the shared
 * send button and then sends.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.HNoticeWrite;
import com.lormeno.shu_abookn.hnoticesearch;

public final class HNoticeWriteClickListener implements View.OnClickListener {

    public final int mode;
    public final HNoticeWrite activity;

    public HNoticeWriteClickListener(HNoticeWrite parent, int mode) {
        this.mode = mode;
        this.activity = parent;
    }
    // 클릭 핸들러
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:{
                this.activity.finish();
                return;
            }
            case 1:{
                // 수신자 검색 버튼 동작
                HNoticeWrite parent = this.activity;
                Context ctx = parent.getApplicationContext();
                Intent i = new Intent(ctx, hnoticesearch.class);
                // Started for a result with request code 0, so the outcome comes back to
                // HNoticeWrite's onActivityResult.
                parent.startActivityForResult(i, 0);
                return;
            }
            case 2:{
                // 전송
                this.activity.sendNotice();
                return;
            }
            default:{
                // 버튼 비활성화 후 전송
                HNoticeWrite.sendButton.setEnabled(false);
                this.activity.sendNotice();
                return;
            }
        }
    }
}
