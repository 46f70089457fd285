/*
 * Routes a CompoundButton's checked-state change by mode, with target cast to the type that mode
 * expects. Mode 0 writes the new state to the activity's preferences under share_after_convert.
 * Every other mode passes the button and state on to the listener stored in a Chip.
 */
package app.ui;

import app.settings.AppSettings;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import kotlin.jvm.internal.Intrinsics;
import sh.unlimi.x2vx.MainActivity;

/**
 * Handles a CompoundButton's checked state by mode: mode 0 stores the
 * share-after-convert setting, any other mode forwards it to the chip's listener.
 */
public final class CheckChangeDispatcher implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final KeyEvent.Callback target;

    public CheckChangeDispatcher(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                // A target that is not a MainActivity fails here with ClassCastException, so mode
                // 0 must be paired with the activity, and other modes with a Chip.
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                AppSettings settings = mainActivity.settings;
                if (settings != null) {
                    settings.preferences.edit().putBoolean("share_after_convert", isChecked).apply();
                    return;
                } else {
                    // Reached when settings has not been assigned yet. The call throws
                    // UninitializedPropertyAccessException, so the change is not stored.
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
            default:
                CompoundButton.OnCheckedChangeListener listener = ((Chip) this.target).onCheckedChangeListener;
                // If the chip holds no listener, the change is simply dropped.
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, isChecked);
                }
                return;
        }
    }
}
