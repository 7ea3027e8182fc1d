/*
 * Entry activity whose entire screen is the ControlCenter composable, set once when the activity
 * is created. ControlCenter themes the three pages of IntentionalApp (apps, insights, settings)
 * with the AppPalette that SessionStore's theme mode gives; getInk and the other getters read it.
 */
package com.selbero.intentional

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ControlCenter() }
    }
}

internal val LightPalette = AppPalette(
    ink = Color(0xFF17211F), muted = Color(0xFF5B6966), mint = Color(0xFF1C7668), warm = Color(0xFFC46A2B),
    canvas = Color(0xFFF5F7F5), surface = Color.White, soft = Color(0xFFD8ECE7), track = Color(0xFFE2E7E5),
)
internal val DarkPalette = AppPalette(
    ink = Color(0xFFE9F0EE), muted = Color(0xFFA2B0AD), mint = Color(0xFF76CDB6), warm = Color(0xFFF0A867),
    canvas = Color(0xFF151A1C), surface = Color(0xFF22292B), soft = Color(0xFF2B3D39), track = Color(0xFF333C3E),
)
private val LocalPalette = staticCompositionLocalOf { LightPalette }

// The theme mode chosen on the settings page; setting it recomposes ControlCenter at once.
private val LocalThemeMode = staticCompositionLocalOf<MutableState<String>> { error("no ControlCenter") }

@Composable internal fun getInk() = LocalPalette.current.ink
@Composable internal fun getMuted() = LocalPalette.current.muted
@Composable internal fun getMint() = LocalPalette.current.mint
@Composable internal fun getSurfaceColor() = LocalPalette.current.surface
@Composable internal fun getSoftColor() = LocalPalette.current.soft

@Composable
fun ControlCenter() {
    val context = LocalContext.current
    val mode = remember { mutableStateOf(SessionStore.themeMode(context)) }
    // Reading mode here recomposes the theme as soon as the settings page changes it.
    val dark = mode.value.let { SessionStore.isDark(context) }
    val p = if (dark) DarkPalette else LightPalette
    MaterialTheme(colorScheme = if (dark) darkColorScheme(primary = p.mint, background = p.canvas, surface = p.surface) else lightColorScheme(primary = p.mint, background = p.canvas)) {
        CompositionLocalProvider(LocalPalette provides p, LocalThemeMode provides mode, content = ComposableSingletonsMainActivity.appContent)
    }
}

@Composable
internal fun IntentionalApp() {
    var page by rememberSaveable { mutableIntStateOf(0) }
    Scaffold(
        containerColor = LocalPalette.current.canvas,
        bottomBar = {
            NavigationBar(containerColor = getSurfaceColor()) {
                listOf("Apps" to Icons.Filled.Apps, "Insights" to Icons.Filled.Insights, "Settings" to Icons.Filled.Settings).forEachIndexed { i, (label, icon) ->
                    NavigationBarItem(selected = page == i, onClick = { page = i }, icon = { Icon(icon, contentDescription = null) }, label = { Text(label) })
                }
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding)) {
            when (page) {
                0 -> AppsPage()
                1 -> InsightsPage()
                else -> SettingsPage()
            }
        }
    }
}

@Composable
private fun Page(content: LazyListScope.() -> Unit) = LazyColumn(
    Modifier.fillMaxSize(),
    contentPadding = PaddingValues(20.dp),
    verticalArrangement = Arrangement.spacedBy(12.dp),
    content = content,
)

/** Every app with a launcher activity but this one, sorted by label. */
private fun launchableApps(context: Context): List<UserApp> {
    val pm = context.packageManager
    return pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
        .map { it.activityInfo.applicationInfo }
        .distinctBy { it.packageName }
        .filter { it.packageName != context.packageName }
        .map { UserApp(pm.getApplicationLabel(it).toString(), it.packageName, it.category == ApplicationInfo.CATEGORY_SOCIAL || it.category == ApplicationInfo.CATEGORY_VIDEO) }
        .sortedBy { it.label.lowercase() }
}

/** The app's label, or its package name once it is uninstalled. */
internal fun appLabel(context: Context, pkg: String) =
    runCatching { context.packageManager.let { it.getApplicationLabel(it.getApplicationInfo(pkg, 0)).toString() } }.getOrDefault(pkg)

private fun checkInsOn(context: Context): Boolean {
    val service = ComponentName(context, AppWatchService::class.java)
    val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: ""
    return enabled.split(':').any { ComponentName.unflattenFromString(it) == service }
}

