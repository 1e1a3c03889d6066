/*
 * Runs a modal picture-picking check. On construction it loads the numbered drawables from
 * resources and builds a non-cancelable dialog. The dialog shows a prompt naming one of five items
 * and scatters one image per item at random spots that do not overlap. Tapping the matching image
 * dismisses the dialog and calls the listener. Tapping any other image clears the layout and
 * rebuilds the prompt and images in the same dialog. The dialog stays hidden until showCaptch is
 * called, and a static shared instance is handed out by newInstance and getInstance.
 */
package zaldalio.roulette.game.models;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import zaldalio.roulette.game.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class Captch {
    private static final String TAG = "Captch";
    /**
     * Shared instance: newInstance always replaces it, while getInstance creates one only when
     * none exists.
     */
    private static Captch sInstance;
    private Context mContext;
    private AppCompatDialog mCaptchDialog;
    private List<Drawable> mDrawableList;
    private List<ImageView> mImageViewsList;
    private OnDismissCaptchListener mListener;
    private List<String> mStringList;
    private Random mRandom = new Random();
    /**
     * Counts placement attempts inside one generateCoordinates call; it is reset at the start of
     * each call.
     */
    private int mGenerateCount = 0;
    /**
     * Allows one restart per image: it is cleared before each bad placement and set when the
     * restart happens.
     */
    private boolean mRegenerated = false;

    /**
     * Each call builds a fresh object with its own new dialog, and later getInstance calls return
     * it.
     */
    public static Captch newInstance(final Context context) {
        sInstance = new Captch(context);
        return sInstance;
    }

    /**
     * The context argument is used only when no shared instance exists yet.
     */
    public static Captch getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new Captch(context);
        }
        return sInstance;
    }

    public Captch(final Context context) {
        if (mDrawableList == null) {
            mDrawableList = new ArrayList<>();
        }

        if (mImageViewsList == null) {
            mImageViewsList = new ArrayList<>();
        }

        if (mStringList == null) {
            mStringList = new ArrayList<>();
        }

        // The position in this list pairs a name with a picture: name i is the correct answer when
        // drawable i is shown, because initCaptchDialog compares image indexes with the answer
        // index.
        if (mStringList.size() == 0) {
            mStringList.add("рулетку");
            mStringList.add("шахматы");
            mStringList.add("игральные карты");
            mStringList.add("шашки");
            mStringList.add("домино");
        }

        // mContext must be set before initCaptch, because resource lookup and dialog creation both
        // use it.
        mContext = context;
        initCaptch();
    }

    private void initCaptch() {
        mDrawableList.clear();
        Resources resources = mContext.getResources();
        int currentDrawable = 0;
        boolean canExit = false;
        // Loads ic_captch_0, ic_captch_1, ... until a drawable is missing
        while (!canExit) {
            // getIdentifier yields 0 when no drawable has that name. Loading id 0 throws
            // NotFoundException, which ends the loop. For example, with ic_captch_0 to ic_captch_4
            // present, five drawables load and the lookup of ic_captch_5 stops it.
            int drawableId = resources.getIdentifier("ic_captch_" + currentDrawable, "drawable", mContext.getPackageName());
            try {
                Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
                mDrawableList.add(drawable);
                currentDrawable++;
                if (drawableId == 0) {
                    canExit = true;
                }
            } catch (Resources.NotFoundException ignored) {
                canExit = true;
            }
        }
        // Passing false forces a new dialog for a freshly built instance.
        initCaptchDialog(false);
    }

    /**
     * Called after a wrong tap. It empties the overlap list and the layout so the next round
     * checks positions only against its own images, then reuses the existing dialog.
     */
    private void reInitCaptch() {
        mImageViewsList.clear();
        if (mCaptchDialog != null) {
            RelativeLayout relativeLayout = mCaptchDialog.findViewById(R.id.dialog_captch_images_layout);
            if (relativeLayout != null) {
                relativeLayout.removeAllViews();
            }
        }
        initCaptchDialog(true);
    }

    /**
     * reinit true keeps the existing dialog and only refills its text and images. False always
     * builds a new dialog.
     */
    private void initCaptchDialog(final boolean reinit) {
        if (!reinit || mCaptchDialog == null) {
            mCaptchDialog = new AppCompatDialog(mContext);
            mCaptchDialog.setContentView(R.layout.dialog_captch);
            mCaptchDialog.setCancelable(false);
        }

        TextView tv = mCaptchDialog.findViewById(R.id.dialog_captch_tv);
        RelativeLayout imagesLayout = mCaptchDialog.findViewById(R.id.dialog_captch_images_layout);

        // A uniform pick among the names; the click lambdas below capture it to decide which image
        // is correct.
        int answerIndex = mRandom.nextInt(mStringList.size());

        String captchString = "Найдите " + mStringList.get(answerIndex);

        if (tv != null) {
            tv.setText(captchString);
        } else {
            Log.e(TAG, "Find TV is null!");
        }

        // One image per name, using drawable i for name i.
        for (int i = 0; i < mStringList.size(); i++) {
            Drawable drawable = mDrawableList.get(i);
            int imageIndex = i;

            if (imagesLayout != null) {
                // Posting defers the placement so the layout's width and height are read after it
                // has been laid out, not while the dialog is being built.
                imagesLayout.post(() -> {
                    // 140 pixels are held back from each dimension and 20 are added below. For
                    // example, a width of 1000 gives maxX 860, so randomX falls in 20 to 879.
                    int maxX = imagesLayout.getWidth() - 140;
                    int maxY = imagesLayout.getHeight() - 140;

                    int randomX = mRandom.nextInt(maxX) + 20;
                    int randomY = mRandom.nextInt(maxY) + 20;

                    ImageView iv = new ImageView(mContext);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(128, 128));

                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setImageDrawable(drawable);

                    iv.setX(randomX);
                    iv.setY(randomY);

                    // Checks against images already placed this round. Clearing mRegenerated gives
                    // this image its own single restart in generateCoordinates.
                    if (!isCoordinatesGood(iv)) {
                        Log.e(TAG, "Coordinates not good!");
                        mRegenerated = false;
                        generateCoordinates(iv, maxX, maxY);
                    }

                    if (imageIndex == answerIndex) {
                        iv.setOnClickListener((view) -> {
                            Toast.makeText(mContext, "Капча успешно пройдена!", Toast.LENGTH_SHORT).show();
                            // This replaces the dismiss listener set in showCaptch. Nulling
                            // mCaptchDialog makes a later showCaptch on this instance log an error
                            // instead of showing the dialog again.
                            mCaptchDialog.setOnDismissListener((dialogInterface) -> {
                                mCaptchDialog = null;
                                if (mListener != null) {
                                    mListener.onDismissCaptch();
                                }
                            });
                            mCaptchDialog.dismiss();
                        });
                    } else {
                        iv.setOnClickListener((view) -> {
                            Log.e(TAG, "Incorrect click! " + imageIndex + ", " + answerIndex);
                            // A wrong tap picks a new answer and new positions rather than closing
                            // the dialog.
                            reInitCaptch();
                        });
                    }
                    // The image is recorded only after its final position is set, so later images
                    // in the round avoid it.
                    mImageViewsList.add(iv);
                    imagesLayout.addView(iv);
                });
            } else {
                Log.e(TAG, "Images layout is null!");
            }
        }

        Log.e(TAG, "inititialize finished!");
    }


    /**
     * Returns true when the view overlaps no recorded image; an empty list always gives true.
     */
    private boolean isCoordinatesGood(final View view) {
        for (ImageView imageView : mImageViewsList) {
            if (isViewOverlapping(imageView, view)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares top-left corners only: two views clash when both their x and y distances are under
     * 140. For example, (100,100) and (200,230) differ by 100 and 130, so they clash.
     */
    private boolean isViewOverlapping(final View firstView, final View secondView) {
        return Math.abs(firstView.getY() - secondView.getY()) < 140.f && Math.abs(firstView.getX() - secondView.getX()) < 140.f;
    }

    /**
     * Picks new coordinates in [0,max) until they are free. After 11 failed tries it shows a toast
     * and starts over once with the counter reset; after that the view keeps its last spot.
     */
    private void generateCoordinates(final View view, final int maxX, final int maxY) {
        mGenerateCount = 0;
        do {
            if (mGenerateCount > 10) {
                if (!mRegenerated) {
                    mRegenerated = true;
                    Toast.makeText(mContext, "Нет свободного места для капчи, попытка сгенерировать заново!", Toast.LENGTH_SHORT).show();
                    // mRegenerated is already true here, so the nested call makes its own 11 tries
                    // and then returns without recursing again.
                    generateCoordinates(view, maxX, maxY);
                }
                return;
            }
            // Unlike the first pick, these retries have no +20 offset and range over 0 to max-1.
            int x = mRandom.nextInt(maxX);
            int y = mRandom.nextInt(maxY);

            view.setX(x);
            view.setY(y);

            mGenerateCount++;
        } while (!isCoordinatesGood(view));
    }

    public void showCaptch() {
        // Shows the dialog only when it exists and is hidden. After a successful check the dialog
        // is null, so a new instance is needed to show the check again.
        if (mCaptchDialog != null && !mCaptchDialog.isShowing()) {
            mCaptchDialog.setOnDismissListener((dialogInterface) -> {
                mCaptchDialog = null;
                if (mListener != null) {
                    mListener.onDismissCaptch();
                }
            });

            int displayWidth = mCaptchDialog.getContext().getResources().getDisplayMetrics().widthPixels;
            int displayHeight = mCaptchDialog.getContext().getResources().getDisplayMetrics().heightPixels;
            // The window takes 8/9 of each screen dimension. For example, 1080x1920 becomes
            // 960x1706 with integer division.
            int dialogWindowWidth = displayWidth * 8 / 9;
            int dialogWindowHeight = displayHeight * 8 / 9;
            mCaptchDialog.show();
            // The size and transparent background are applied to the window after show().
            mCaptchDialog.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
            mCaptchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else{
            if (mCaptchDialog == null){
                Log.e(TAG, "Captch dialog is null!");
            } else {
                Log.e(TAG, "Captch dialog already showing!");
            }
        }
    }

    public void setOnDismissCaptchListener(OnDismissCaptchListener listener) {
        mListener = listener;
    }

    public interface OnDismissCaptchListener {
        void onDismissCaptch();
    }

    /**
     * Counts the loaded drawables, which can differ from the five names used to build each round.
     */
    public int getItemCount() {
        return mDrawableList.size();
    }
}
