package com.selbero.intentional

import android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerImpl
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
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
    private val windows get() = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManagerImpl).views

    private fun open(pkg: String) = service.onAccessibilityEvent(AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = pkg })

    private fun find(text: String): View = ArrayList<View>().also { windows.single().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

    private fun minutes(n: Long) = ShadowLooper.idleMainLooper(n, TimeUnit.MINUTES)

    @Test
    fun startPromptStartsTheSessionAndExpiryPromptExtendsIt() {
        SessionStore.setWatched(context, "com.chat", true)
        open("com.other")
        assertTrue(windows.isEmpty())
        open("com.chat")
        val start = find("Start") as Button
        assertFalse(start.isEnabled)
        find("Look up").performClick()
        find("10").performClick()
        assertTrue(start.isEnabled)
        start.performClick()
        assertTrue(windows.isEmpty())
        assertEquals("com.chat", SessionStore.activePackage(context))
        assertEquals(ShadowSystem.currentTimeMillis() + 600_000, SessionStore.deadline(context))

        minutes(11)
        assertEquals(600_000L, SessionStore.totalToday(context))
        find("5 more").performClick()
        assertTrue(windows.isEmpty())
        minutes(6)
        assertEquals(300_000L, SessionStore.extraToday(context))
        assertEquals(900_000L, SessionStore.totalToday(context))
    }
}
