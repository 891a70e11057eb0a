package com.bosch.ptmt.measron.ui.compose

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.shadows.ShadowLooper

/** Collects every Compose root (screens and dialog windows) and acts on their semantics nodes. */
object ComposeRoots {
    private val roots = mutableListOf<ViewRootForTest>()

    /** Call before the test shows Compose content. */
    fun install() {
        roots.clear()
        ViewRootForTest.onViewCreatedCallback = { roots.add(it) }
        resetDispatcherAfterEarlierTests()
    }

    /**
     * Compose's UI dispatcher is one for the whole JVM, and Robolectric empties the main looper and
     * the Choreographer after each test. A test that ended with UI work dispatched (a state or flow
     * set on another thread) leaves the dispatcher waiting for its dropped message, and it posts no
     * other: no later test would resume a Compose coroutine or recompose. Runs that work. A test
     * that ended with a frame pending (a screen still animating) leaves the dispatcher waiting for
     * that frame, holding its dead windows' callbacks, and it asks for no other: drops them
     * (running them would go on animating).
     */
    private fun resetDispatcherAfterEarlierTests() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        if (field("scheduledTrampolineDispatch").getBoolean(dispatcher)) (field("dispatchCallback").get(dispatcher) as Runnable).run()
        synchronized(field("lock").get(dispatcher)!!) {
            (field("toRunOnFrame").get(dispatcher) as MutableList<*>).clear()
            field("scheduledFrameDispatch").setBoolean(dispatcher, false)
        }
    }

    fun idle() {
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        repeat(5) { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS) }
    }

    /** Laid out first: an undrawn window lays out content that changed in place only as it draws. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(): List<SemanticsNode> = roots.filter { it.view.isAttachedToWindow }
        .onEach { it.measureAndLayoutForTest() }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    fun texts(): List<String> = nodes().flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    fun withText(text: String): SemanticsNode? = nodes().lastOrNull { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    }

    /** Clicks the node showing [text]; returns false if it has no enabled click action. */
    fun click(text: String): Boolean {
        val node = withText(text) ?: error("no node with text '$text' in ${texts()}")
        if (node.config.getOrNull(SemanticsProperties.Disabled) != null) return false
        val action = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: return false
        action.invoke()
        idle()
        return true
    }

    fun typeInto(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    fun editable(): SemanticsNode = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
}
