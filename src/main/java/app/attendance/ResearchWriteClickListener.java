/*
 * Routes clicks from a ResearchWrite screen to closing it, opening hnoticesearch for a result, or
 * calling sendMessage, with the mode fixed at construction.
 */
package app.attendance;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lormeno.shu_abookn.ResearchWrite;
import com.lormeno.shu_abookn.hnoticesearch;

public final class ResearchWriteClickListener implements View.OnClickListener {

    public final int mode;
    public final ResearchWrite activity;

    public ResearchWriteClickListener(ResearchWrite parent, int mode) {
        this.mode = mode;
        this.activity = parent;
    }

    // 클릭 핸들러
    @Override
    public final void onClick(View view) {
        // 0 closes, 1 picks recipients, 2 sends, and any other value disables write before
        // sending.
        switch (mode) {
            case 0:{
                this.activity.finish();
                return;
            }
            case 1:{
                // 수신자 검색
                ResearchWrite parent = this.activity;
                Context ctx = parent.getApplicationContext();
                Intent i = new Intent(ctx, hnoticesearch.class);
                // Request code 0 identifies this search when its result comes back to
                // ResearchWrite's onActivityResult.
                parent.startActivityForResult(i, 0);
                return;
            }
            case 2:{
                // 전송
                this.activity.sendMessage();
                return;
            }
            default:{
                // 버튼 비활성화 후 전송
                ResearchWrite.write.setEnabled(false);
                this.activity.sendMessage();
                return;
            }
        }
    }
}
