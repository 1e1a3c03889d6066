/*
 * A compound view that inflates main_menu_button into itself and fills its icon and title from the
 * main_icon and main_text XML attributes. The icon ends up either as a drawable tinted white or as
 * a plain colour block. updateDrawable can later swap the icon without applying that tint.
 */
package zaldalio.roulette.game.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zaldalio.roulette.game.R;

public class MainMenuButton extends RelativeLayout {

    private static final String TAG = "MainMenuButton";

    private Context mContext;
    private ImageView mIconImageView;
    private TextView mTitleTextView;


    public MainMenuButton(Context context) {
        this(context, null);
    }

    public MainMenuButton(Context context, AttributeSet set){
        super(context, set);
        mContext = context;

        View view = View.inflate(context, R.layout.main_menu_button, this);
        mIconImageView = view.findViewById(R.id.main_menu_button_image_view);
        mTitleTextView = view.findViewById(R.id.main_menu_button_text_view);

        try {
            TypedArray typedArray = mContext.obtainStyledAttributes(set, R.styleable.MainMenuButton);
            // main_icon serves as both the icon and its fallback colour. When nothing is set,
            // getDrawable returns null and the icon becomes a transparent ColorDrawable, so the
            // image view is always given a drawable.
            Drawable drawable = typedArray.getDrawable(R.styleable.MainMenuButton_main_icon);
            if (drawable == null) { // if drawable is null, use color drawable
                int buttonColor = typedArray.getColor(R.styleable.MainMenuButton_main_icon, Color.TRANSPARENT);
                drawable = new ColorDrawable(buttonColor);
            } else {
                // The white tint is applied only to a real drawable; the colour fallback is used
                // exactly as read.
                drawable.setTintList(ColorStateList.valueOf(Color.WHITE));
            }
            mIconImageView.setImageDrawable(drawable);

            // An unset main_text gives null here, which leaves the title empty.
            String text = typedArray.getString(R.styleable.MainMenuButton_main_text);
            mTitleTextView.setText(text);
            typedArray.recycle();
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Sets the drawable as given, with no white tint, and leaves the title unchanged.
     */
    public void updateDrawable(Drawable drawable) {
        mIconImageView.setImageDrawable(drawable);
    }

}
