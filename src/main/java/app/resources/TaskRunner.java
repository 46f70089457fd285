/*
 * Runs one of three small jobs picked by mode, with first and second holding that job's inputs.
 * Mode 0 posts a mode 0 StartupTask to a handler on the main looper. Mode 1 runs a runnable and
 * then advances a SerialExecutor. Any other mode passes a Typeface to a font callback.
 */
package app.resources;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.res.ResourcesCompat;
import androidx.profileinstaller.ProfileInstallerInitializer;

import appcompat.SerialExecutor;

import java.util.Random;

/**
 * Runs one of three tasks by mode: schedules delayed startup work, runs a task
 * and then the next queued one, or hands a loaded typeface to a callback.
 */
public final class TaskRunner implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;

    public TaskRunner(Object first, int mode, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ((ProfileInstallerInitializer) this.first).getClass();
                Handler handler = AsyncHandlers.create(Looper.getMainLooper());
                // The delay is 5000 ms plus nextInt(1000), so it falls between 5000 and 5999 ms.
                handler.postDelayed(new StartupTask((Context) this.second, 0),
                        new Random().nextInt(1000) + 5000);
                break;
            case 1:
                Runnable runnable = (Runnable) this.second;
                SerialExecutor serialExecutor = (SerialExecutor) this.first;
                serialExecutor.getClass();
                try {
                    runnable.run();
                } finally {
                    // Called in finally so the serial executor moves on to its next queued task
                    // even when this one throws.
                    serialExecutor.scheduleNext();
                }
                break;
            default:
                ((ResourcesCompat.FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                break;
        }
    }
}
