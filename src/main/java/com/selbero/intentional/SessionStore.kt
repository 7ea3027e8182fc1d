/*
 * Keeps watched apps, a one-time dismissal, the theme choice and a single timed session in one
 * private SharedPreferences file, and rolls finished sessions into per-day totals. start opens a
 * session and extendSession restarts the clock on the same package. finish adds the elapsed time
 * to the day's time_, planned_ and extra_ keys and zeroes the deadline, then clearCompletedSession
 * wipes the session fields. The total readers scan every stored entry by key prefix and date
 * suffix.
 */
package com.selbero.intentional

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SessionStore {
    private const val FILE = "intentional_preferences"

    private fun prefs(context: Context) = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /**
     * A missing set gives null, which is not equal to true, so the app reads as not watched.
     */
    fun isWatched(context: Context, packageName: String): Boolean = prefs(context).getStringSet("watched_apps", emptySet())?.contains(packageName) == true

    fun watched(context: Context): Set<String> = prefs(context).getStringSet("watched_apps", emptySet()) ?: emptySet()

    fun setWatched(context: Context, packageName: String, watched: Boolean) {
        // Works on a mutable copy rather than changing the set that getStringSet returned.
        val current = (prefs(context).getStringSet("watched_apps", emptySet()) ?: emptySet()).toMutableSet()
        if (watched) current.add(packageName) else current.remove(packageName)
        prefs(context).edit().putStringSet("watched_apps", current).apply()
    }

    fun dismissedPackage(context: Context): String? = prefs(context).getString("dismissed_until_leave", null)

    fun dismissUntilLeave(context: Context, packageName: String) {
        prefs(context).edit().putString("dismissed_until_leave", packageName).apply()
    }

    fun clearDismissedPackage(context: Context) {
        prefs(context).edit().remove("dismissed_until_leave").apply()
    }

    fun activePackage(context: Context): String? = prefs(context).getString("active_package", null)

    fun deadline(context: Context): Long = prefs(context).getLong("deadline", 0L)

    fun started(context: Context): Long = prefs(context).getLong("started", 0L)

    fun completed(context: Context): Boolean = prefs(context).getBoolean("completed", false)

    /**
     * Falls back to 15 minutes until start stores the last chosen length.
     */
    fun defaultDuration(context: Context): Int = prefs(context).getInt("default_duration", 15)

    fun themeMode(context: Context): String = prefs(context).getString("theme_mode", "system") ?: "system"

    fun setThemeMode(context: Context, mode: String) {
        prefs(context).edit().putString("theme_mode", mode).apply()
    }

    // Any mode other than "dark" or "light" follows the system night mode.
    fun isDark(context: Context): Boolean = when (themeMode(context)) {
        "dark" -> true
        "light" -> false
        else -> context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    fun start(context: Context, packageName: String, minutes: Int) {
        // If a different package starts while a deadline is still set, finish first records the
        // old session; starting the same package just resets the fields.
        if (activePackage(context) != null && activePackage(context) != packageName && deadline(context) > 0L) finish(context)
        val now = System.currentTimeMillis()
        // Example: minutes = 15 gives deadline = now + 900,000 ms, and 15 also becomes the new
        // default duration.
        prefs(context).edit()
            .putString("active_package", packageName)
            .putLong("started", now)
            .putLong("deadline", now + minutes * 60_000L)
            .putInt("planned_minutes", minutes)
            .putInt("default_duration", minutes)
            .putInt("added_minutes", 0)
            .putBoolean("is_extension", false)
            .putBoolean("completed", false)
            .apply()
    }

    /**
     * Restarts the clock from now and marks the session as an extension, so finish records this
     * stretch as extra time. With planned_minutes at 0 it adds nothing to the planned total, while
     * added_minutes keeps a running sum.
     */
    fun extendSession(context: Context, minutes: Int) {
        val p = prefs(context)
        val now = System.currentTimeMillis()
        p.edit()
            .putLong("started", now)
            .putLong("deadline", now + minutes * 60_000L)
            .putInt("added_minutes", p.getInt("added_minutes", 0) + minutes)
            .putBoolean("is_extension", true)
            .putInt("planned_minutes", 0)
            .putBoolean("completed", false)
            .apply()
    }

    fun finish(context: Context) {
        val p = prefs(context)
        val started = p.getLong("started", 0L)
        // Capping at the deadline stops time after expiry from counting; after an earlier finish
        // the deadline is 0, so end is 0 and nothing is added twice.
        val end = minOf(System.currentTimeMillis(), p.getLong("deadline", 0L))
        val pkg = p.getString("active_package", null)
        if (started > 0 && pkg != null && end > started) {
            // Per-day totals are stored under "<kind>_<package>_<yyyy-MM-dd>".
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            val key = "time_${pkg}_$day"
            val e = p.edit().putLong(key, p.getLong(key, 0L) + (end - started))
            val planKey = "planned_${pkg}_$day"
            // Example: planned_minutes = 15 adds 900,000 ms to the day's planned key.
            e.putLong(planKey, p.getLong(planKey, 0L) + p.getInt("planned_minutes", 0) * 60_000L)
            if (p.getBoolean("is_extension", false)) {
                val extraKey = "extra_${pkg}_$day"
                e.putLong(extraKey, p.getLong(extraKey, 0L) + (end - started))
            }
            e.apply()
        }
        // Runs even when nothing was recorded, so the session always ends marked complete with no
        // deadline.
        p.edit().putBoolean("completed", true).putLong("deadline", 0L).apply()
    }

    /**
     * Unlike finish, drops the active package and start time, and leaves planned_minutes and
     * default_duration as they are.
     */
    fun clearCompletedSession(context: Context) {
        prefs(context).edit()
            .putString("active_package", null).putLong("started", 0L).putLong("deadline", 0L)
            .putInt("added_minutes", 0).putBoolean("is_extension", false)
            .putBoolean("completed", false).apply()
    }

    fun totalToday(context: Context): Long {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // Entries whose value is not a Long count as 0.
        return prefs(context).all.entries.sumOf { if (it.key.startsWith("time_") && it.key.endsWith(day)) it.value as? Long ?: 0L else 0L }
    }

    fun dailyTotal(context: Context, date: String): Long {
        return prefs(context).all.entries.sumOf { if (it.key.startsWith("time_") && it.key.endsWith(date)) it.value as? Long ?: 0L else 0L }
    }

    fun extraToday(context: Context): Long {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        return extraDailyTotal(context, day)
    }

    fun extraDailyTotal(context: Context, date: String): Long {
        return prefs(context).all.entries.sumOf { if (it.key.startsWith("extra_") && it.key.endsWith(date)) it.value as? Long ?: 0L else 0L }
    }

    fun plannedDailyTotal(context: Context, date: String): Long {
        // Matches on an underscore plus the date, so a key counts only when the date follows that
        // separator.
        return prefs(context).all.entries.sumOf { if (it.key.startsWith("planned_") && it.key.endsWith("_$date")) it.value as? Long ?: 0L else 0L }
    }

    /**
     * Sums every entry whose key starts with prefix and ends in an underscore plus one of the
     * dates, grouped by the text between them; for example, with prefix "time_" and D in dates,
     * key "time_pkg_D" adds to "pkg".
     */
    fun totalsByPackage(context: Context, dates: Set<String>, prefix: String): Map<String, Long> {
        if (dates.isEmpty()) return emptyMap()
        return prefs(context).all.entries.mapNotNull { (key, value) ->
            val date = dates.firstOrNull { key.endsWith("_$it") } ?: return@mapNotNull null
            if (!key.startsWith(prefix)) return@mapNotNull null
            key.removePrefix(prefix).removeSuffix("_$date") to (value as? Long ?: 0L)
        }.groupBy({ it.first }, { it.second }).mapValues { it.value.sum() }
    }
}
