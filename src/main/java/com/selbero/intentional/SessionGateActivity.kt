/*
 * Shows a gate screen for the package named in the launching intent, and turns the user's choice
 * into SessionStore calls. onCreate and onNewIntent both reload the two fields from the intent and
 * rebuild the UI through showGate, so a reused instance always shows the newest request. The two
 * dismiss choices send the user to the home screen and close the gate, while starting or extending
 * a session only closes it.
 */
package com.selbero.intentional

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

class SessionGateActivity : ComponentActivity() {
    private var targetPackage: String? = null
    private var completed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetPackage = intent.getStringExtra(EXTRA_PACKAGE)
        completed = intent.getBooleanExtra(EXTRA_COMPLETED, false)
        showGate()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this newest request
        // instead of the one that first launched the activity.
        setIntent(intent)
        targetPackage = intent.getStringExtra(EXTRA_PACKAGE)
        completed = intent.getBooleanExtra(EXTRA_COMPLETED, false)
        showGate()
    }

    private fun showGate() {
        val pkg = targetPackage
        // With no target package there is nothing to gate, so the activity closes at once and
        // builds no UI.
        if (pkg == null) {
            finish()
            return
        }
        // getApplicationInfo throws when the package cannot be found, so the label falls back to
        // "this app" rather than crashing.
        val appName = runCatching {
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0)).toString()
        }.getOrDefault("this app")

        setContent {
            // The dark or light scheme follows the value stored in SessionStore, not the system
            // setting.
            val dark = SessionStore.isDark(this)
            MaterialTheme(colorScheme = if (dark) darkColorScheme(primary = DarkPalette.mint, background = DarkPalette.canvas, surface = DarkPalette.surface) else lightColorScheme(primary = LightPalette.mint, background = LightPalette.canvas)) {
                // Only onDismissAll clears the completed session before dismissing pkg until it is
                // left, and onExtend acts on the running session without passing pkg.
                GateContent(
                    appName = appName,
                    completed = completed,
                    onDismissAll = {
                        SessionStore.clearCompletedSession(this)
                        SessionStore.dismissUntilLeave(this, pkg)
                        performHome()
                    },
                    onDismiss = {
                        SessionStore.dismissUntilLeave(this, pkg)
                        performHome()
                    },
                    onStart = { minutes ->
                        SessionStore.start(this, pkg, minutes)
                        finish()
                    },
                    onExtend = { minutes ->
                        SessionStore.extendSession(this, minutes)
                        finish()
                    },
                )
            }
        }
    }

    private fun performHome() {
        // Starting the home category with NEW_TASK sends the user to the launcher, and finish then
        // removes the gate so it does not stay behind in the back stack.
        val home = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_HOME)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(home)
        finish()
    }

    companion object {
        /**
         * Callers must put the package and flag under these keys, and a missing completed flag
         * reads as false.
         */
        const val EXTRA_PACKAGE = "target_package"
        const val EXTRA_COMPLETED = "session_completed"
    }
}
