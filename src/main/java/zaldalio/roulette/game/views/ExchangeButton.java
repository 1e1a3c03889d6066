/*
 * A compound view that inflates the exchange_button layout into itself and shows the coins and
 * chips counts from its XML attributes as text. The counts are read once in the constructor, and
 * nothing in this class changes them afterwards.
 */
package zaldalio.roulette.game.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zaldalio.roulette.game.R;

public class ExchangeButton extends RelativeLayout {

    private static final String TAG = "ExchangeButton";

    private int mCoins;
    private int mChips;

    private Context mContext;

    public ExchangeButton(Context context) { this(context, null); }

    public ExchangeButton(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;

        // Passing this as the root attaches the layout's children to this view, so both text views
        // are found beneath it.
        View view = View.inflate(context, R.layout.exchange_button, this);
        TextView coinsTextView = view.findViewById(R.id.exchange_coins_tv);
        TextView chipsTextView = view.findViewById(R.id.exchange_chips_tv);

        try {
            // When built through the one-argument constructor, set is null, so no attributes are
            // read and both counts show 0.
            TypedArray typedArray = mContext.obtainStyledAttributes(set, R.styleable.ExchangeButton);
            // An unset attribute shows 0.
            final int coins = typedArray.getInt(R.styleable.ExchangeButton_coins, 0);
            final int chips = typedArray.getInt(R.styleable.ExchangeButton_chips, 0);

            coinsTextView.setText(String.valueOf(coins));
            chipsTextView.setText(String.valueOf(chips));

            typedArray.recycle();
        } catch (Exception e) { Log.e(TAG, "Error: " + e.getMessage()); e.printStackTrace(); }
    }


}
