/*
 * Drives the main menu screen. On creation it loads stored settings and the saved user, starts a
 * looping logo bob and wires three menu buttons. Each button plays a press animation and then
 * opens a dialog. The info, game and settings dialogs are gated on the stored privacy-policy flag,
 * which is re-read whenever the privacy dialog closes, so until it is true every button leads back
 * to that dialog. Background music lives in one AudioPlayer shared by the settings-dismiss handler
 * and the lifecycle callbacks; both read the "music" and "sound" flags from PersistenceStorage and
 * rebuild the player through a fresh instance when it throws.
 */
package zaldalio.roulette.game.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zaldalio.roulette.game.BuildConfig;
import zaldalio.roulette.game.R;
import zaldalio.roulette.game.additional.AudioPlayer;
import zaldalio.roulette.game.additional.PersistenceStorage;
import zaldalio.roulette.game.ads.AdManager;
import zaldalio.roulette.game.dialogs.GameDialog;
import zaldalio.roulette.game.dialogs.InfoDialog;
import zaldalio.roulette.game.dialogs.PrivacyPolicyDialog;
import zaldalio.roulette.game.dialogs.SettingsDialog;
import zaldalio.roulette.game.models.User;
import zaldalio.roulette.game.views.MainMenuButton;

import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Each dialog field holds at most one instance, so a second open while one is visible only
     * logs. The game, info and settings fields are nulled on dismiss so the next open builds a
     * fresh dialog, while the privacy dialog is kept and reshown.
     */
    private PrivacyPolicyDialog mPrivacyPolicyDialog;
    private GameDialog mGameDialog;
    private SettingsDialog mSettingsDialog;
    private InfoDialog mInfoDialog;
    /**
     * Refreshed from AdManager each time the game dialog closes; the user read from storage in
     * onCreate is handed to AdManager, not stored here.
     */
    private User mUser;
    private AudioPlayer mAudioPlayer;
    /**
     * Both audio flags start false and are loaded from storage, defaulting to true, in onResume
     * and again when the settings dialog closes.
     */
    private boolean isMusicEnabled = false;
    private boolean isSoundEnabled = false;
    /**
     * Set when a press animation starts and cleared once its zoom-out ends, so taps during the 500
     * ms press sequence are ignored and only one dialog opens per press.
     */
    boolean isAnimationPlaying = false;
    // if policy confirmed do not open again
    private boolean isPolicyConfirmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Storage must be initialised before the property reads below and before
        // User.getFromStorage.
        PersistenceStorage.init(MainActivity.this);
        ((TextView) findViewById(R.id.version_text_view)).setText("Ver: " + BuildConfig.VERSION_NAME);
        startLogoAnimation();
        // The player is created without a track; on the first onResume with music enabled,
        // hasAudio is false and playMenuMusic loads and starts the track.
        mAudioPlayer = new AudioPlayer(this);
        initMainButtons();
        // get privacy policy approved state
        isPolicyConfirmed = PersistenceStorage.getBooleanProperty("privacy_policy");
        // When the stored flag is false the policy dialog is shown right away.
        if (!isPolicyConfirmed) {
            openPrivacyDialog();
        }
        // init ad manager
        AdManager.getInstance();
        // A JSONException while reading the stored user is only logged, and AdManager gets no user
        // set here.
        try {
            User user = User.getFromStorage();
            AdManager.getInstance().setUser(user);
            Log.e(TAG, "User: " + AdManager.getInstance().getUser());
        } catch (JSONException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the policy dialog once and keeps it; it cannot be cancelled with back or an outside
     * tap. On every dismissal the flag is re-read, so a confirmation saved by the dialog unlocks
     * the other menu buttons, while a refusal shows a toast.
     */
    private void openPrivacyDialog() {
        if (mPrivacyPolicyDialog == null) {
            mPrivacyPolicyDialog = new PrivacyPolicyDialog(this);
            mPrivacyPolicyDialog.setCancelable(false);
            mPrivacyPolicyDialog.setOnDismissListener(di -> {
                // reinitialize
                isPolicyConfirmed = PersistenceStorage.getBooleanProperty("privacy_policy");

                if (!isPolicyConfirmed)
                    Toast.makeText(this, "Для игры необходимо согласиться с политикой конфиденциальности", Toast.LENGTH_SHORT).show();

            });
        }
        if (!mPrivacyPolicyDialog.isShowing())
            mPrivacyPolicyDialog.show();
        else
            Log.e(TAG, "Privacy policy dialog already showing!");
    }

    /**
     * Opens the game dialog, or the privacy dialog instead while the policy is unconfirmed; on
     * dismissal the user is pulled back from AdManager and the field is cleared.
     */
    private void openGameDialog() {
        if (!isPolicyConfirmed) {// policy not confirmed
            openPrivacyDialog();
            return;
        }
        if (mGameDialog == null) {
            mGameDialog = new GameDialog(this);
            mGameDialog.setOnDismissListener(di -> {
                mUser = AdManager.getInstance().getUser();
                // set null
                mGameDialog = null;
            });
        }
        if (!mGameDialog.isShowing())
            mGameDialog.show();
        else
            Log.e(TAG, "GameDialog already showed!");
    }

    /**
     * Same gating and one-at-a-time handling as openGameDialog, with the field cleared on
     * dismissal so each open creates a new InfoDialog.
     */
    private void openInfoDialog() {
        if (!isPolicyConfirmed) {// policy not confirmed
            openPrivacyDialog();
            return;
        }
        if (mInfoDialog == null) {
            mInfoDialog = new InfoDialog(this);
            mInfoDialog.setOnDismissListener(dialogInterface -> mInfoDialog = null);
        }
        if (!mInfoDialog.isShowing())
            mInfoDialog.show();
        else
            Log.e(TAG, "ProfileDialog already showed!");
    }

    /**
     * Unlike the other openers this one does not return after redirecting to the privacy dialog,
     * so the null check at the end is what skips showing while the policy is unconfirmed.
     */
    private void openSettingsDialog() {
        if (!isPolicyConfirmed) {// policy not confirmed
            openPrivacyDialog();
        } else if (mSettingsDialog == null) {
            mSettingsDialog = new SettingsDialog(this);
            // On close the audio flags are reloaded and applied at once: music on runs the full
            // track setup again, music off destroys the player.
            mSettingsDialog.setOnDismissListener(dialogInterface -> {
                mSettingsDialog = null;
                // музыка включена или выключена ?
                isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
                // звуки включены или выключены ?
                isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);

                try {
                    if (isMusicEnabled) {
                        playMenuMusic();
                    } else {
                        mAudioPlayer.destroy();
                    }
                } catch (IllegalStateException e) {
                    // If the existing player throws IllegalStateException, it is replaced by a
                    // fresh AudioPlayer and the chosen setting is applied to that one.
                    Log.e(TAG, "AudioPlayer error: " + e.getMessage());
                    mAudioPlayer = new AudioPlayer(MainActivity.this);
                    if (isMusicEnabled)
                        playMenuMusic();
                    else
                        mAudioPlayer.destroy();
                }
            });
        }
        if (mSettingsDialog != null) {
            if (!mSettingsDialog.isShowing())
                mSettingsDialog.show();
            else
                Log.e(TAG, "SettingsDialog already showed!");
        }
    }

    /**
     * One listener serves all three buttons and dispatches on the clicked view's id only after the
     * press animation: scale to 0.7 over 250 ms, back to 1 over 250 ms, then open the matching
     * dialog.
     */
    private void initMainButtons() {
        MainMenuButton infoButton = findViewById(R.id.info_button);
        MainMenuButton playButton = findViewById(R.id.play_button);
        MainMenuButton settingsButton = findViewById(R.id.settings_button);

        View.OnClickListener menuButtonClickListener = (view) -> {
            final int viewId = view.getId();
            if (!isAnimationPlaying) {
                // begin animation with zoomIn
                view.animate()
                        .scaleX(0.7f).scaleY(0.7f)
                        .setDuration(250L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // The guard flag is raised here, at animation start, and the click
                                // sound plays only if sound is enabled.
                                isAnimationPlaying = true;

                                if (isSoundEnabled)
                                    playClickSound();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // animate zoomOut
                                view.animate()
                                        .scaleX(1f).scaleY(1f)
                                        .setDuration(250L)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);

                                                // Cleared before dispatch so the next press is
                                                // accepted once this one has finished.
                                                isAnimationPlaying = false;

                                                if (viewId == R.id.info_button) {
                                                    openInfoDialog();
                                                } else if (viewId == R.id.play_button) {
                                                    openGameDialog();
                                                } else if (viewId == R.id.settings_button) {
                                                    openSettingsDialog();
                                                } else
                                                    Log.e(TAG, "Unknown ID: " + viewId);
                                            }
                                        }).start();
                            }
                        }).start();
            } else {
                Log.e(TAG, "Animation already playing!");
            }
        };

        infoButton.setOnClickListener(menuButtonClickListener);
        playButton.setOnClickListener(menuButtonClickListener);
        settingsButton.setOnClickListener(menuButtonClickListener);
    }

    /**
     * Moves the logo to +5 px over 1 s, then to -5 px over 1 s, and calls itself from the last
     * callback, so after the first leg from 0 the logo bobs with a 2 s period for as long as the
     * animations keep ending.
     */
    private void startLogoAnimation() {
        ImageView logoImageView = findViewById(R.id.logo_image_view);

        logoImageView.animate()
                .translationY(5f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        logoImageView.animate()
                                .translationY(-5f)
                                .setDuration(1000)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        startLogoAnimation();
                                    }
                                }).start();
                    }
                }).start();
    }

    /* music */

    public void playMenuMusic() {
        // A missing player is created first. The menu track is then set, made looping and started
        // once async preparation finishes; if any step throws, the player is replaced with a new
        // one and the whole setup is retried on it.
        if (mAudioPlayer == null)
            mAudioPlayer = new AudioPlayer(this);
        try {
            mAudioPlayer.setAudio(R.raw.game_music);
            mAudioPlayer.setLooping(true);
            mAudioPlayer.prepare(() -> mAudioPlayer.play());
        } catch (Exception e) {
            Log.e(TAG, "playMenuMusic error: " + e.getMessage());
            mAudioPlayer = new AudioPlayer(this);
            playMenuMusic();
        }
    }

    /**
     * Pause music
     */
    public void pauseMenuMusic() {
        // Skipped when no track was ever set on the player.
        if (mAudioPlayer != null) {
            if (mAudioPlayer.hasAudio())
                mAudioPlayer.pause();
        }
    }

    /**
     * Resume music
     */
    public void resumeMenuMusic() {
        // Same check as pauseMenuMusic; MediaPlayer.start after a pause continues from the paused
        // position.
        if (mAudioPlayer != null) {
            if (mAudioPlayer.hasAudio())
                mAudioPlayer.play();
        }
    }

    /**
     * Each click creates its own MediaPlayer so clicks do not share a player with the music or
     * with each other; the player resets and releases itself on completion or on error.
     */
    public void playClickSound() {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
        mp.setOnCompletionListener((mediaPlayer) -> {
            mediaPlayer.reset();
            mediaPlayer.release();
        });
        mp.setOnErrorListener((mediaPlayer, what, extra) -> {
            mediaPlayer.reset();
            mediaPlayer.release();
            Log.e(TAG, "Error: " + what + " / " + extra);
            // Returning true marks the error as handled, so the completion listener is not also
            // called.
            return true;
        });
        mp.start();
    }

    /* Lifecycle */

    @Override
    protected void onResume() {
        // Runs on first start and on every return; the audio flags are re-read from storage each
        // time, with music and sound defaulting to true.
        super.onResume();
        // let the window extend beyond the screen bounds
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // get updated data
        isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
        isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);

        // With music enabled, nothing happens while the game dialog is showing. Otherwise a player
        // without a track gets the full setup, a live player resumes, and a destroyed one goes to
        // playMenuMusic, whose catch replaces it if setup on the released player throws.
        if (isMusicEnabled) {
            if (mGameDialog != null && mGameDialog.isShowing()) {
                return;
            }
            if (!mAudioPlayer.hasAudio())
                playMenuMusic();
            else if (!mAudioPlayer.isPlayerDestroyed())
                mAudioPlayer.play();
            else
                playMenuMusic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is skipped when music is disabled or the player is already destroyed, so a
        // released MediaPlayer is not called again.
        if (isMusicEnabled) {
            if (!mAudioPlayer.isPlayerDestroyed())
                mAudioPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the music player on teardown under the same two conditions as onPause.
        if (isMusicEnabled) {
            if (!mAudioPlayer.isPlayerDestroyed())
                mAudioPlayer.destroy();
        }
    }
}
