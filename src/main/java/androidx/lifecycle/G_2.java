package androidx.lifecycle;

import app.extras.Extras;
import app.viewmodel.CallbackViewModel;

import kotlin.jvm.functions.Function1;

/** The factory function that every ViewModelInitializer gets: makes a new CallbackViewModel. */
public final class G_2 implements Function1<Extras, CallbackViewModel> {
    public static final G_2 a = new G_2();

    @Override
    public CallbackViewModel invoke(Extras extras) {
        return new CallbackViewModel();
    }
}
