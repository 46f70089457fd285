/*
 * Static wrappers that read and set the app's per-app locales through LocaleManager. The manager
 * is passed as Object and cast inside, so it must be the "locale" service object or a
 * ClassCastException follows.
 */
package appcompat;

import android.app.LocaleManager;
import android.os.LocaleList;

/** Calls on the framework LocaleManager (API 33), given as the "locale" system service. */
public final class LocaleManagerCalls {
    private LocaleManagerCalls() {
    }

    public static LocaleList getLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
