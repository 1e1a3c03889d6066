/*
 * Shows the player's level, worked out from the donation count, and a donate button that plays a
 * rewarded ad. When the ad closes after at least 5 seconds on screen, the user's donate() is
 * called. After any close the button is hidden for 30 seconds. The button's visibility is saved on
 * dismiss and read back when the next dialog is built. This lets a hidden button stay hidden for a
 * fresh 30 seconds when the dialog is reopened.
 */
package zaldalio.roulette.game.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;

import zaldalio.roulette.game.R;
import zaldalio.roulette.game.additional.PersistenceStorage;
import zaldalio.roulette.game.ads.AdManager;
import zaldalio.roulette.game.ads.RewardedAd;
import zaldalio.roulette.game.models.User;

import org.json.JSONException;

public class InfoDialog extends AppCompatDialog {

    private static final String TAG = "InfoDialog";

    /**
     * Taken from AdManager during setup and used both for the level text and for donate(). It must
     * not be null at that point.
     */
    private User mUser;

    private final Context mActivityContext;
    private final Handler mMainHandler;

    private AppCompatButton mDonateButton;

    /**
     * Kept in a field so the same listener can be reattached after the tap handler detaches it.
     */
    private View.OnClickListener mOnClickListener;

    private AdManager mAdManager = AdManager.getInstance();

    public InfoDialog(Context context) {
        this(context, 0);
    }

    public InfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mActivityContext = context;
        this.mMainHandler = new Handler(Looper.getMainLooper());
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_info);

        mUser = AdManager.getInstance().getUser();

        // Donate button
        mDonateButton = findViewById(R.id.donate_button);
        if (mDonateButton != null) {
            mOnClickListener = view -> {
                // The context passed to the constructor must be an Activity, or this cast throws
                // when the button is tapped.
                mAdManager.loadRewardedAd((Activity) mActivityContext, new RewardedAd.OnRewardedAdListener() {
                    @Override
                    public void onRewardedAdShowed() {
                        Log.e(TAG, "Rewarded ad showed!");
                    }

                    @Override
                    public void onRewardedAdClosed(boolean reward) {
                        // The flag is true only if the ad was on screen for 5 seconds. A
                        // JSONException from donate() is only logged and shown in a toast, so the
                        // button is still hidden below.
                        if (reward) {
                            try {
                                mUser.donate();
                            } catch (JSONException e) {
                                Log.e(TAG, "User donate error: " + e.getMessage());
                                mMainHandler.post(() -> Toast.makeText(mActivityContext, "User donate error: " + e.getMessage(),
                                        Toast.LENGTH_SHORT).show());
                            }
                        }
                        // After a close, whether rewarded or not, the button is hidden and a
                        // thank-you toast appears. Thirty seconds later the button is shown again
                        // and its click listener is reattached, so until then taps are impossible.
                        mMainHandler.post(() -> {
                            mDonateButton.setVisibility(View.GONE);
                            Toast.makeText(mActivityContext, "Спасибо за вашу поддержку!", Toast.LENGTH_SHORT).show();

                            mMainHandler.postDelayed(() -> {
                                mDonateButton.setVisibility(View.VISIBLE);
                                if (mOnClickListener != null)
                                    mDonateButton.setOnClickListener(mOnClickListener);
                            }, 30000L);
                        });
                    }

                    @Override
                    public void onRewardedAdFailed(Exception exception) {
                        Log.e(TAG, "Rewarded ad failed: " + exception.getMessage());
                        exception.printStackTrace();
                        // Posted, so it runs after the tap below has detached the listener.
                        mMainHandler.post(() -> mDonateButton.setOnClickListener(mOnClickListener));
                    }

                    @Override
                    public void onRewardedAdReward(boolean rewarded) {
                        Log.e(TAG, "Rewarded ad reward? -> " + rewarded);
                    }
                });
                // The listener is detached while the ad loads so repeated taps don't start
                // parallel loads. It is reattached from the close and failure paths.
                mDonateButton.setOnClickListener(null);
                Toast.makeText(mActivityContext, "Реклама загружается...", Toast.LENGTH_SHORT).show();
            };
            mDonateButton.setOnClickListener(mOnClickListener);
        }

        // Info levels
        TextView levelTextView = findViewById(R.id.info_level_text_view);
        if (levelTextView != null) {
            // The text is picked once while the dialog is built, so a donation made while it is
            // open does not update it.
            String level = getLevelByDonatesCount(mUser.getDonates());
            levelTextView.setText(level);
        }

        // Uses the visibility that dismiss() saved. GONE hides the button for 30 seconds counted
        // from now, not from the original close. The click listener stays attached, so the button
        // works as soon as it reappears.
        if (PersistenceStorage.getIntProperty("donateButton") == View.GONE && mDonateButton != null) {
            mDonateButton.setVisibility(View.GONE);
            mMainHandler.postDelayed(() -> mDonateButton.setVisibility(View.VISIBLE),30000);
        }
    }

    /**
     * Each band is 600 wide. For example, 1500 fails the checks against 600 and 1200, passes the
     * check against 1800 and gives level_2. Any value from 2400 up, and any negative value, has a
     * fixed result: 2400+ gives level_4 and negatives give level_0.
     */
    public String getLevelByDonatesCount(int count) {
        return count < 600 ?
                mActivityContext.getString(R.string.level_0) :
                count < 1200 ?
                        mActivityContext.getString(R.string.level_1) :
                        count < 1800 ?
                                mActivityContext.getString(R.string.level_2) :
                                count < 2400 ?
                                        mActivityContext.getString(R.string.level_3) :
                                        mActivityContext.getString(R.string.level_4);
    }

    @Override
    public void show() {
        // The width is 8/9 of the screen, so 1080 px gives 960 px. Multiplying first means the
        // result is truncated only once.
        final int width = (mActivityContext.getResources().getDisplayMetrics().widthPixels * 8) / 9;

        super.show();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // A missing button is saved as VISIBLE, so the next dialog does not start the 30-second
        // hide.
        PersistenceStorage.addIntProperty("donateButton", mDonateButton == null ? View.VISIBLE : mDonateButton.getVisibility());
    }
}
