/*
 * Renders the empty-list composable for a home item whose trash holds two entities, with a proxy
 * in place of HomeInteraction. The proxy records the name of each method called and returns null.
 * The test checks that the empty hint is shown and that clicking the trash card calls toTrash and
 * nothing else.
 */
package com.bosch.ptmt.measron.ui.home.compose.entity

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.ComposeRoots
import com.bosch.ptmt.measron.ui.home.HomeInteraction
import com.bosch.ptmt.measron.ui.home.HomeUiItem
import com.bosch.ptmt.measron.ui.home.TrashCardData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ComposeEmptyListTest {

    @Test
    fun emptyHomeShowsItsHintAndTheTrashCardOpensTheTrash() {
        ComposeRoots.install()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        // The dynamic proxy implements every HomeInteraction method, so any call the composable
        // makes is recorded, in order.
        val interaction = Proxy.newProxyInstance(
            HomeInteraction::class.java.classLoader, arrayOf(HomeInteraction::class.java)
        ) { _, method, _ -> calls.add(method.name); null } as HomeInteraction
        val item = HomeUiItem(trashCardData = TrashCardData(entitiesCount = 2, modifiedDate = "2026-12-01T10:00:00Z"))

        activity.setContent { ComposeEmptyList(item, interaction) }
        ComposeRoots.idle()

        val texts = ComposeRoots.texts()
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.navigation_emptyWorkspaceOrProject)))
        assertTrue(ComposeRoots.click(activity.getString(R.string.trash_0)))
        // Exactly one call is expected: rendering calls nothing, and the click calls only toTrash.
        assertEquals(listOf("toTrash"), calls)
    }
}
