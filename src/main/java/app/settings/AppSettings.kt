/*
 * Reads app settings from the private "settings" preferences file. provider is looked up on every
 * read, so a stored name that matches no entry, or no stored name, gives the first Provider.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import sh.unlimi.x2vx.Provider

/** The app's stored settings. */
class AppSettings(context: Context) {

    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** The provider stored under "provider" by name, or the first entry when none is stored. */
    val provider: Provider
        get() = preferences.getString("provider", null)
            .let { name -> Provider.entries.firstOrNull { it.name == name } } ?: Provider.entries[0]
}
