/*
 * Runs a roulette wheel game inside a dialog, plus a second dialog that trades coins for chips. A
 * spin turns the wheel image to an end angle between 720 and 1079 degrees. It then maps the final
 * angle to one of 37 bands, shows that band's label, credits its value through User.rewardCoins
 * and refreshes the balance labels. The buy-chips button builds a new exchange dialog on each
 * click. There, a reward button and three exchange buttons each load an interstitial ad through
 * AdManager and credit chips or exchange only when the ad reports that the viewer waited. The
 * exchange buttons share a 30-second cooldown stamped in PersistenceStorage and shown by a
 * progress bar, and ad callbacks reach the views through one main-looper Handler.
 */
package zaldalio.roulette.game.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import zaldalio.roulette.game.R;
import zaldalio.roulette.game.activities.MainActivity;
import zaldalio.roulette.game.additional.AudioPlayer;
import zaldalio.roulette.game.additional.PersistenceStorage;
import zaldalio.roulette.game.ads.AdManager;
import zaldalio.roulette.game.ads.InterstitialAd;
import zaldalio.roulette.game.models.User;
import zaldalio.roulette.game.views.ExchangeButton;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;

/**
 * The context is cast to Activity and MainActivity in the ad callbacks, so the dialog must be
 * created with a MainActivity.
 */
public class GameDialog extends AppCompatDialog {
    private static final String TAG = "GameDialog";
    /**
     * Cooldown between exchanges, in milliseconds, compared with the time since the stored
     * "lastExchange" stamp.
     */
    private static final long EXCHANGE_WAITING_DELAY = 30 * 1000;
    private static final Random RANDOM = new Random();
    /**
     * Runs parallel to mSectors: index i is the value credited for band i. Both arrays have 37
     * entries, so one index serves both lookups.
     */
    private static final int[] mSectorsValue = new int[]{32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10, 5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26, 999};
    private static final String[] mSectors = new String[]{"32 монеты", "15 монет", "19 монет", "4 монеты", "21 монета", "2 монеты", "25 монет", "17 монет", "34 монеты", "6 монет", "27 монет", "13 монет", "36 монет", "11 монет", "30 монет", "8 монет", "23 монеты", "10 монет", "5 монет", "24 монеты", "16 монет", "33 монеты", "1 монета", "20 монет", "14 монет", "31 монета", "9 монет", "22 монеты", "18 монет", "29 монет", "7 монет", "28 монет", "12 монет", "35 монет", "3 монеты", "26 монет", "5 фишек"};
    /**
     * One band is 360/37 ≈ 9.73 degrees wide, so this half-width is ≈ 4.865. Band i spans
     * [HALF_SECTOR*(2i+1), HALF_SECTOR*(2i+3)), so band 0 starts at ≈ 4.86 and band 36 ends at ≈
     * 364.86.
     */
    private static final float HALF_SECTOR = 360f / 74f;
    /**
     * Ad callbacks go through this main-looper handler before they touch views or the activity's
     * music.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mActivityContext;
    private AudioPlayer mAudioPlayer;
    private TextView mCoinsTv;
    private TextView mChipsTv;
    private TextView mResultTv;
    private AppCompatButton mBuyChipsBtn;
    private AppCompatButton mSpinBtn;
    private ImageView mWheelIv;
    private User mUser;
    private boolean isMusicEnabled = false;
    /**
     * Read once in initGame; both sound methods check it before creating a player.
     */
    private boolean isSoundEnabled = false;
    /**
     * degree is the end angle of the last spin (720 to 1079 after any spin, 0 before the first).
     * degreeOld is the angle the current animation starts from.
     */
    private int degree = 0, degreeOld = 0;

