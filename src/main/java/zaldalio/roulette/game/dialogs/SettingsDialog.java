/*
 * Shows switches for music and sound. Their starting states are read from persistent storage, and
 * every change is written back right away, so the settings need no save step. Both default to on
 * when nothing has been stored. The window is 8/9 of the screen width and centered, with a
 * transparent background.
 */
package zaldalio.roulette.game.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import zaldalio.roulette.game.R;
import zaldalio.roulette.game.additional.PersistenceStorage;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class SettingsDialog extends AppCompatDialog {

    private static final String TAG = "SettingsDialog";

    private final Context mContext;

    private boolean isMusicEnabled;
    private boolean isSoundEnabled;

    public SettingsDialog(Context context) {
        this(context, 0);
    }

    public SettingsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

        // When no value has been stored, true is used, so a first launch shows both switches on.
        this.isMusicEnabled = PersistenceStorage.getBooleanProperty("music", true);
        this.isSoundEnabled = PersistenceStorage.getBooleanProperty("sound", true);

        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_settings);

        SwitchMaterial musicSwitch = findViewById(R.id.music_switch);
        if (musicSwitch != null) {
            // The switch is checked before its listener is attached, so setting the initial state
            // does not trigger a write back to storage.
            musicSwitch.setChecked(isMusicEnabled);
            musicSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // Each toggle is saved the moment it happens. Closing the dialog has no separate
                // step that writes the value.
                isMusicEnabled = isChecked;
                PersistenceStorage.addBooleanProperty("music", isMusicEnabled);
            });
        }

        SwitchMaterial soundSwitch = findViewById(R.id.sound_switch);
        if (soundSwitch != null) {
            soundSwitch.setChecked(isSoundEnabled);
            soundSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                isSoundEnabled = isChecked;
                PersistenceStorage.addBooleanProperty("sound", isSoundEnabled);
            });
        }

        // not wired up
        SwitchMaterial adsSwitch = findViewById(R.id.ads_switch);
    }

    @Override
    public void show() {
        // For example, a screen 720 px wide gives a 640 px dialog, while the height follows the
        // content.
        final int width = (mContext.getResources().getDisplayMetrics().widthPixels * 8) / 9;

        super.show();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
    }
}
