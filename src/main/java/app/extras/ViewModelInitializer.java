package app.extras;

import kotlin.jvm.functions.Function1;

import app.viewmodel.CallbackViewModelCreator;

/** Pairs a class with the fixed factory function used for it. */
public final class ViewModelInitializer {
    public final Class type;
    public final Function1 factory;
    public ViewModelInitializer(Class type) {
        // Every instance gets the same factory, CallbackViewModelCreator.INSTANCE, whatever class
        // is passed.
        this.type = type;
        this.factory = CallbackViewModelCreator.INSTANCE;
    }
}
