package fonts;

import android.graphics.Typeface;

/** Receives a typeface once it is loaded. */
public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
