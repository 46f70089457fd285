/*
 * Each new delegate adds a weak reference to itself to the static Delegate.delegates list, so
 * registering does not by itself keep a delegate alive.
 */
package appcompat;

import android.content.Context;

import java.lang.ref.WeakReference;

/** A delegate made for a context; it registers itself in Delegate.delegates. */
public final class DelegateImpl extends Delegate {
    public final Context context;

    public DelegateImpl(Context context) {
        this.context = context;
        delegates.add(new WeakReference<>(this));
    }
}
