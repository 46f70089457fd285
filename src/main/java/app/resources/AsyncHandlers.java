/*
 * Static factory over Handler.createAsync, which the platform offers from API 28 on. The private
 * constructor keeps the class from being instantiated.
 */
package app.resources;

import android.os.Handler;
import android.os.Looper;

/** Makes Handlers whose messages are not held back by sync barriers. */
public final class AsyncHandlers {
    private AsyncHandlers() {
    }

    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