@Composable
private fun AppsPage() {
    val context = LocalContext.current
    val apps = remember { launchableApps(context) }
    var watched by remember { mutableStateOf(SessionStore.watched(context)) }
    var checkIns by remember { mutableStateOf(true) }
    var asking by remember { mutableStateOf(false) }
    LifecycleResumeEffect(Unit) {
        checkIns = checkInsOn(context)
        onPauseOrDispose {}
    }
    fun watch(app: UserApp, on: Boolean) {
        SessionStore.setWatched(context, app.packageName, on)
        watched = SessionStore.watched(context)
    }
    if (asking) AlertDialog(
        onDismissRequest = { asking = false },
        title = ComposableSingletonsMainActivity.turnOnCheckInsTitle,
        confirmButton = {
            TextButton(onClick = {
                asking = false
                context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            }, content = ComposableSingletonsMainActivity.enableLabel)
        },
    )
    val (on, other) = apps.partition { it.packageName in watched }
    Page {
        item(content = ComposableSingletonsMainActivity.appsTitle)
        item(content = ComposableSingletonsMainActivity.likelySocialNote)
        if (!checkIns) item { Button(onClick = { asking = true }, content = ComposableSingletonsMainActivity.turnOnCheckInsLabel) }
        item { Button(onClick = { apps.filter { it.likelySocial }.forEach { watch(it, true) } }, content = ComposableSingletonsMainActivity.enableAllLabel) }
        if (apps.isEmpty()) item(content = ComposableSingletonsMainActivity.noAppsNote)
        for ((header, list) in listOf(ComposableSingletonsMainActivity.watchedAppsHeader to on, ComposableSingletonsMainActivity.otherAppsHeader to other)) {
            if (list.isNotEmpty()) item(content = header)
            items(list) { app ->
                Row(Modifier.fillMaxWidth().toggleable(app.packageName in watched) { watch(app, it) }, verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(app.label, color = getInk())
                        Text(if (app.likelySocial) "${app.packageName} · likely social" else app.packageName, color = getMuted(), fontSize = 12.sp)
                    }
                    Switch(checked = app.packageName in watched, onCheckedChange = null)
                }
            }
        }
        if ("com.google.android.youtube" in watched) item(content = ComposableSingletonsMainActivity.youTubePipCard)
    }
}

private fun minutes(millis: Long) = "${millis / 60_000} min"

@Composable
private fun InsightsPage() {
    val context = LocalContext.current
    val p = LocalPalette.current
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val days = (6 downTo 0).map { format.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -it) }.time) }
    val used = days.map { SessionStore.dailyTotal(context, it) }
    val planned = days.map { SessionStore.plannedDailyTotal(context, it) }
    val extra = days.map { SessionStore.extraDailyTotal(context, it) }
    val longest = (used + planned).max().coerceAtLeast(1L).toFloat()
    val byApp = SessionStore.totalsByPackage(context, days.toSet(), "time_").toList().sortedByDescending { it.second }
    Page {
        item(content = ComposableSingletonsMainActivity.noScoresItem)
        item {
            Text("Today: ${minutes(SessionStore.totalToday(context))} used, ${minutes(SessionStore.extraToday(context))} extra", color = getInk(), fontSize = 18.sp)
        }
        items(days.indices.toList()) { i ->
            Column {
                Text("${days[i]}: ${minutes(used[i])} used, ${minutes(planned[i])} planned, ${minutes(extra[i])} extra", color = getMuted(), fontSize = 13.sp)
                Box(Modifier.fillMaxWidth().height(8.dp).background(p.track, CircleShape)) {
                    Box(Modifier.fillMaxWidth(used[i] / longest).height(8.dp).background(p.mint, CircleShape))
                    Box(Modifier.fillMaxWidth(extra[i] / longest).height(8.dp).background(p.warm, CircleShape))
                }
            }
        }
        items(byApp) { (pkg, millis) ->
            Text("${appLabel(context, pkg)}: ${minutes(millis)}", color = getInk())
        }
    }
}

@Composable
private fun SettingsPage() {
    val context = LocalContext.current
    var mode by LocalThemeMode.current
    Page {
        item(content = ComposableSingletonsMainActivity.settingsTitle)
        item(content = ComposableSingletonsMainActivity.appearanceHeader)
        items(listOf("system" to "System", "light" to "Light", "dark" to "Dark")) { (key, label) ->
            Row(Modifier.fillMaxWidth().selectable(mode == key) { SessionStore.setThemeMode(context, key); mode = key }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = mode == key, onClick = null)
                Text(label, Modifier.padding(start = 12.dp), color = getInk())
            }
        }
        item(content = ComposableSingletonsMainActivity.dataStaysNote)
    }
}
