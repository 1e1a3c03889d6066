/*
 * Shows the privacy policy page in a WebView inside a dialog that takes 8/9 of the screen in both
 * directions. The accept and cancel buttons save the user's choice as a boolean under
 * "privacy_policy", then close the dialog. Closing it any other way saves nothing.
 */
package zaldalio.roulette.game.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;

import zaldalio.roulette.game.R;
import zaldalio.roulette.game.additional.PersistenceStorage;

public class PrivacyPolicyDialog extends AppCompatDialog {

    private static final String TAG = "PrivacyPolicyDialog";

    private Context mContext;

    private AppCompatButton mAcceptBtn;
    private AppCompatButton mCancelBtn;

    private WebView mWebView;

    public PrivacyPolicyDialog(Context context) {
        this(context, 0);
    }

    public PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_privacy_policy);

        mAcceptBtn = findViewById(R.id.dialog_privacy_policy_accept_btn);
        mCancelBtn = findViewById(R.id.dialog_privacy_policy_cancel_btn);

        mWebView = findViewById(R.id.dialog_privacy_policy_wv);
        if (mWebView != null) {
            // Passing true also clears the disk cache files, so the page is fetched again rather
            // than shown from an older cached copy.
            mWebView.clearCache(true);
            mWebView.loadUrl("https://roulette-dev.example/games/roulette/privacy_policy.html");
        }

        if (mCancelBtn != null)
            mCancelBtn.setOnClickListener(view -> {
                // Declining is stored explicitly as false, so it differs from never having
                // answered.
                PersistenceStorage.addBooleanProperty("privacy_policy", false);
                dismiss();
            });

        if (mAcceptBtn != null)
            mAcceptBtn.setOnClickListener(view -> {
                PersistenceStorage.addBooleanProperty("privacy_policy", true);
                dismiss();
            });
    }

    @Override
    public void show() {
        final int deviceWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        final int deviceHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Both dimensions use the same 8/9 ratio. For example, a 1080x2400 screen gives a 960x2133
        // window.
        final int width = (deviceWidth * 8) / 9;
        final int height = (deviceHeight * 8) / 9;

        super.show();
        getWindow().setLayout(width, height);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
