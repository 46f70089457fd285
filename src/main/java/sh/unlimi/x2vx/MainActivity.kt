/*
 * Serves as both the share target that rewrites a shared link and the settings screen. When the
 * activity gets ACTION_SEND, in onCreate or onNewIntent, handleSharedUrl takes the first URL found
 * in the shared text and rewrites it with LinkRewriter, using the stored provider and, if enabled,
 * a translation language. It copies the result to the clipboard, optionally re-shares it, and
 * finishes. Otherwise onCreate builds the settings UI from Provider.entries and
 * supportedLanguages, loads stored values into the widgets, and attaches listeners.
 * refreshControls recomputes the enabled states and a sample rewritten link from AppSettings, so
 * settings must be assigned before either path runs.
 */
package sh.unlimi.x2vx

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import app.settings.AppSettings
import app.ui.CheckChangeDispatcher
import app.ui.LinkRewriter
import app.ui.ProviderRadioListener
import app.ui.TranslateLanguageListener
import app.ui.TranslateToggleListener
import java.net.URI
import java.util.Locale

class MainActivity : AppCompatActivity() {

    /**
     * Lateinit, so reading it before onCreate assigns it throws; refreshControls reads it through
     * the activity passed in.
     */
    lateinit var settings : AppSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned before the intent check because both the share path and the settings path read
        // it.
        settings = AppSettings(this)

        Log.d("MainActivity", "onCreate called")

        // Handle the sharing intent
        if (intent?.action == Intent.ACTION_SEND) {
            // The share path never calls setContentView, because handleSharedUrl always ends with
            // finish().
            handleSharedUrl(intent)
        } else {
            // If not a sharing intent, we can show a settings UI
            setContentView(R.layout.activity_main)
            val radioGroup = findViewById<RadioGroup>(R.id.providerRadioGroup)
            val translateSwitch = findViewById<SwitchCompat>(R.id.translateSwitch)
            val languageSpinner = findViewById<Spinner>(R.id.languageSpinner)
            val notSupported = findViewById<TextView>(R.id.notSupported)
            val statusLabel = findViewById<TextView>(R.id.statusLabel)
            val shareAfterConvert = findViewById<SwitchCompat>(R.id.shareAfterConvert)

            // Build provider radios from Provider.entries
            val providerButtons = linkedMapOf<Int, Provider>()
            // Each radio gets a generated view id that providerButtons maps back to its Provider,
            // so the group listener can turn the checked id into a provider. linkedMapOf keeps
            // Provider.entries order.
            for (provider in Provider.entries) {
                val radio = RadioButton(this)
                radio.id = View.generateViewId()
                radio.text = provider.host
                radio.textSize = 16f
                providerButtons[radio.id] = provider
                radioGroup.addView(radio)

                // Check the radio button based on current settings
                if (provider == settings.provider) {
                    radio.isChecked = true
                }
            }

            val languages = mutableListOf<String>()
            supportedLanguages.forEach { lang ->
                var langName = Locale.forLanguageTag(lang).getDisplayLanguage(Locale.forLanguageTag(lang))
                // Capitalize first letter
                langName = langName.replaceFirstChar { it.titlecase(
                    Locale.getDefault()) }
                val displayName = "$langName ($lang)"
                languages.add(displayName)
            }
            languageSpinner.adapter = ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, languages)

            val selectedLanguage = settings.preferences.getString("translate_language", null) ?: "en"
            // A stored tag missing from supportedLanguages gives indexOf -1, which
            // coerceAtLeast(0) turns into the first entry.
            languageSpinner.setSelection(supportedLanguages.indexOf(selectedLanguage).coerceAtLeast(0))
            // Both switches are set before their listeners are attached, so loading stored values
            // does not trigger a save callback.
            translateSwitch.isChecked = settings.preferences.getBoolean("translate_enabled", false)
            shareAfterConvert.isChecked = settings.preferences.getBoolean("share_after_convert", false)

            shareAfterConvert.setOnCheckedChangeListener(CheckChangeDispatcher(this, 0))

            // Listen for provider change
            radioGroup.setOnCheckedChangeListener(ProviderRadioListener(
                providerButtons, this, translateSwitch, languageSpinner, notSupported,
                statusLabel
            ))

            // Listen for translate switch change
            translateSwitch.setOnCheckedChangeListener(TranslateToggleListener(this,
                translateSwitch, languageSpinner, notSupported, statusLabel))