    public GameDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Builds every view reference and listener here, so the dialog is ready to show when the
     * constructor returns.
     */
    public GameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mActivityContext = context;
        initDialog();
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void initDialog() {
        // The content must be set before the findViewById calls below, because each lookup
        // resolves against this layout.
        setContentView(R.layout.dialog_game);

        // This may be null; updateUser retries the lookup and dismisses the dialog if it is still
        // null.
        mUser = AdManager.getInstance().getUser();

        mCoinsTv = findViewById(R.id.coins_tv);
        mChipsTv = findViewById(R.id.chips_tv);

        mSpinBtn = findViewById(R.id.spin_btn);
        if (mSpinBtn != null) {
            // The listener uses mResultTv and mWheelIv, which are assigned further down. That
            // works because a click can only arrive after initDialog has finished.
            mSpinBtn.setOnClickListener(view -> {
                // Starting from the current resting angle modulo 360 keeps the wheel from jumping.
                // Example: a previous degree of 1000 starts the next spin at 280.
                degreeOld = degree % 360;
                // The end angle falls in 720..1079 while the start is 0..359, so each spin moves
                // forward between 361 and 1079 degrees.
                degree = RANDOM.nextInt(360) + 720;
                RotateAnimation rotateAnimation = new RotateAnimation(degreeOld, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(6000L);
                // Keeps the image at the end angle. Without it the wheel would snap back and no
                // longer match degreeOld on the next spin.
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Blocks closing the dialog mid-spin; updateUser makes it cancelable again
                        // once the result is applied.
                        setCancelable(false);
                        setEnableSpinButton(false);
                        mResultTv.setText("...");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // degree % 360 lies in 0..359, so sector ends up in 1..360. Example:
                        // degree 1000 gives 280 and sector 80, which lies in band 7 [≈72.97,
                        // ≈82.70) and yields the value 17.
                        int sectorDegrees = degree % 360;
                        int sector = 360 - sectorDegrees;
                        if (sector > 360 + HALF_SECTOR) {
                            Toast.makeText(mActivityContext, "Ошибка сектора: " + sector, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Band 0 starts at ≈ 4.86, so sectors 1 to 4 fit no band; adding 360 moves
                        // them into band 36 [≈355.14, ≈364.86). Example: sectorDegrees 358 gives
                        // sector 2, which becomes 362 and picks the last entry.
                        if (sector < 5) {
                            int oldSector = sector;
                            sector = 720 - sectorDegrees;
                            Log.e(TAG, "Sector < 5 (" + oldSector + ") changed to " + sector);
                        }
                        Log.e(TAG, "Sector: " + sector);

                        // The label and the value come from the same band search, so they always
                        // refer to the same index.
                        mResultTv.setText(getSector(sector));
                        int sectorValue = getSectorValue(sector);
                        try {
                            mUser.rewardCoins(sectorValue);
                        } catch (JSONException e) {
                            Log.e(TAG, "Reward coins user error: " + e.getMessage());
                            Toast.makeText(mActivityContext, "Reward coins user error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Refreshes the coin and chip labels, and restores cancelability and the
                        // spin button that were turned off at animation start.
                        updateUser();
                        playResultSound();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mWheelIv.startAnimation(rotateAnimation);
                // The click sound plays as the animation starts; the result sound follows in
                // onAnimationEnd.
                playClickSound();
            });
        } else {
            Log.e(TAG, "Spin button is null!");
        }

        mBuyChipsBtn = findViewById(R.id.buy_chips_btn);
        if (mBuyChipsBtn != null) {
            mBuyChipsBtn.setOnClickListener(view -> {
                // A new exchange dialog is built on every click. Whatever must survive between
                // openings (the reward button's visibility, the last exchange time) lives in
                // PersistenceStorage.
                AppCompatDialog dialog = new AppCompatDialog(mActivityContext);
                dialog.setContentView(R.layout.dialog_exchange);

                AppCompatButton rewardChipsBtn = dialog.findViewById(R.id.dialog_exchange_reward_chips_btn);
                if (rewardChipsBtn != null) {
                    // The stored value is a View visibility constant (VISIBLE or GONE), written
                    // on dismiss below. -1 means nothing has been stored yet and is treated as
                    // visible.
                    int buttonVisibility = PersistenceStorage.getIntProperty("rewardChipsButton");
                    if (buttonVisibility == -1) buttonVisibility = View.VISIBLE;

                    // If the button was hidden at the last dismiss, it reappears and is enabled 15
                    // seconds after this opening, not 15 seconds after the original hide.
                    if (buttonVisibility == View.GONE) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            rewardChipsBtn.setVisibility(View.VISIBLE);
                            rewardChipsBtn.setEnabled(true);
                        }, 15000);
                    }

                    rewardChipsBtn.setVisibility(buttonVisibility);
                    rewardChipsBtn.setOnClickListener(clickedView -> {
                        // Stays disabled until one of the ad callbacks re-enables it, so a second
                        // tap cannot start another load.
                        rewardChipsBtn.setEnabled(false);

                        Toast.makeText(mActivityContext, "Реклама загружается...", Toast.LENGTH_SHORT).show();
                        AdManager.getInstance().loadInterstitialAd((Activity) mActivityContext, new InterstitialAd.OnInterstitialAdListener() {
                            @Override
                            public void onInterstitialAdShowed() {
                                mHandler.post(() -> ((MainActivity) mActivityContext).pauseMenuMusic());
                                Log.e(TAG, "Interstitial ad showed!");
                            }

                            @Override
                            public void onInterstitialAdClosed(boolean waitingOver) {
                                // Chips are credited only when the ad reports that the viewer
                                // waited; every outcome then hides the button for 15 seconds.
                                if (waitingOver) {
                                    try {
                                        mUser.rewardChips();
                                    } catch (JSONException e) {
                                        Log.e(TAG, "Reward chips user error: " + e.getMessage());
                                        Toast.makeText(mActivityContext, "Reward chips user error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                    mHandler.post(() -> {
                                        updateUser();
                                        ((MainActivity) mActivityContext).resumeMenuMusic();
                                        rewardChipsBtn.setEnabled(true);

                                        // If the dialog is dismissed within these 15 seconds, GONE
                                        // is stored and the next opening applies its own 15-second
                                        // delay.
                                        rewardChipsBtn.setVisibility(View.GONE);
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> rewardChipsBtn.setVisibility(View.VISIBLE), 15000);
                                    });

                                } else {
                                    mHandler.post(() -> {
                                        ((MainActivity) mActivityContext).resumeMenuMusic();
                                        rewardChipsBtn.setEnabled(true);

                                        rewardChipsBtn.setVisibility(View.GONE);
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> rewardChipsBtn.setVisibility(View.VISIBLE), 15000);
                                        Toast.makeText(mActivityContext, "Вы не провели на экране с рекламой 5 секунд!", Toast.LENGTH_SHORT).show();
                                    });
                                }
                            }

                            @Override
                            public void onInterstitialAdFailed(Exception e) {
                                Log.e(TAG, "Interstitial ad failed: " + e.getMessage());

                                mHandler.post(() -> {
                                    Toast.makeText(mActivityContext, "Ошибка рекламы: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    ((MainActivity) mActivityContext).resumeMenuMusic();
                                    rewardChipsBtn.setEnabled(true);

                                    rewardChipsBtn.setVisibility(View.GONE);
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> rewardChipsBtn.setVisibility(View.VISIBLE), 15000);
                                });
                            }
                        });
                    });
                } else {
                    Log.e(TAG, "Reward chips btn is null!");
                }

                // Stores the visibility for the next opening. updateProgressIndicator replaces
                // this listener with one that also stops its countdown.
                dialog.setOnDismissListener(dialogInterface -> PersistenceStorage.addIntProperty("rewardChipsButton", rewardChipsBtn == null ? View.VISIBLE : rewardChipsBtn.getVisibility()));

                ExchangeButton exchangeButtonOne = dialog.findViewById(R.id.dialog_exchange_one_btn);
                ExchangeButton exchangeButtonFive = dialog.findViewById(R.id.dialog_exchange_five_btn);
                ExchangeButton exchangeButtonTen = dialog.findViewById(R.id.dialog_exchange_ten_btn);

                // Shared by the three exchange buttons; the clicked view's id selects the mode
                // passed to User.exchange.
                View.OnClickListener listener = clickedView -> {
                    Toast.makeText(mActivityContext, "Реклама загружается...", Toast.LENGTH_SHORT).show();

                    // All three buttons are disabled together so that only one ad load and
                    // exchange runs at a time. lockExchangeIfNeed enables them again once the
                    // cooldown has passed.
                    if (exchangeButtonOne != null) exchangeButtonOne.setEnabled(false);
                    if (exchangeButtonFive != null) exchangeButtonFive.setEnabled(false);
                    if (exchangeButtonTen != null) exchangeButtonTen.setEnabled(false);

                    final int mode;
                    // Modes 0, 1 and 2 belong to the one, five and ten buttons.
                    if (clickedView.getId() == R.id.dialog_exchange_one_btn) mode = 0;
                    else if (clickedView.getId() == R.id.dialog_exchange_five_btn) mode = 1;
                    else if (clickedView.getId() == R.id.dialog_exchange_ten_btn) mode = 2;
                    else {
                        Toast.makeText(mActivityContext, "Несуществующая кнопка?", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    AdManager.getInstance().loadInterstitialAd((Activity) mActivityContext, new InterstitialAd.OnInterstitialAdListener() {
                        @Override
                        public void onInterstitialAdShowed() {
                            Log.e(TAG, "Interstitial ad showed!");
                            mHandler.post(() -> ((MainActivity) mActivityContext).pauseMenuMusic());
                        }

                        @Override
                        public void onInterstitialAdClosed(boolean waitingOver) {
                            Log.e(TAG, "Interstitial ad closed with waiting: " + waitingOver);
                            if (waitingOver) {
                                try {
                                    // Any exception from the exchange is shown to the user, and
                                    // the cooldown stamp below is still written.
                                    mUser.exchange(mode);
                                    Toast.makeText(mActivityContext, "Вы успешно обменяли монеты на фишки", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Log.e(TAG, "Exchange error: " + e.getMessage());
                                    Toast.makeText(mActivityContext, "Exchange error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // The stamp is written in all three outcomes (waited, not waited,
                                // failed), so every ad attempt starts a 30-second cooldown.
                                PersistenceStorage.addLongProperty("lastExchange", System.currentTimeMillis());

                                mHandler.post(() -> {
                                    updateUser();
                                    ((MainActivity) mActivityContext).resumeMenuMusic();
                                    // Runs after the stamp is written, so it finds almost no
                                    // elapsed time, greys the buttons and starts the countdown.
                                    lockExchangeIfNeed(dialog);
                                });
                            } else {
                                PersistenceStorage.addLongProperty("lastExchange", System.currentTimeMillis());

                                mHandler.post(() -> {
                                    ((MainActivity) mActivityContext).resumeMenuMusic();
                                    Toast.makeText(mActivityContext, "Вы не провели на экране с рекламой 5 секунд!", Toast.LENGTH_SHORT).show();
                                    lockExchangeIfNeed(dialog);
                                });
                            }
                        }

                        @Override
                        public void onInterstitialAdFailed(Exception e) {
                            PersistenceStorage.addLongProperty("lastExchange", System.currentTimeMillis());

                            mHandler.post(() -> {
                                Toast.makeText(mActivityContext, "Ошибка рекламы: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                ((MainActivity) mActivityContext).resumeMenuMusic();
                                lockExchangeIfNeed(dialog);
                            });
                        }
                    });
                };

                // Applies a cooldown left over from an earlier exchange as soon as the dialog is
                // built, before the listeners are attached.
                lockExchangeIfNeed(dialog);

                if (exchangeButtonOne != null) exchangeButtonOne.setOnClickListener(listener);
                if (exchangeButtonFive != null) exchangeButtonFive.setOnClickListener(listener);
                if (exchangeButtonTen != null) exchangeButtonTen.setOnClickListener(listener);

                int width = getContext().getResources().getDisplayMetrics().widthPixels;
                // Seven ninths of the screen width; on a 1080-pixel-wide screen that is 840.
                int dialogWidth = (7 * width) / 9;

                dialog.show();
                // The size is applied after show(), with the height wrapping the content.
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            });
        } else {
            Log.e(TAG, "Buy chips btn is null!");
        }

        mResultTv = findViewById(R.id.result_tv);
        mWheelIv = findViewById(R.id.wheel_iv);

        initGame();
    }

    /**
     * With no stored stamp (-1), the buttons keep the state the layout gave them. Otherwise, less
     * than 30 seconds elapsed greys all three and starts the countdown, and 30 seconds or more
     * enables them. Example: a stamp 12 seconds old logs a wait of 18 and greys the buttons.
     */
    private void lockExchangeIfNeed(AppCompatDialog dialog) {
        long lastExchange = PersistenceStorage.getLongProperty("lastExchange");
        if (lastExchange != -1) {
            ExchangeButton exchangeButtonOne = dialog.findViewById(R.id.dialog_exchange_one_btn);
            ExchangeButton exchangeButtonFive = dialog.findViewById(R.id.dialog_exchange_five_btn);
            ExchangeButton exchangeButtonTen = dialog.findViewById(R.id.dialog_exchange_ten_btn);

            long delay = System.currentTimeMillis() - lastExchange;
            if (delay < EXCHANGE_WAITING_DELAY) {
                Log.e(TAG, "Wait time: " + (EXCHANGE_WAITING_DELAY - delay) / 1000);
                setExchangeButtonEnabled(exchangeButtonOne, false);
                setExchangeButtonEnabled(exchangeButtonFive, false);
                setExchangeButtonEnabled(exchangeButtonTen, false);
                updateProgressIndicator(dialog);
            } else {
                setExchangeButtonEnabled(exchangeButtonOne, true);
                setExchangeButtonEnabled(exchangeButtonFive, true);
                setExchangeButtonEnabled(exchangeButtonTen, true);
            }
        }
    }

    /**
     * Counts down only the part of the cooldown still left. The bar runs from 0 to 100 over that
     * remaining time, not over the full 30 seconds.
     */
    private void updateProgressIndicator(AppCompatDialog dialog) {
        LinearProgressIndicator progressIndicator = dialog.findViewById(R.id.dialog_exchange_progress_indicator);
        if (progressIndicator != null) {
            long delay = System.currentTimeMillis() - PersistenceStorage.getLongProperty("lastExchange");
            long exchangeDelay = EXCHANGE_WAITING_DELAY - delay;
            // Aims for about 100 ticks over the remaining time, but never closer together than 200
            // ms. Example: 18000 ms left gives 180, so ticks come every 200 ms; 30000 ms left
            // gives 300 ms ticks.
            long countDownInterval = Math.max(exchangeDelay / 100, 200);
            progressIndicator.setVisibility(View.VISIBLE);
            progressIndicator.setProgress(0);

            CountDownTimer timer = new CountDownTimer(exchangeDelay, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (progressIndicator.getProgress() < 100) {
                        // Percentage of the remaining window already passed. Example:
                        // exchangeDelay 18000 with 9000 left gives 50.
                        int progress = Math.round((float) ((exchangeDelay - millisUntilFinished) * 100) / exchangeDelay);
                        // Nothing is posted while the rounded percentage is unchanged.
                        if (progress != progressIndicator.getProgress()) {
                            TextView textView = dialog.findViewById(R.id.dialog_exchange_tv);
                            mHandler.post(() -> {
                                progressIndicator.setProgress(progress);
                                if (dialog.isShowing()) {
                                    // Seconds are truncated, so 9499 ms left shows as 9.
                                    String exchangeTitle = mActivityContext.getString(R.string.exchange) + String.format(Locale.getDefault(), " (%d c.)", millisUntilFinished / 1000);
                                    if (textView != null) {
                                        textView.setText(exchangeTitle);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // If the dialog is no longer showing, nothing is updated; the next opening
                    // runs lockExchangeIfNeed again.
                    if (dialog.isShowing()) {
                        final TextView textView = dialog.findViewById(R.id.dialog_exchange_tv);
                        mHandler.post(() -> {
                            if (textView != null) {
                                textView.setText(R.string.exchange);
                            }
                            progressIndicator.setProgress(100);
                            progressIndicator.setVisibility(View.GONE);
                            setExchangeButtonEnabled(dialog.findViewById(R.id.dialog_exchange_one_btn), true);
                            setExchangeButtonEnabled(dialog.findViewById(R.id.dialog_exchange_five_btn), true);
                            setExchangeButtonEnabled(dialog.findViewById(R.id.dialog_exchange_ten_btn), true);
                            Toast.makeText(mActivityContext, "Обменник снова доступен", Toast.LENGTH_SHORT).show();
                        });
                    }
                }
            };

            timer.start();

            // Dismissing stops the countdown so it no longer touches the views of a closed dialog,
            // and stores the reward chips button's visibility as the listener it replaces did.
            dialog.setOnDismissListener(dialogInterface -> {
                timer.cancel();
                View rewardChipsBtn = dialog.findViewById(R.id.dialog_exchange_reward_chips_btn);
                PersistenceStorage.addIntProperty("rewardChipsButton", rewardChipsBtn == null ? View.VISIBLE : rewardChipsBtn.getVisibility());
            });
            // A second cancel is scheduled 300 ms after the countdown's own end (remaining time
            // plus 300 ms).
            mHandler.postDelayed(timer::cancel, EXCHANGE_WAITING_DELAY + 300 - delay);
        }
    }

    /**
     * Re-applies the rounded background, tints it with the game colour or grey, and sets the
     * enabled state. A null button is ignored, but the inner exchange_button_basic_layout view is
     * used without a null check, so it must exist.
     */
    private void setExchangeButtonEnabled(ExchangeButton button, boolean isEnabled) {
        if (button != null) {
            RelativeLayout layout = button.findViewById(R.id.exchange_button_basic_layout);
            layout.setBackgroundResource(R.drawable.rounded_corner);
            layout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mActivityContext, isEnabled ? R.color.basic_game_color : R.color.gray_color)));
            button.setEnabled(isEnabled);
        }
    }

    /**
     * Sound and music default to true when nothing is stored. They are read once per dialog,
     * before the first label refresh.
     */
    private void initGame() {
        isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
        isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);
        updateUser();
    }

    /**
     * Returns the label of the first band whose range holds the sector, or null if none does.
     * Inputs from about 4.865 up to just under 364.865 match a band.
     */
    private String getSector(int sector) {
        int index = 0;
        String sectorText = null;
        do {
            if (sector >= HALF_SECTOR * (index * 2 + 1) && sector < HALF_SECTOR * (index * 2 + 3)) {
                sectorText = mSectors[index];
            }
            index++;
        } while (sectorText == null && index < mSectors.length);
        return sectorText;
    }

    /**
     * Runs the same band search as getSector over mSectorsValue, with -1 meaning no match. The
     * bound uses mSectors.length, which equals this array's length of 37.
     */
    private int getSectorValue(int sector) {
        int index = 0;
        int sectorValue = -1;
        do {
            if (sector >= HALF_SECTOR * (index * 2 + 1) && sector < HALF_SECTOR * (index * 2 + 3)) {
                sectorValue = mSectorsValue[index];
            }
            index++;
        } while (sectorValue == -1 && index < mSectors.length);
        return sectorValue;
    }

    @SuppressLint("SetTextI18n")
    private void updateUser() {
        if (mUser == null) {
            if ((mUser = AdManager.getInstance().getUser()) == null) {
                Toast.makeText(mActivityContext, "Ошибка авторизации!", Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
        }

        setCancelable(true);

        if (mUser.getChips() > 0) {
            mSpinBtn.setEnabled(true);
            mSpinBtn.setBackgroundTintList(ColorStateList.valueOf(mActivityContext.getColor(R.color.basic_game_buttons_color)));
            mSpinBtn.setText(R.string.spin);
        } else {
            mSpinBtn.setEnabled(false);
            mSpinBtn.setBackgroundTintList(ColorStateList.valueOf(mActivityContext.getColor(R.color.gray_color)));
            mSpinBtn.setText(R.string.no_chips);
        }

        mCoinsTv.setText(String.valueOf(mUser.getCoins()));
        mChipsTv.setText(String.valueOf(mUser.getChips()));
    }

    @Override
    public void show() {
        // Sizes the dialog to 8/9 of the screen, e.g. 960×1706 on a 1080×1920 screen after integer
        // division. The layout is set after super.show().
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        int dialogWidth = (8 * width) / 9;
        int dialogHeight = (8 * height) / 9;

        super.show();
        getWindow().setLayout(dialogWidth, dialogHeight);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * With no chips the button stays disabled whatever is asked for.
     */
    private void setEnableSpinButton(boolean enabled) {
        // Called with false at spin start; the button comes back after a spin through updateUser.
        if (mUser.getChips() > 0) {
            mSpinBtn.setEnabled(enabled);
            mSpinBtn.setBackgroundTintList(ColorStateList.valueOf(mActivityContext.getColor(enabled ? R.color.basic_game_buttons_color : R.color.gray_color)));
        } else {
            mSpinBtn.setEnabled(false);
            mSpinBtn.setBackgroundTintList(ColorStateList.valueOf(mActivityContext.getColor(R.color.gray_color)));
        }
    }

    /**
     * Creates a new MediaPlayer per call, so overlapping clicks each play. Each player is released
     * on completion or on error. Returning true from the error listener marks the error as
     * handled, so MediaPlayer does not also call the completion listener.
     */
    public void playClickSound() {
        if (isSoundEnabled) {
            MediaPlayer player = MediaPlayer.create(mActivityContext, R.raw.click);
            player.setOnCompletionListener(mp -> {
                player.reset();
                player.release();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                player.reset();
                player.release();
                Log.e(TAG, "Error: " + what + " / " + extra);
                return true;
            });
            player.start();
        }
    }

    /**
     * Works the same way as playClickSound but with the result sound; it is called after the
     * reward in onAnimationEnd.
     */
    public void playResultSound() {
        if (isSoundEnabled) {
            MediaPlayer player = MediaPlayer.create(mActivityContext, R.raw.game_complete);
            player.setOnCompletionListener(mp -> {
                player.reset();
                player.release();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                player.reset();
                player.release();
                Log.e(TAG, "Error: " + what + " / " + extra);
                return true;
            });
            player.start();
        }
    }
}
