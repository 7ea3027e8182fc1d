/*
 * The accessibility service that sees which app comes to the front. A watched app with no running
 * session gets the start prompt, an overlay that asks why and for how long; a timer set for the
 * session's deadline finishes it while the app is still in front and shows the expiry prompt.
 * Where no overlay can be added, SessionGateActivity asks instead.
 */
package com.selbero.intentional

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import kotlin.jvm.internal.Ref

/**
 * The handler is bound to the main looper, where accessibility events and view clicks are also
 * delivered, so overlay and front are read and written from one thread without locking.
 */
class AppWatchService : AccessibilityService() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The root view currently added to the window manager, or null. While it is set, no new prompt
     * is shown. It stays null when show() had to fall back to the gate activity.
     */
    private var overlay: View? = null
    /**
     * Package of the last window-state change from any app other than this one. The expiry
     * runnable acts only while the session's app is still this package.
     */
    private var front: String? = null

    /**
     * Fires at the deadline that schedule() set. If another app is in front or a prompt is already
     * up, it does nothing, and the session is finished later by onAccessibilityEvent when its app
     * returns.
     */
    private val expiry = Runnable {
        val pkg = SessionStore.activePackage(this)
        if (pkg != null && pkg == front && overlay == null) {
            // The session is finished before the prompt appears, so its time is recorded even if
            // the prompt is never answered.
            SessionStore.finish(this)
            showExpiryPrompt(pkg)
        }
    }

    override fun onInterrupt() = Unit

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        val pkg = event.packageName?.toString()
        // Only window-state changes that carry a package count. Windows of this app, including the
        // gate activity and the overlay, are skipped so they neither change front nor clear a
        // dismissal.
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || pkg == null || pkg == packageName) return
        // front is set before the dismissal check, so the expiry runnable sees every switch, even
        // to a dismissed app.
        front = pkg
        // Leaving an app ends its "dismiss until leave".
        if (pkg == SessionStore.dismissedPackage(this)) return
        // Reached only when a different package comes to the front, watched or not. For example,
        // if chat was dismissed and the launcher opens, chat is prompted again when it next
        // returns.
        SessionStore.clearDismissedPackage(this)
        // This check comes after the clear, so unwatched apps still end a dismissal. An overlay
        // that is already up blocks a second prompt.
        if (!SessionStore.isWatched(this, pkg) || overlay != null) return
        if (SessionStore.activePackage(this) == pkg) {
            // With time left, it only re-arms the timer. For example, a deadline 3 minutes away
            // posts expiry in 180000 ms.
            if (SessionStore.deadline(this) > System.currentTimeMillis()) return schedule()
            // The session ran out while the app was away. It is recorded here, and then the start
            // prompt asks again.
            SessionStore.finish(this)
        }
        showStartPrompt(pkg)
    }

    private fun schedule() {
        handler.removeCallbacks(expiry)
        // removeCallbacks first, so at most one expiry is pending and it always targets the latest
        // stored deadline.
        handler.postDelayed(expiry, SessionStore.deadline(this) - System.currentTimeMillis())
    }

    private fun showStartPrompt(pkg: String) {
        val p = palette()
        // These holders are shared by the chip callbacks, the text watcher and updateStartState,
        // which all capture the same objects.
        val selectedReason = Ref.ObjectRef<String?>()
        val customTimeSelected = Ref.BooleanRef()
        val startButton = Ref.ObjectRef<Button?>()
        val customReason = field("Or write your own reason", p, InputType.TYPE_CLASS_TEXT)
        // Hidden until the Custom chip is picked.
        val customMinutes = field("Minutes", p, InputType.TYPE_CLASS_NUMBER).apply { visibility = View.GONE }
        val update = { updateStartState(selectedReason, customReason, customTimeSelected, customMinutes, startButton) }
        // Starts as the stored default, which is also the preselected chip. If the default is not
        // a chip label (for example 20), no chip is filled, but minutes still holds 20 and Start
        // uses it.
        var minutes = SessionStore.defaultDuration(this)
        val reasons = choices(listOf("Reply", "Look up", "Post", "Unwind"), null, p) {
            selectedReason.element = it
            update()
        }
        val times = choices(listOf("5", "10", "15", "30", "Custom"), "$minutes", p) {
            customTimeSelected.element = it == "Custom"
            // "Custom" fails toIntOrNull, so minutes keeps the last preset, and Start reads the
            // typed field instead.
            minutes = it.toIntOrNull() ?: minutes
            customMinutes.visibility = if (customTimeSelected.element) View.VISIBLE else View.GONE
            update()
        }
        startButton.element = button("Start", p, true) {
            // toInt is reached only when Start is enabled, which updateStartState allows only for
            // a positive custom number.
            SessionStore.start(this, pkg, if (customTimeSelected.element) customMinutes.text.toString().toInt() else minutes)
            // The overlay is closed without going home, so the user stays in the app. schedule()
            // follows start so it reads the new deadline.
            close(home = false)
            schedule()
        }
        val watcher = StartPromptWatcher(selectedReason, customReason, customTimeSelected, customMinutes, startButton)
        customReason.addTextChangedListener(watcher)
        customMinutes.addTextChangedListener(watcher)
        // This first run leaves Start disabled, since no chip is chosen and no reason is typed
        // yet.
        update()
        val dismiss = button("Close", p, false) {
            SessionStore.dismissUntilLeave(this, pkg)
            close(home = true)
        }
        show(pkg, false, card(p,
            text("Why are you opening ${appLabel(this, pkg)}?", p, 20f), reasons, customReason,
            text("For how long? (minutes)", p, 16f), times, customMinutes, row(dismiss, startButton.element!!)))
    }

    private fun showExpiryPrompt(pkg: String) {
        val p = palette()
        // Every extension closes the overlay in place and re-arms the timer for the deadline that
        // extendSession set.
        fun extend(minutes: Int) {
            SessionStore.extendSession(this, minutes)
            close(home = false)
            schedule()
        }
        val customMinutes = field("Minutes", p, InputType.TYPE_CLASS_NUMBER)
        // Blank, non-numeric or zero minutes make the click do nothing and leave the prompt open.
        val custom = row(customMinutes, button("Start", p, true) { customMinutes.text.toString().toIntOrNull()?.takeIf { it > 0 }?.let(::extend) })
        custom.visibility = View.GONE
        val dismiss = button("Close", p, false) {
            // The completed session is dropped, and the app is marked dismissed so it is not
            // prompted again until another app comes to the front.
            SessionStore.clearCompletedSession(this)
            SessionStore.dismissUntilLeave(this, pkg)
            close(home = true)
        }
        show(pkg, true, card(p,
            text("Your time in ${appLabel(this, pkg)} is up", p, 20f),
            row(dismiss, button("5 more minutes", p, true) { extend(5) }, button("More time", p, false) { custom.visibility = View.VISIBLE }),
            custom))
    }

    /** Adds the card over everything, dimming the app behind it, or opens the gate when that fails. */
    private fun show(pkg: String, completed: Boolean, card: View) {
        val root = FrameLayout(this)
        root.setBackgroundColor(0x99000000.toInt())
        root.addView(card, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER))
        try {
            (getSystemService(WINDOW_SERVICE) as WindowManager).addView(root, WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, 0, PixelFormat.TRANSLUCENT))
            // overlay is set only after addView succeeds, so a failed add leaves no stale
            // reference.
            overlay = root
        } catch (e: RuntimeException) {
            // NEW_TASK is needed because a service has no task to start an activity into.
            // completed tells the gate which prompt to show.
            startActivity(Intent(this, SessionGateActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(SessionGateActivity.EXTRA_PACKAGE, pkg).putExtra(SessionGateActivity.EXTRA_COMPLETED, completed))
        }
    }

    private fun close(home: Boolean) {
        // With no overlay up, as in the gate fallback, nothing is removed, but home is still
        // performed if asked.
        overlay?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        overlay = null
        if (home) performGlobalAction(GLOBAL_ACTION_HOME)
    }

    private fun palette() = if (SessionStore.isDark(this)) DarkPalette else LightPalette

    private fun card(p: AppPalette, vararg views: View) = LinearLayout(this).apply {
        val density = resources.displayMetrics.density
        val edge = dp(density, 20)
        orientation = LinearLayout.VERTICAL
        setPadding(edge, edge, edge, edge)
        background = GradientDrawable().apply {
            setColor(p.surface.toArgb())
            cornerRadius = edge.toFloat()
        }
        // Every child spans the card's width with an 8 dp gap above it. The 20 dp edge serves as
        // both padding and corner radius.
        views.forEach { addView(it, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dp(density, 8) }) }
    }

    private fun row(vararg views: View) = LinearLayout(this).apply {
        views.forEach { addView(it, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 1f)) }
    }

    private fun text(value: String, p: AppPalette, size: Float) = TextView(this).apply {
        text = value
        textSize = size
        setTextColor(p.ink.toArgb())
    }

    private fun field(hint: String, p: AppPalette, type: Int) = EditText(this).apply {
        this.hint = hint
        inputType = type
        setTextColor(p.ink.toArgb())
        setHintTextColor(p.muted.toArgb())
    }

    private fun button(label: String, p: AppPalette, filled: Boolean, onClick: () -> Unit) = Button(this).apply {
        text = label
        isAllCaps = false
        setOnClickListener { onClick() }
        paint(p, filled)
    }

    // Filled buttons and chosen chips are mint, the others soft.
    private fun Button.paint(p: AppPalette, filled: Boolean) {
        backgroundTintList = ColorStateList.valueOf((if (filled) p.mint else p.soft).toArgb())
        setTextColor((if (filled) p.canvas else p.ink).toArgb())
    }

    /** A row of chips of which the chosen one is filled; pick gets the label of each one tapped. */
    private fun choices(labels: List<String>, chosen: String?, p: AppPalette, pick: (String) -> Unit): LinearLayout {
        // Chips are built with empty listeners and wired afterwards, so each listener can see the
        // whole chips list.
        val chips = labels.map { button(it, p, it == chosen) {} }
        chips.forEach { chip ->
            chip.setOnClickListener {
                // Each tap repaints every chip, so exactly the tapped one is filled.
                chips.forEach { it.paint(p, it == chip) }
                pick(chip.text.toString())
            }
        }
        return row(*chips.toTypedArray())
    }

    companion object {
        /**
         * Rounds to the nearest pixel. For example, 20 dp at density 2.625 gives 52.5 + 0.5 = 53.
         */
        fun dp(density: Float, value: Int): Int = (value * density + 0.5f).toInt()

        /** Enables Start only with a reason (a chip or typed text) and a time (a preset, or custom minutes above 0). */
        fun updateStartState(
            selectedReason: Ref.ObjectRef<String?>,
            customReason: EditText,
            customTimeSelected: Ref.BooleanRef,
            customMinutes: EditText,
            startButton: Ref.ObjectRef<Button?>,
        ) {
            // A blank typed reason does not count. For example, " " with no chip leaves Start
            // disabled.
            val reason = selectedReason.element != null || customReason.text.isNotBlank()
            // With Custom chosen, empty or "0" minutes give 0 and disable Start at half alpha,
            // while "20" enables it.
            val time = !customTimeSelected.element || (customMinutes.text.toString().toIntOrNull() ?: 0) > 0
            startButton.element?.run {
                isEnabled = reason && time
                alpha = if (isEnabled) 1f else 0.5f
            }
        }
    }
}
