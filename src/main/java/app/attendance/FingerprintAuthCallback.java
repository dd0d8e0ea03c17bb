/*
 * Fingerprint callback that shows each result on the activity held in context. Help, error and
 * failure text appears in the theme's error colour. Success switches to the accent colour, shows
 * the check icon, plays the default notification sound and broadcasts the outcome inside the app.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormeno.shu_abookn.R;
import androidx.appcompat.widget.ThemeUtils;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    /**
     * Must be an Activity and set before any callback fires, since showResult casts it and looks
     * up R.id.message and R.id.image in it.
     */
    public Context context;

    // 인증 결과 메시지를 표시하고, 성공하면 알림음을 울리고 결과를 브로드캐스트한다.
    public final void showResult(String message, boolean isSuccess) {
        Activity activity = (Activity) context;
        TextView textView = activity.findViewById(R.id.message);
        ImageView imageView = activity.findViewById(R.id.image);

        textView.setText(message);

        if (!isSuccess) {  // 실패
            textView.setTextColor(ThemeUtils.getThemeAttrColor(context, R.attr.errorColor));
        } else { // 성공
            textView.setTextColor(ThemeUtils.getThemeAttrColor(context, R.attr.accentColor));
            imageView.setImageResource(R.drawable.ic_check);
            Ringtone notificationSound = RingtoneManager.getRingtone(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notificationSound.play();

            // setPackage limits the intent to this app's package, so only its own receivers for
            // this action get the extra check=ok.
            Intent intent = new Intent("com.lormeno.shu_abookn.twopass");
            intent.putExtra("check", "ok");
            intent.setPackage("com.lormeno.shu_abookn");
            activity.sendBroadcast(intent);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showResult("Error: " + helpString, false);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        showResult("인증 에러 발생" + errString, false);
    }

    @Override
    public void onAuthenticationFailed() {
        showResult("인증 실패", false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        showResult("지문인증이\n완료되었습니다.", true);
    }
}
