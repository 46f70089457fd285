package app.resources;

import java.io.Serializable;

/**
 * Delivers a result to a ResourceLoader's callback; posted through the
 * loader's executor.
 */
public final class CallbackRunner implements Runnable {

    public final ResourceLoader loader;
    public final int code;
    public final Object payload;

    public CallbackRunner(ResourceLoader loader, int code, Serializable payload) {
        this.loader = loader;
        this.code = code;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // This runs on the executor's thread. The callback is read when the task runs, not when it
        // is posted.
        this.loader.callback.onResult(this.code, this.payload);
    }
}
