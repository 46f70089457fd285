/*
 * A stateless function object. The shared INSTANCE ignores the Extras it receives and returns a
 * fresh CallbackViewModel on every call.
 */
package app.viewmodel;

import app.extras.Extras;

import kotlin.jvm.functions.Function1;

/** The factory function that every ViewModelInitializer gets: makes a new CallbackViewModel. */
public final class CallbackViewModelCreator implements Function1<Extras, CallbackViewModel> {
    public static final CallbackViewModelCreator INSTANCE = new CallbackViewModelCreator();

    @Override
    public CallbackViewModel invoke(Extras extras) {
        return new CallbackViewModel();
    }
}
