/*
 * A manual driver that never asserts, so it passes whatever the screen shows. Its value is the
 * printed output. Both paths build MainActivity through setup, then read views by id or the
 * clipboard and toast state afterwards.
 */
package sh.unlimi.x2vx

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The host's part: starts MainActivity as a user does and prints what it shows. From the launcher
 * by default; as a share from another app with -Dshare="text". Not in the default test run (see
 * README for the command).
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        // System.getProperty returns null when -Dshare is absent, which selects the launcher path.
        val shared = System.getProperty("share")
        if (shared == null) {
            val activity = Robolectric.buildActivity(MainActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
            // Idles the main looper so posted UI updates land before the views are read.
            shadowOf(getMainLooper()).idle()
            // Example: an unchecked, disabled switch prints "off, disabled", while a checked,
            // enabled one prints "on".
            fun state(view: View, on: Boolean) = (if (on) "on" else "off") + (if (view.isEnabled) "" else ", disabled")
            val radios = activity.findViewById<RadioGroup>(R.id.providerRadioGroup)
            for (i in 0 until radios.childCount) {
                val radio = radios.getChildAt(i) as RadioButton
                // A checked radio is prefixed "(x) " and the others "( ) ", in layout order.
                println((if (radio.isChecked) "(x) " else "( ) ") + radio.text)
            }
            for (id in listOf(R.id.translateSwitch, R.id.shareAfterConvert)) {
                val switch = activity.findViewById<SwitchCompat>(id)
                println("${switch.text}: ${state(switch, switch.isChecked)}")
            }
            val spinner = activity.findViewById<Spinner>(R.id.languageSpinner)
            // The language line gains " (disabled)" when the spinner is disabled.
            println("Language: ${spinner.selectedItem}" + (if (spinner.isEnabled) "" else " (disabled)"))
            val note = activity.findViewById<TextView>(R.id.notSupported)
            // The note is printed only when VISIBLE. GONE or INVISIBLE leaves it out.
            if (note.visibility == View.VISIBLE) println(note.text)
            println("Preview: ${activity.findViewById<TextView>(R.id.statusLabel).text}")
        } else {
            val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared)).setup().get()
            // primaryClip is null when the share copied nothing, which is printed as
            // "(untouched)".
            val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
            println("Clipboard: ${clip?.getItemAt(0)?.text ?: "(untouched)"}")
            // Prints "null" when no toast was shown, because the string template renders null that
            // way.
            println("Toast: ${ShadowToast.getTextOfLatestToast()}")
            println("Finished: ${activity.isFinishing}")
        }
    }
}
