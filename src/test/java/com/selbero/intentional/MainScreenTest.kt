/*
 * Robolectric tests of MainActivity's Compose screens: the apps page, the check-in dialog, the
 * theme setting and insights. install() registers a fake package with a launcher activity so it
 * can be listed. The tall screen qualifier is meant to keep every row laid out, so that row
 * positions can be compared by their bounds.
 */
package com.selbero.intentional

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MainScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun install(label: String, pkg: String, category: Int) {
        val pm = shadowOf(context.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label; this.category = category }
        })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * The top edge of the node in root coordinates, used to assert the order of rows and headers.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun appsPageGroupsWatchedAppsAndSwitchesThem() {
        install("Chat", "com.chat", ApplicationInfo.CATEGORY_SOCIAL)
        install("Clips", "com.clips", ApplicationInfo.CATEGORY_VIDEO)
        install("Notes", "com.notes", ApplicationInfo.CATEGORY_PRODUCTIVITY)
        SessionStore.setWatched(context, "com.notes", true)
        ActivityScenario.launch(MainActivity::class.java)
        // Watched Notes sits under the On header, and Chat sits under Other apps.
        assertTrue(top("On") < top("Notes") && top("Notes") < top("Other apps") && top("Other apps") < top("Chat"))
        compose.onNodeWithText("Notes").performClick()
        assertFalse(SessionStore.isWatched(context, "com.notes"))
        compose.onNodeWithText("Enable all").performClick()
        // After Notes was switched off, the watched set is expected to be exactly Chat and Clips.
        assertEquals(setOf("com.chat", "com.clips"), SessionStore.watched(context))
        assertTrue(top("Clips") < top("Other apps"))
    }

    @Test
    fun appsPageWithNoOtherAppsSaysSo() {
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("No launchable apps found yet.").assertExists()
    }

    @Test
    fun checkInDialogOpensAccessibilitySettingsUntilTheServiceIsOn() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Turn on app check-ins").performClick()
        compose.onNodeWithText("Enable").performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(context as Application).nextStartedActivity.action)
        // A colon-separated list that includes this app's service. Moving back to RESUMED makes
        // the activity check again.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other/.Service:com.selbero.intentional/.AppWatchService")
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.onNodeWithText("Turn on app check-ins").assertDoesNotExist()
    }

    @Test
    fun darkOnTheSettingsPageSetsTheTheme() {
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Dark").performClick().assertIsSelected()
        assertEquals("dark", SessionStore.themeMode(context))
    }

    @Test
    fun insightsShowTheRecordedSession() {
        install("Chat", "com.chat", ApplicationInfo.CATEGORY_SOCIAL)
        SessionStore.start(context, "com.chat", 15)
        // 12 minutes into a 15-minute plan, so finish records 12 minutes.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(12))
        SessionStore.finish(context)
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Insights").performClick()
        compose.onNodeWithText("Today: 12 min used, 0 min extra").assertExists()
        compose.onNodeWithText("Chat: 12 min").assertExists()
    }
}
