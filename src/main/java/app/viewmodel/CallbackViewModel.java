package app.viewmodel;

import app.resources.Checks;

import androidx.lifecycle.ViewModel;

import collection.IndexedArray;

/**
 * Holds indexed entries and empties them when the view model is cleared.
 */
public final class CallbackViewModel extends ViewModel {

    public static final CallbackViewModelFactory FACTORY = new CallbackViewModelFactory(8);

    /**
     * entries must be empty when onCleared() runs. If it holds anything, Checks.fail is called on the
     * first value and the method throws before clearing.
     */
    public final IndexedArray entries = new IndexedArray();

    @Override
    public final void onCleared() {
        int size = entries.size;
        if (size > 0) {
            Checks.fail(entries.values[0]);
            throw null;
        }
        Object[] values = entries.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        entries.size = 0;
    }
}
