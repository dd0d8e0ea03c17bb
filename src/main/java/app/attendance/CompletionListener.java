/*
 * Releases each MediaPlayer as soon as its playback completes, freeing its resources.
 */
package app.attendance;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer player) {
        player.release();
    }
}
