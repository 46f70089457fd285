/*
 * Reacts to a change in a provider radio group. The checked button id is looked up in buttonIds,
 * and the matching Provider's enum name is saved under the provider preference.
 * MainActivity.refreshControls then updates the translate switch, language spinner and the two
 * labels. The refresh always runs, after the save when there is one.
 */
package app.ui;

import app.settings.AppSettings;

import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import sh.unlimi.x2vx.MainActivity;
import sh.unlimi.x2vx.Provider;

/**
 * Runs whenever the selected provider changes.
 */
public final class ProviderRadioListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Maps each radio button's view id to its Provider. Ids not in the map save nothing.
     */
    public final Map<Integer, Provider> buttonIds;
    public final MainActivity activity;
    public final SwitchCompat translateSwitch;
    public final Spinner languageSpinner;
    public final TextView notSupported;
    public final TextView statusLabel;

    public ProviderRadioListener(LinkedHashMap linkedHashMap, MainActivity mainActivity,
                                 SwitchCompat switchCompat, Spinner spinner, TextView notSupported,
                                 TextView statusLabel) {
        this.buttonIds = linkedHashMap;
        this.activity = mainActivity;
        this.translateSwitch = switchCompat;
        this.languageSpinner = spinner;
        this.notSupported = notSupported;
        this.statusLabel = statusLabel;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Map map = this.buttonIds;
        Intrinsics.checkNotNullParameter(map, "$buttonIds");
        MainActivity mainActivity = activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Provider provider = (Provider) map.get(checkedId);
        // An id with no Provider, such as -1 when the group's selection is cleared, skips the save
        // but still refreshes the controls.
        if (provider != null) {
            AppSettings settings = mainActivity.settings;
            if (settings != null) {
                settings.preferences.edit().putString("provider", provider.name()).apply();
            } else {
                // Throws when settings is not yet assigned, before any refresh.
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            }
        }
        MainActivity.refreshControls(mainActivity, translateSwitch, languageSpinner, notSupported, statusLabel);
    }
}
