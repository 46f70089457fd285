/*
 * Saves the language picked in the spinner and refreshes the related controls. The chosen position
 * is turned into a tag through MainActivity.supportedLanguages and written to preferences under
 * translate_language. MainActivity.refreshControls then updates the translate switch, spinner and
 * labels.
 */
package app.ui;

import app.settings.AppSettings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import sh.unlimi.x2vx.MainActivity;

/**
 * Runs whenever the target language changes.
 */
public final class TranslateLanguageListener implements AdapterView.OnItemSelectedListener {

    public final MainActivity activity;
    public final SwitchCompat translateSwitch;
    public final Spinner languageSpinner;
    public final TextView notSupported;
    public final TextView statusLabel;

    public TranslateLanguageListener(MainActivity mainActivity, SwitchCompat switchCompat,
                                     Spinner spinner, TextView notSupported, TextView statusLabel) {
        this.activity = mainActivity;
        this.translateSwitch = switchCompat;
        this.languageSpinner = spinner;
        this.notSupported = notSupported;
        this.statusLabel = statusLabel;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        MainActivity mainActivity = activity;
        AppSettings settings = mainActivity.settings;
        // Checked before anything else, so an unassigned settings throws without reading the list
        // or refreshing.
        if (settings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
        List list = MainActivity.supportedLanguages;
        // The spinner position indexes supportedLanguages directly, so the spinner's items must
        // be in the same order. A position past the list's end throws IndexOutOfBoundsException.
        String value = (String) list.get(position);
        Intrinsics.checkNotNullParameter(value, "value");
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        settings.preferences.edit().putString("translate_language", value).apply();
        MainActivity.refreshControls(mainActivity, translateSwitch, languageSpinner, notSupported, statusLabel);
    }

    /**
     * Clearing the selection leaves the stored language and the controls unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