            // Listen for language change
            languageSpinner.setOnItemSelectedListener(TranslateLanguageListener(this,
                translateSwitch, languageSpinner, notSupported, statusLabel))

            // Sets the initial enabled states and preview once, since no listener has run yet.
            refreshControls(this, translateSwitch, languageSpinner, notSupported, statusLabel)
        }
    }

    /**
     * Handles shares delivered to an existing instance; any other action leaves the current screen
     * unchanged.
     */
    override fun onNewIntent(intent : Intent) {
        super.onNewIntent(intent)
        Log.d("MainActivity", "onNewIntent called")
        if (intent.action == Intent.ACTION_SEND) {
            handleSharedUrl(intent)
        }
    }

    fun handleSharedUrl(intent: Intent) {
        // Extract the URL from the shared text
        val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)?.trim()
        Log.d("MainActivity", "Received ACTION_SEND with text: $sharedText")
        // Only the first regex match is used. A match that URI() cannot parse becomes null, like
        // no match, and leads to the invalid-link toast.
        val originalUri = sharedText?.let { text ->
            LinkRewriter.urlPattern.find(text)?.let { match ->
                try {
                    URI(match.value)
                } catch (e: Exception) {
                    null
                }
            }
        }

        val targetProvider = settings.provider
        // A language is passed only when translate_enabled is set, defaulting to "en". This is the
        // same rule refreshControls uses, so the preview matches real output.
        val linkRewriter = LinkRewriter(targetProvider,
            if (settings.preferences.getBoolean("translate_enabled", false)) {
            settings.preferences.getString("translate_language", null) ?: "en"
        } else { null })

        // A parsed URI whose host LinkRewriter does not support is treated like an unreadable
        // link.
        if (originalUri != null && LinkRewriter.isSupportedHost(originalUri)) {
            val newDisplayUri = linkRewriter.rewrite(originalUri).toString()
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Modified URL", newDisplayUri)
            clipboardManager.setPrimaryClip(clip)

            Toast.makeText(this, R.string.new_link_copied, Toast.LENGTH_SHORT).show()

            if (settings.preferences.getBoolean("share_after_convert", false)) {
                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, newDisplayUri)
                }

                // Excluding this activity from the chooser prevents the rewritten link from being
                // shared straight back into this app.
                val chooser = Intent.createChooser(sendIntent, null).apply {
                    putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(ComponentName(this@MainActivity, MainActivity::class.java)))
                }

                startActivity(chooser)
            }

        } else {
            Toast.makeText(this, R.string.invalid_link_shared, Toast.LENGTH_SHORT).show()
        }

        // Runs on every outcome, so a share launch never leaves this activity open; the chooser
        // was already started as its own activity.
        finish()
    }

    companion object {
        /**
         * The list order fixes the spinner positions that the language listener and setSelection
         * depend on.
         */
        @JvmField
        val supportedLanguages = listOf(
            "en", "ja", "ko", "zh", "es", "fr", "de", "it", "pt", "ru", "ar", "hi", "id", "th", "vi", "tr", "nl", "pl", "uk", "sv"
        )

        // Updates the translation controls and the sample link preview for the current settings
        @JvmStatic
        fun refreshControls(activity: MainActivity, translateSwitch: SwitchCompat, languageSpinner: Spinner,
                            notSupported: TextView, statusLabel: TextView) {
            // Without translation support, the switch is disabled and notSupported is shown. The
            // spinner is enabled only if translation is supported and the stored flag is also on.
            val supportsTranslation = activity.settings.provider.supportsTranslation
            translateSwitch.isEnabled = supportsTranslation
            languageSpinner.isEnabled = supportsTranslation &&
                activity.settings.preferences.getBoolean("translate_enabled", false)
            notSupported.visibility = if (supportsTranslation) View.GONE else View.VISIBLE

            val provider = activity.settings.provider
            val language = if (activity.settings.preferences.getBoolean("translate_enabled", false)) {
                activity.settings.preferences.getString("translate_language", null) ?: "en"
            } else { null }
            // Rewrites a fixed sample status link, so statusLabel previews what a shared link
            // would become under the current settings.
            statusLabel.text = LinkRewriter(provider, language)
                .rewrite(URI("https://x.com/example_user/status/1000000000000000001")).toString()
        }
    }

}
