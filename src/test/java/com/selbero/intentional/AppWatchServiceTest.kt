/*
 * Robolectric tests that drive AppWatchService by calling onAccessibilityEvent directly and
 * reading its overlay from the shadow window manager. Time moves through the paused main looper,
 * which both advances the clock SessionStore reads and runs the service's posted expiry runnable.
 * The last two tests check SessionStore's recorded totals on their own.
 */
package com.selbero.intentional

import android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerImpl
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppWatchServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val service = Robolectric.setupService(AppWatchService::class.java)
    /**
     * The views currently added through the service's window manager. An open prompt is one entry,
     * and no prompt leaves the list empty.
     */
    private val windows get() = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManagerImpl).views

    /**
     * Builds the same kind of event the service filters on, so each call acts as that app coming
     * to the front.
     */
    private fun open(pkg: String) = service.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = pkg })

    /**
     * The match is a case-insensitive substring, so "5 more" finds "5 more minutes". single()
     * fails unless exactly one overlay is up.
     */
    private fun find(text: String): View = ArrayList<View>().also { windows.single().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

    /**
     * Depth-first order, so in the start prompt the reason field comes before the custom minutes
     * field.
     */
    private fun fields(view: View = windows.single()): List<EditText> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { fields(view.getChildAt(it)) } else listOfNotNull(view as? EditText)

    /**
     * Advances the clock by n minutes and runs every task that becomes due, including the expiry
     * runnable.
     */
    private fun minutes(n: Long) = ShadowLooper.idleMainLooper(n, TimeUnit.MINUTES)

    private fun prefs() = context.getSharedPreferences("intentional_preferences", Context.MODE_PRIVATE)

    @Test
    fun startPromptStartsTheSessionAndExpiryPromptExtendsIt() {
        SessionStore.setWatched(context, "com.chat", true)
        open("com.other")
        assertTrue(windows.isEmpty())
        open("com.chat")
        val start = find("Start")
        // The default time is already chosen, but no reason is, so Start stays disabled.
        assertFalse(start.isEnabled)
        find("Look up").performClick()
        find("10").performClick()
        assertTrue(start.isEnabled)
        start.performClick()
        assertTrue(windows.isEmpty())
        assertEquals("com.chat", SessionStore.activePackage(context))
        // 10 minutes is 600000 ms.
        assertEquals(ShadowSystem.currentTimeMillis() + 600_000, SessionStore.deadline(context))

        // Past the deadline with com.chat still in front, expiry records the full 10 minutes and
        // shows the expiry prompt.
        minutes(11)
        assertEquals(600_000L, SessionStore.totalToday(context))
        find("5 more").performClick()
        assertTrue(windows.isEmpty())
        // The second expiry adds the 5 extra minutes, 300000 ms, for a total of 900000.
        minutes(6)
        assertEquals(300_000L, SessionStore.extraToday(context))
        assertEquals(900_000L, SessionStore.totalToday(context))

        find("More time").performClick()
        // Only the revealed custom field exists in the expiry prompt, so single() holds.
        fields().single().setText("20")
        find("Start").performClick()
        assertEquals(ShadowSystem.currentTimeMillis() + 1_200_000, SessionStore.deadline(context))
    }

    @Test
    fun startNeedsAReasonAndCustomMinutesAboveZero() {
        SessionStore.setWatched(context, "com.chat", true)
        open("com.chat")
        // The destructuring relies on the reason field coming first in fields().
        val (reason, custom) = fields()
        val start = find("Start")
        reason.setText("homework")
        assertTrue(start.isEnabled)
        find("Custom").performClick()
        assertFalse(start.isEnabled)
        custom.setText("0")
        assertFalse(start.isEnabled)
        custom.setText("20")
        assertTrue(start.isEnabled)
        reason.setText(" ")
        assertFalse(start.isEnabled)
        find("Reply").performClick()
        start.performClick()
        // The custom 20 minutes becomes the new default.
        assertEquals(20, SessionStore.defaultDuration(context))
    }

    @Test
    fun closeDismissesTheAppUntilAnotherWasInFront() {
        SessionStore.setWatched(context, "com.chat", true)
        open("com.chat")
        find("Close").performClick()
        assertTrue(windows.isEmpty())
        assertEquals("com.chat", SessionStore.dismissedPackage(context))
        assertEquals(listOf(GLOBAL_ACTION_HOME), shadowOf(service).globalActionsPerformed)
        // Returning to the dismissed app shows nothing, and only another app in front ends the
        // dismissal.
        open("com.chat")
        assertTrue(windows.isEmpty())
        open("com.launcher")
        assertNull(SessionStore.dismissedPackage(context))
        open("com.chat")
        assertEquals(1, windows.size)
    }

    @Test
    fun aSessionThatRanOutElsewhereIsRecordedOnReturn() {
        SessionStore.setWatched(context, "com.chat", true)
        SessionStore.start(context, "com.chat", 5)
        open("com.chat")
        assertTrue(windows.isEmpty())
        open("com.launcher")
        // The expiry fires while the launcher is in front, so no prompt appears.
        minutes(8)
        assertTrue(windows.isEmpty())
        open("com.chat")
        // Only 5 minutes are recorded, though 8 passed, because the session stops at its deadline.
        assertEquals(300_000L, SessionStore.totalToday(context))
        find("Why are you opening")
    }

    @Test
    fun storeCapsAtTheDeadlineAndCountsOnce() {
        // Starting clips 4 minutes in records chat's 240000 ms. Clips is capped at its 10 minutes,
        // and the repeated finish adds nothing.
        SessionStore.start(context, "com.chat", 10)
        minutes(4)
        SessionStore.start(context, "com.clips", 10)
        minutes(15)
        SessionStore.finish(context)
        SessionStore.finish(context)
        val day = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        assertEquals(mapOf("com.chat" to 240_000L, "com.clips" to 600_000L), SessionStore.totalsByPackage(context, setOf(day), "time_"))
        // The planned total is the two 10-minute plans, 20 minutes.
        assertEquals(1_200_000L, SessionStore.plannedDailyTotal(context, day))
    }

    @Test
    fun totalsGroupByPackageAndDate() {
        // Keys take the form prefix_package_day. The underscore in com.my_app must not break
        // grouping, the third day lies outside the set, and the extra_ key counts only toward the
        // extra total.
        prefs().edit().putLong("time_com.chat_2026-01-01", 5).putLong("time_com.chat_2026-01-02", 7)
            .putLong("time_com.my_app_2026-01-01", 3).putLong("time_com.chat_2026-01-03", 100).putLong("extra_com.chat_2026-01-01", 1).apply()
        val days = setOf("2026-01-01", "2026-01-02")
        assertEquals(mapOf("com.chat" to 12L, "com.my_app" to 3L), SessionStore.totalsByPackage(context, days, "time_"))
        assertEquals(8L, SessionStore.dailyTotal(context, "2026-01-01"))
        assertEquals(1L, SessionStore.extraDailyTotal(context, "2026-01-01"))
    }
}
