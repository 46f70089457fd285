/*
 * Robolectric tests of StartupTask mode 2, which applies stored or current app locales through
 * LocaleManager and then marks the sync as done. reset clears the delegate list and syncChecked
 * before each test, because both are static and would otherwise carry over between tests.
 * assertSynced checks the two signs of completion: the AppLocalesMetadataHolderService component
 * is enabled and syncChecked is set.
 */
package app.resources

import android.app.LocaleManager
import android.content.ComponentName
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.os.LocaleList
import appcompat.Delegate
import appcompat.DelegateImpl
import java.io.File
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.LocaleStorage

@RunWith(RobolectricTestRunner::class)
class LocaleSyncTest {
    private val app = RuntimeEnvironment.getApplication()
    private val localeManager = app.getSystemService(LocaleManager::class.java)
    private val service = ComponentName(app, "androidx.appcompat.app.AppLocalesMetadataHolderService")
    /**
     * Keeps the DelegateImpl objects strongly reachable so their weak references in
     * Delegate.delegates are not cleared before the task runs.
     */
    private val liveDelegates = mutableListOf<Delegate>()

    @Before
    fun reset() {
        // Setting size to 0 empties the IndexedArray. Old slots are simply overwritten by later
        // adds.
        Delegate.delegates.size = 0
        Delegate.syncChecked = false
    }

    /**
     * Writes the tags into the same file LocaleStorage.read reads.
     */
    private fun store(tags: String) = File(app.filesDir, LocaleStorage.FILE_NAME).writeText(tags)

    private fun assertSynced() {
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(service))
        assertTrue(Delegate.syncChecked)
    }

    @Test
    fun storedLocalesAreAppliedOnce() {
        store("de,fr")
        StartupTask(app, 2).run()
        assertEquals("de,fr", localeManager.applicationLocales.toLanguageTags())
        assertSynced()
        // The second run must not reapply the tags: the locales stay empty once a sync has
        // completed.
        localeManager.applicationLocales = LocaleList.getEmptyLocaleList()
        StartupTask(app, 2).run()
        assertTrue(localeManager.applicationLocales.isEmpty)
    }

    @Test
    fun firstLiveDelegatesLocalesAreKept() {
        store("de")
        localeManager.applicationLocales = LocaleList.forLanguageTags("fr")
        // A cleared reference comes first and must not stop the run. With live delegates present,
        // the current "fr" is kept instead of the stored "de".
        Delegate.delegates.add(WeakReference<Delegate>(null))
        liveDelegates += DelegateImpl(null)
        liveDelegates += DelegateImpl(app)
        StartupTask(app, 2).run()
        assertEquals("fr", localeManager.applicationLocales.toLanguageTags())
        assertSynced()
    }

    @Test
    fun withNothingStoredTheSyncStillCompletes() {
        // With no file there are no stored tags, so the locales stay empty, yet the component and
        // flag are still set.
        StartupTask(app, 2).run()
        assertTrue(localeManager.applicationLocales.isEmpty)
        assertSynced()
    }
}
