/*
 * Wraps a PlatformLocales. EMPTY is one shared instance over the framework's empty list, created
 * when the class loads.
 */
package locale;

import android.os.LocaleList;

/** A list of locales, backed by the framework LocaleList. */
public final class Locales {
    public static final Locales EMPTY = new Locales(new PlatformLocales(LocaleList.getEmptyLocaleList()));

    public final PlatformLocales impl;

    public Locales(PlatformLocales impl) {
        this.impl = impl;
    }
}
