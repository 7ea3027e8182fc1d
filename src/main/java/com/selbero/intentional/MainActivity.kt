/*
 * Entry activity whose entire screen is the ControlCenter composable, set once when the activity
 * is created.
 */
package com.selbero.intentional

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ControlCenter() }
    }
}
