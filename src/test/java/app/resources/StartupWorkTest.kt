/*
 * Checks the startup helpers through their callbacks. Recorder keeps every result and failure, so
 * a test can choose when an executor runs and then inspect what arrived. The main looper is driven
 * by hand to release delayed work.
 */
package app.resources

import android.graphics.Typeface
import android.os.Looper.getMainLooper
import android.os.SystemClock
import androidx.core.content.res.ResourcesCompat
import androidx.profileinstaller.ProfileInstallerInitializer
import appcompat.SerialExecutor
import java.io.File
import java.time.Duration
import java.util.concurrent.Executor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartupWorkTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Stores each result as a code-payload pair in arrival order and counts failures separately.
     */
    private class Recorder : LoadCallback {
        val results = mutableListOf<Pair<Int, Any?>>()
        var failures = 0
        override fun onResult(code: Int, payload: Any?) { results += code to payload }
        override fun onFailure() { failures++ }
    }

    @Test
    fun profileInstallRunsLaterInTheBackgroundAndReportsNoVersionAtSdk35() {
        // Mode 0 with the profile installer initializer schedules work on the main looper. The
        // next task's time minus now must fall within 5000 to 5999 ms, for example 5000 when
        // scheduled at uptime 15000 with now at 10000.
        TaskRunner(ProfileInstallerInitializer(), 0, app).run()
        val delay = shadowOf(getMainLooper()).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
        assertTrue("delay $delay", delay in 5000..5999)
        // Advancing the looper clock six seconds releases the delayed task.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Polls for up to ten seconds because the work finishes off the main looper, and idleFor
        // does not wait for it.
        val deadline = System.nanoTime() + 10_000_000_000
        while (ShadowLog.getLogsForTag("ProfileWriter").isEmpty() && System.nanoTime() < deadline) Thread.sleep(10)
        // At SDK 35 there is no profile version, so the default callback logs RESULTS[2] with the
        // SDK level as payload, and only that one line.
        assertEquals(listOf("no profile version for this SDK: 35"), ShadowLog.getLogsForTag("ProfileWriter").map { it.msg })
    }

    @Test
    fun openFileStreamOpensStoredAssetsAndReportsOnlyCompressedOnes() {
        val callback = Recorder()
        val loader = ResourceLoader(app.assets, DirectExecutor(), callback, ProfileWriter.ASSET_NAME, File("unused"))
        // A stored asset opens as a stream whose first eight bytes must match the expected header.
        loader.openFileStream(app.assets, ProfileWriter.ASSET_NAME)!!.use {
            assertArrayEquals("pro\u0000010\u0000".toByteArray(), it.readNBytes(8))
        }
        // A missing asset returns null without counting a failure.
        assertNull(loader.openFileStream(app.assets, "dexopt/missing.prof"))
        assertEquals(0, callback.failures)
        // The compressed deflated.txt also returns null, but it calls onFailure exactly once.
        assertNull(loader.openFileStream(app.assets, "deflated.txt"))
        assertEquals(1, callback.failures)
    }

    @Test
    fun postResultReachesCallbackWhenTheExecutorRunsIt() {
        val queued = mutableListOf<Runnable>()
        val callback = Recorder()
        // This executor only queues, so the test decides when the posted result is delivered.
        val loader = ResourceLoader(app.assets, Executor { queued += it }, callback, "a", File("a"))
        loader.postResult(4, "payload")
        // Nothing reaches the callback until the queued runnable runs, which shows postResult goes
        // through the executor.
        assertTrue(callback.results.isEmpty())
        queued.single().run()
        assertEquals(listOf(4 to "payload"), callback.results)
    }

    @Test
    fun serialExecutorRunsTasksOneAtATimeInOrderPastFailures() {
        val handed = ArrayDeque<Runnable>()
        // The inner executor only collects runnables, so each handoff to it is visible.
        val serial = SerialExecutor { handed += it }
        val ran = mutableListOf<Int>()
        serial.execute { ran += 1; throw IllegalStateException("task failed") }
        serial.execute { ran += 2 }
        // Only the first task has been handed on. The second waits until the first one ends.
        assertEquals(1, handed.size)
        // The first task throws, yet its end still hands the second task on, so a failure does not
        // stall the queue.
        assertThrows(IllegalStateException::class.java) { handed.removeFirst().run() }
        handed.removeFirst().run()
        assertEquals(listOf(1, 2), ran)
        // Nothing remains to be handed on after the second task.
        assertTrue(handed.isEmpty())
    }

    @Test
    fun fontCallbackGetsTheLoadedTypeface() {
        var loaded: Typeface? = null
        val callback = object : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) { loaded = typeface }
            override fun onFontRetrievalFailed(reason: Int) {}
        }
        // Mode 2 delivers the given typeface to onFontRetrieved while run executes. assertSame
        // checks that the same instance is passed through.
        TaskRunner(callback, 2, Typeface.MONOSPACE).run()
        assertSame(Typeface.MONOSPACE, loaded)
    }
}
