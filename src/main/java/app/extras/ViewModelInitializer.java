package app.extras;

import functions.UnaryFunction;

import androidx.lifecycle.G_2;

/** Pairs a class with the fixed factory function used for it. */
public final class ViewModelInitializer {
    public final Class type;
    public final UnaryFunction factory;
    public ViewModelInitializer(Class t) {
        // Every instance gets the same factory G_2.a, whatever class is passed.
        G_2 g2 = G_2.a;
        this.type = t;
        this.factory = g2;
    }
}
