/*
 * Wraps one MediaPlayer with flags recording whether a track is set, prepared and released, so
 * callers can decide whether to play, pause, reload or replace it. A track is loaded with
 * setAudio, then prepare starts asynchronous preparation and runs the callback when ready. destroy
 * releases the player for good.
 */
package zaldalio.roulette.game.additional;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class AudioPlayer {
    private final Context mContext;
    // TAG
    private static final String TAG = "AudioPlayer";

    private MediaPlayer mMediaPlayer;

    /**
     * isAudioSet is never cleared by reset or destroy, and isDestroyed never returns to false, so
     * a destroyed instance is replaced rather than reused.
     */
    private boolean isPrepared = false;
    private boolean isDestroyed = false;
    private boolean isAudioSet = false;

    public AudioPlayer(Context context) {
        this(context, 0);
    }

    public AudioPlayer(Context context, int resId) {
        this(context, resId, false);
    }

    public AudioPlayer(Context context, int resId, boolean looping) {
        mContext = context;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(looping);

        // The player made just above is released and replaced here with the same looping setting;
        // a resId of 0 leaves it without a track.
        initMediaPlayer(looping);

        if (resId != 0)
            setAudio(resId);
    }

    private void initMediaPlayer(boolean looping) {
        mMediaPlayer.release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(looping);
    }

    /**
     * Resets the player and builds an android.resource URI from the package name and resource id
     * as the source. A failed setDataSource is only logged, and the track still counts as set.
     */
    public void setAudio(int resId) {
        mMediaPlayer.reset();
        isPrepared = false;

        Uri audioUri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resId);
        try {
            mMediaPlayer.setDataSource(mContext, audioUri);
        } catch (IOException e) {
            Log.e(TAG, "setDataSource error: " + e.getMessage());
            e.printStackTrace();
        }
        isAudioSet = true;
    }

    /**
     * The callback runs on the player's prepared event, after isPrepared is set.
     */
    public void prepare(OnPreparedListener onPreparedListener) {
        mMediaPlayer.prepareAsync();
        mMediaPlayer.setOnPreparedListener((mediaPlayer) -> {
            isPrepared = true;
            onPreparedListener.onPrepared();
        });
    }

    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    public void play() {
        mMediaPlayer.start();
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public void reset() {
        mMediaPlayer.reset();
        isPrepared = false;
    }

    public void destroy() {
        mMediaPlayer.stop();
        mMediaPlayer.release();
        isDestroyed = true;
    }

    public boolean isPlayerDestroyed() {
        return isDestroyed;
    }

    public boolean isPlayerPrepared() {
        return isPrepared;
    }

    public boolean hasAudio() {
        return isAudioSet;
    }

    public interface OnPreparedListener {
        void onPrepared();
    }
}
