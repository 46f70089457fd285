/*
 * Stores the state of the translate switch and refreshes the translation controls. Each flip
 * writes isChecked under translate_enabled and then calls MainActivity.refreshControls with the
 * switch, language spinner and two labels held here.
 */
package app.ui;

import app.settings.AppSettings;

import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;


import kotlin.jvm.internal.Intrinsics;
import sh.unlimi.x2vx.MainActivity;

/**
 * Responds to the translate-on/off switch being flipped.
 */
public final class TranslateToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The views are held only to be passed on to refreshControls; this listener does not change
     * them itself.
     */
    public final MainActivity activity;
    public final SwitchCompat translateSwitch;
    public final Spinner languageSpinner;
    public final TextView notSupported;
    public final TextView statusLabel;

    public TranslateToggleListener(MainActivity mainActivity, SwitchCompat switchCompat,
                                   Spinner spinner, TextView notSupported, TextView statusLabel) {
        this.activity = mainActivity;
        this.translateSwitch = switchCompat;
        this.languageSpinner = spinner;
        this.notSupported = notSupported;
        this.statusLabel = statusLabel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MainActivity mainActivity = activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        AppSettings settings = mainActivity.settings;
        // The save comes before the refresh. Both are skipped when settings is unassigned, and the
        // call below then throws UninitializedPropertyAccessException.
        if (settings != null) {
            settings.preferences.edit().putBoolean("translate_enabled", isChecked).apply();
            MainActivity.refreshControls(mainActivity, translateSwitch, languageSpinner, notSupported, statusLabel);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("settings");
        throw null;
    }
}
