package com.bosch.ptmt.measron

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.bosch.ptmt.na.measrOn.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * A new user's way in on a phone of 360 by 740 dp, by touch from the launcher: every control and text
 * on each screen and dialog on the way has a size, lies on the screen (or in a list or scroll view)
 * and is the first to get a touch at its centre.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class WalkFromTheStartTest {

    @Test
    fun everyControlOnANewUsersWayInCanBeTouched() {
        val app = RuntimeEnvironment.getApplication()
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val onboarding = next(splash, "ui.activity.OnBoardingActivity")
        repeat(4) { tap(onboarding.window.decorView, R.id.btn_sign_up_with_bosch_id) }
        tap(onboarding.window.decorView, R.id.btn_skip)

        val canvasList = next(onboarding, "ui.CanvasListActivity")
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        tap(canvasList.window.decorView, R.id.fl_bluetooth_connect)
        checkAndDismiss(ShadowDialog.getLatestDialog())
        tap(canvasList.window.decorView, R.id.canvas_fb_sort_by)
        checkAndDismiss(ShadowDialog.getLatestDialog())
        tap(canvasList.window.decorView, R.id.canvas_fb_create_project)
        checkAndDismiss(ShadowDialog.getLatestDialog())
        tap(canvasList.window.decorView, R.id.meon_navigation_bar_button_end)

        val account = next(canvasList, "ui.UserAccountActivity")
        tap(account.window.decorView, R.id.btn_sign_up)
        check(next(account, "ui.SignupCredentialsActivity").window.decorView)
        tap(account.window.decorView, R.id.layout_app_settings)
        check(next(account, "ui.SettingsActivity").window.decorView)
    }

    private fun open(intent: Intent): Activity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        .also { idle() }

    /** The screen that [from] started, which must be [name] (under the app's package). */
    private fun next(from: Activity, name: String): Activity {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals("com.bosch.ptmt.measron.$name", intent?.component?.className)
        return open(intent)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun checkAndDismiss(dialog: Dialog) {
        assertTrue(dialog.isShowing)
        check(dialog.window!!.decorView)
        dialog.dismiss()
        idle()
    }

    /** Checks the whole window, then touches the control [id] at its centre. */
    private fun tap(root: View, id: Int) {
        check(root)
        val view = root.findViewById<View>(id)!!
        val (x, y) = centre(view)
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Every shown control and text of the window [root] has a size, lies on it and gets a touch at its centre. */
    private fun check(root: View) {
        fun walk(view: View, scrolled: Boolean) {
            if (view.visibility != View.VISIBLE) return
            val scrolls = view is ScrollView || view is NestedScrollView || view is HorizontalScrollView ||
                view is RecyclerView || view is AbsListView
            // A list is checked by its items: an empty one takes no room.
            val control = (view.isClickable && view !is RecyclerView && view !is AbsListView) ||
                (view is TextView && view.text.isNotEmpty())
            val name = describe(view)
            if (control) {
                assertTrue("$name is 0 px", view.width > 0 && view.height > 0)
                val (x, y) = centre(view)
                if (!scrolled) {
                    val place = IntArray(2).also { view.getLocationOnScreen(it) }
                    assertTrue("$name is off the screen", place[0] >= 0 && place[1] >= 0 &&
                        place[0] + view.width <= root.width && place[1] + view.height <= root.height)
                }
                if (view.isClickable && x < root.width && y < root.height) {
                    val reached = touched(root, x, y)
                    assertTrue("$name is covered by ${reached?.let { describe(it) }}",
                        reached != null && (reached === view || isInside(reached, view)))
                }
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), scrolled || scrolls)
        }
        walk(root, false)
    }

    private fun centre(view: View): Pair<Float, Float> {
        val place = IntArray(2).also { view.getLocationOnScreen(it) }
        return Pair(place[0] + view.width / 2f, place[1] + view.height / 2f)
    }

    /** The clickable view that a touch at (x, y) reaches first: children by Z, the last drawn first. */
    private fun touched(view: View, x: Float, y: Float): View? {
        val place = IntArray(2).also { view.getLocationOnScreen(it) }
        if (view.visibility != View.VISIBLE || x < place[0] || y < place[1] ||
            x >= place[0] + view.width || y >= place[1] + view.height) return null
        if (view is ViewGroup) {
            val children = (0 until view.childCount).map { view.getChildAt(it) }
            for (child in children.withIndex().sortedWith(compareBy({ it.value.z }, { it.index })).reversed()) {
                touched(child.value, x, y)?.let { return it }
            }
        }
        return if (view.isClickable) view else null
    }

    private fun isInside(view: View, ancestor: View): Boolean =
        generateSequence(view.parent) { it.parent }.any { it === ancestor }

    private fun describe(view: View): String = view.javaClass.simpleName +
        (runCatching { " " + view.resources.getResourceEntryName(view.id) }.getOrDefault("")) +
        ((view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: "")
}
