/*
 * Robolectric tests of MainActivity in its two roles. Launched from the launcher, it shows
 * settings and stores changes in the "settings" preferences. Started with a plain-text share, it
 * rewrites the link, copies it, shows a toast and finishes. Tests write the preferences they need
 * with commit before building the activity, so the values are in place when it reads them. The
 * view helpers are extensions that look up controls by id.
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file that AppSettings reads, so values set here are what the activity
     * sees.
     */
    private val prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
    /**
     * The preview shows this link rewritten. Its id ends in 0001, which the tests match with
     * endsWith.
     */
    private val sample = "https://x.com/example_user/status/1000000000000000001"

    /**
     * setup drives create, start and resume, so the views are ready when tests read them.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()

    private fun sendIntent(text: String) =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /**
     * Returns the activity after it has handled the share during setup.
     */
    private fun share(text: String) =
        Robolectric.buildActivity(MainActivity::class.java, sendIntent(text)).setup().get()

    /**
     * Null when nothing was copied, which lets tests assert that the clipboard was left alone.
     */
    private fun clipboard() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip?.getItemAt(0)?.text?.toString()

    /**
     * Lists the provider radios in layout order, which tests compare against Provider.entries.
     */
    private fun MainActivity.radios() = findViewById<RadioGroup>(R.id.providerRadioGroup).let { group ->
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
    }
    private fun MainActivity.translateSwitch() = findViewById<SwitchCompat>(R.id.translateSwitch)
    private fun MainActivity.spinner() = findViewById<Spinner>(R.id.languageSpinner)
    private fun MainActivity.note() = findViewById<TextView>(R.id.notSupported)
    private fun MainActivity.preview() = findViewById<TextView>(R.id.statusLabel).text.toString()

    @Test
    fun settingsScreenOpensFromLauncher() {
        // A stored FXTWITTER must come back checked and must enable the translate switch.
        prefs.edit().putString("provider", "FXTWITTER").commit()
        val activity = launch().get()
        // One radio per Provider entry, labelled with its host, in declaration order.
        assertEquals(Provider.entries.map { it.host }, activity.radios().map { it.text.toString() })
        assertEquals(listOf("fxtwitter.com"), activity.radios().filter { it.isChecked }.map { it.text.toString() })
        assertTrue(activity.translateSwitch().isEnabled)
        assertFalse(activity.translateSwitch().isChecked)
        // 20 languages are offered, and with nothing stored the selection is English.
        assertEquals(20, activity.spinner().adapter.count)
        assertEquals("English (en)", activity.spinner().selectedItem)
        assertFalse(activity.findViewById<SwitchCompat>(R.id.shareAfterConvert).isChecked)
        // The not-supported note is hidden because the stored provider translates.
        assertEquals(View.GONE, activity.note().visibility)
        // The preview is the sample with its host replaced and no language, since translation is
        // off.
        assertEquals("https://fxtwitter.com/example_user/status/1000000000000000001", activity.preview())
    }

    @Test
    fun choosingProviderStoresItAndUpdatesControls() {
        val activity = launch().get()
        // With nothing stored, the default provider does not translate, so the note shows and the
        // switch is disabled.
        assertEquals(View.VISIBLE, activity.note().visibility)
        assertFalse(activity.translateSwitch().isEnabled)
        // Clicking a radio stores the entry's name, not its host, and refreshes the dependent
        // controls.
        activity.radios().first { it.text == "fixupx.com" }.performClick()
        assertEquals("FIXUPX", prefs.getString("provider", null))
        assertTrue(activity.translateSwitch().isEnabled)
        assertEquals(View.GONE, activity.note().visibility)
        assertEquals(sample.replace("x.com", "fixupx.com"), activity.preview())
    }

    @Test
    fun translateSwitchStoresItAndUpdatesSpinnerAndPreview() {
        prefs.edit().putString("provider", "FXTWITTER").commit()
        val activity = launch().get()
        // Setting isChecked fires the listener synchronously, so the preference and spinner change
        // at once.
        activity.translateSwitch().isChecked = true
        assertTrue(prefs.getBoolean("translate_enabled", false))
        assertTrue(activity.spinner().isEnabled)
        // With translation on and English selected, "/en" follows the status id.
        assertTrue(activity.preview().endsWith("0001/en"))
        activity.translateSwitch().isChecked = false
        // Reading with a default of true shows that false was written, not just left absent.
        assertFalse(prefs.getBoolean("translate_enabled", true))
        assertFalse(activity.spinner().isEnabled)
        assertTrue(activity.preview().endsWith("0001"))
    }

    @Test
    fun choosingLanguageStoresItAndUpdatesPreview() {
        // Translation is already on, so picking a language must be stored and must reach the
        // preview.
        prefs.edit().putString("provider", "FIXUPX").putBoolean("translate_enabled", true).commit()
        val activity = launch().get()
        activity.spinner().setSelection(MainActivity.supportedLanguages.indexOf("ko"))
        // The spinner's selection callback is posted, so the looper is idled before checking.
        shadowOf(getMainLooper()).idle()
        assertEquals("ko", prefs.getString("translate_language", null))
        assertTrue(activity.preview().endsWith("0001/ko"))
    }

    @Test
    fun shareAfterConvertSwitchStoresItsState() {
        val activity = launch().get()
        activity.findViewById<SwitchCompat>(R.id.shareAfterConvert).isChecked = true
        assertTrue(prefs.getBoolean("share_after_convert", false))
    }

    @Test
    fun sharedSupportedLinkIsCopiedRewritten() {
        // The link is found inside surrounding text, its query is dropped, and the default
        // provider's host is used.
        val activity = share("look https://x.com/a/status/1?s=20")
        assertEquals("https://vxtwitter.com/a/status/1", clipboard())
        assertEquals(app.getString(R.string.new_link_copied), ShadowToast.getTextOfLatestToast())
        // No activity is started while share_after_convert is off.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareAfterConvertOpensChooserWithNewLink() {
        prefs.edit().putBoolean("share_after_convert", true).commit()
        // With the switch on, the rewritten link goes into a chooser as the wrapped intent's
        // EXTRA_TEXT. The www subdomain is not kept in the mirrored host.
        val activity = share("https://www.tiktok.com/@u/video/1")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://tnktok.com/@u/video/1",
            chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun textWithoutSupportedLinkShowsInvalidToastAndLeavesClipboard() {
        // Text with no link and a link on an unsupported host both count as invalid, and neither
        // touches the clipboard.
        for (text in listOf("no link here", "see https://example.com/a/status/1")) {
            val activity = share(text)
            assertEquals(app.getString(R.string.invalid_link_shared), ShadowToast.getTextOfLatestToast())
            assertNull(clipboard())
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun shareToRunningAppIsHandledInOnNewIntent() {
        val controller = launch()
        // A share sent to an already running activity goes through onNewIntent and ends with the
        // same copy, toast and finish.
        controller.newIntent(sendIntent("https://bsky.app/profile/u/post/1"))
        assertEquals("https://fxbsky.app/profile/u/post/1", clipboard())
        assertEquals(app.getString(R.string.new_link_copied), ShadowToast.getTextOfLatestToast())
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun settingsSurviveRestart() {
        val controller = launch()
        // Changes made through the controls must be reloaded when the activity is recreated.
        controller.get().radios().first { it.text == "fxtwitter.com" }.performClick()
        controller.get().translateSwitch().isChecked = true
        val restarted = controller.recreate().get()
        assertEquals(listOf("fxtwitter.com"), restarted.radios().filter { it.isChecked }.map { it.text.toString() })
        assertTrue(restarted.translateSwitch().isChecked)
        // The restored provider and switch together rebuild the "/en" preview.
        assertTrue(restarted.preview().endsWith("0001/en"))
    }
}
