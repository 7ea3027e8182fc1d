/*
 * Robolectric and Compose tests that launch SessionGateActivity with the package and completed
 * extras. They check that a minute choice starts a session and that the time-up choices extend it
 * or end it and go home. They also check that the activity closes at once without a package.
 */
package com.selbero.intentional

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SessionGateActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun launch(pkg: String?, completed: Boolean) = ActivityScenario.launch<SessionGateActivity>(
        Intent(context, SessionGateActivity::class.java)
            .putExtra(SessionGateActivity.EXTRA_PACKAGE, pkg)
            .putExtra(SessionGateActivity.EXTRA_COMPLETED, completed)
    )

    @Test
    fun aMinuteChoiceStartsASessionOfTheApp() {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.chat"
            // Gives the package the label Chat, which the gate's question is expected to show.
            applicationInfo = ApplicationInfo().apply { packageName = "com.chat"; nonLocalizedLabel = "Chat" }
        })
        val gate = launch("com.chat", false)
        compose.onNodeWithText("Why are you opening Chat?").assertExists()
        compose.onNodeWithText("10 min").performClick()
        assertEquals("com.chat", SessionStore.activePackage(context))
        assertEquals(ShadowSystem.currentTimeMillis() + 600_000, SessionStore.deadline(context))
        // A choice both starts the session and finishes the gate.
        gate.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun whenTimeIsUpItExtendsOrEndsTheSession() {
        // A finished session is set up first, so the completed gate has a session to extend.
        SessionStore.start(context, "com.gone", 10)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        SessionStore.finish(context)
        val first = launch("com.gone", true)
        // com.gone is never installed, and the gate is expected to show "this app" as its name.
        compose.onNodeWithText("Your time in this app is up").assertExists()
        compose.onNodeWithText("5 more minutes").performClick()
        // Extending clears the completed state, and the deadline moves 5 minutes from now.
        assertFalse(SessionStore.completed(context))
        assertEquals(ShadowSystem.currentTimeMillis() + 300_000, SessionStore.deadline(context))
        first.close()

        ShadowSystemClock.advanceBy(Duration.ofMinutes(5))
        SessionStore.finish(context)
        val gate = launch("com.gone", true)
        shadowOf(context as Application).clearNextStartedActivities()
        compose.onNodeWithText("I'm done").performClick()
        assertNull(SessionStore.activePackage(context))
        assertEquals("com.gone", SessionStore.dismissedPackage(context))
        // Being done is expected to send a home intent.
        assertTrue(shadowOf(context).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        gate.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun withNoPackageItClosesAtOnce() {
        // Without a package, the activity is destroyed straight after launch.
        assertEquals(Lifecycle.State.DESTROYED, launch(null, false).state)
    }
}
