/*
 * Static wrapper around LocaleList.forLanguageTags, which exists from API 24, so callers must
 * check the SDK level first.
 */
package appcompat;

import android.os.LocaleList;

/** Calls on the framework LocaleList (API 24). */
public final class LocaleListCalls {
    private LocaleListCalls() {
    }

    /** The locales of comma-separated language tags. */
    public static LocaleList fromTags(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
