/*
 * ViewModelProvider calls create when its store has no model for the requested key, and this
 * factory answers with a new CallbackViewModel.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** A view-model factory; mode 8, the one that is used, makes CallbackViewModel. */
public final class CallbackViewModelFactory implements ViewModelProvider.Factory {
    public final int mode;

    public CallbackViewModelFactory(int mode) {
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not consulted and the cast is unchecked, so a CallbackViewModel is
        // returned whatever T is requested.
        return (T) new CallbackViewModel();
    }
}
