/*
 * The gate screen's content, drawn on the MaterialTheme that SessionGateActivity sets. Before a
 * session it asks about appName and offers the minute choices (onStart) or leaving (onDismiss);
 * once the time is up it offers five more minutes and the other choices (onExtend) or being done
 * (onDismissAll).
 */
package com.selbero.intentional

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun GateContent(
    appName: String,
    completed: Boolean,
    onDismissAll: () -> Unit,
    onDismiss: () -> Unit,
    onStart: (Int) -> Unit,
    onExtend: (Int) -> Unit,
) {
    val choose = if (completed) onExtend else onStart
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)) {
            Text(
                if (completed) "Your time in $appName is up" else "Why are you opening $appName?",
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(if (completed) "Take a little more time, or be done for now." else "Choose how long you want to spend there.")
            if (completed) Button(onClick = { onExtend(5) }, Modifier.fillMaxWidth()) { Text("5 more minutes") }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                (if (completed) listOf(10, 15, 30) else listOf(5, 10, 15, 30)).forEach { minutes ->
                    OutlinedButton(onClick = { choose(minutes) }, Modifier.weight(1f)) { Text("$minutes min") }
                }
            }
            TextButton(onClick = if (completed) onDismissAll else onDismiss) { Text(if (completed) "I'm done" else "Not now") }
        }
    }
}
