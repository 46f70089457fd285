/*
 * Stand-in for Material's Chip, which keeps its checked-change listener private (and needs a
 * Material theme). Only what this app uses: a checkable button that keeps the listener given to
 * setOnCheckedChangeListener in onCheckedChangeListener, and forwards its own check changes to it
 * through CheckChangeDispatcher mode 1.
 */
package com.google.android.material.chip;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.ui.CheckChangeDispatcher;

public class Chip extends AppCompatCheckBox {
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Only a Context constructor; Material's Chip also accepts an AttributeSet, needed for XML
     * inflation.
     */
    public Chip(Context context) {
        super(context);
        super.setOnCheckedChangeListener(new CheckChangeDispatcher(this, 1));
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
}
