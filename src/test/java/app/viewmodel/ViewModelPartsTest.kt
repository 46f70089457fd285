/*
 * Robolectric tests of the view-model pieces and a Material Chip. Extras copies are checked for
 * independence from their source, created models for freshness, and clearing a store for how it
 * treats entries still held by its model.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.extras.CopiedExtras
import app.extras.Extras
import app.extras.ViewModelInitializer
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewModelPartsTest {

    @Test
    fun copiedExtrasHoldsACopyAndRejectsNull() {
        // An anonymous subclass is enough because Extras declares no abstract members.
        val other = object : Extras() {}
        other.map["a"] = 1
        val copy = CopiedExtras(other)
        // Adding "b" after the copy shows that the constructor copied the map instead of sharing
        // it.
        other.map["b"] = 2
        assertEquals(mapOf("a" to 1), copy.map)
        // A null source fails at once with NullPointerException.
        assertThrows(NullPointerException::class.java) { CopiedExtras(null) }
    }

    @Test
    fun initializerFactoryMakesNewCallbackViewModels() {
        @Suppress("UNCHECKED_CAST")
        val factory = ViewModelInitializer(Any::class.java).factory as (Extras) -> Any
        val extras = CopiedExtras(object : Extras() {})
        val first = factory(extras)
        assertTrue(first is CallbackViewModel)
        // Two calls with the same extras give distinct instances.
        assertNotSame(first, factory(extras))
    }

    @Test
    fun providerGivesViewModelThatClearingEmptiesOrRejects() {
        val store = ViewModelStore()
        ViewModelProvider(store, CallbackViewModel.FACTORY).get(CallbackViewModel::class.java)
        // Clearing a store whose model holds no entries must not throw.
        store.clear()

        val holding = ViewModelStore()
        ViewModelProvider(holding, CallbackViewModel.FACTORY).get(CallbackViewModel::class.java).entries.add("held entry")
        // With an entry still held, clearing throws IllegalStateException, and the message must
        // include that entry.
        val thrown = assertThrows(IllegalStateException::class.java) { holding.clear() }
        assertTrue(thrown.message!!.contains("held entry"))
    }

    @Test
    fun chipCheckChangesReachItsListener() {
        val chip = Chip(RuntimeEnvironment.getApplication())
        val seen = mutableListOf<Boolean>()
        // The listener checks it receives the chip itself and records each new state in order.
        chip.setOnCheckedChangeListener { button, checked -> assertTrue(button === chip); seen += checked }
        chip.isChecked = true
        chip.isChecked = false
        assertEquals(listOf(true, false), seen)

        // A chip with no listener still keeps its checked state.
        val bare = Chip(RuntimeEnvironment.getApplication())
        bare.isChecked = true
        assertTrue(bare.isChecked)
    }
}
