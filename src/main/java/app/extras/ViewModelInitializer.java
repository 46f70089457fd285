package app.extras;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.G_2;

/** Pairs a class with the fixed factory function used for it. */
public final class ViewModelInitializer {
    public final Class type;
    public final Function1 factory;
    public ViewModelInitializer(Class t) {
        // Every instance gets the same factory G_2.a, whatever class is passed.
        G_2 g2 = G_2.a;
        this.type = t;
        this.factory = g2;
    }
}
