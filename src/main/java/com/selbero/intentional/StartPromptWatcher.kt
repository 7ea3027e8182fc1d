/*
 * Recomputes the start prompt's state on every text edit by handing its five captured references
 * to AppWatchService.updateStartState; the other two callbacks do nothing.
 */
package com.selbero.intentional

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import kotlin.jvm.internal.Ref

class StartPromptWatcher internal constructor(
    private val selectedReason: Ref.ObjectRef<String?>,
    private val customReason: EditText,
    private val customTimeSelected: Ref.BooleanRef,
    private val customMinutes: EditText,
    private val startButton: Ref.ObjectRef<Button?>
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    /**
     * Fires on each change to a watched field; because the reason, custom-time flag and button sit
     * in Ref holders, each call sees their values as set elsewhere at that moment.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
        AppWatchService.updateStartState(selectedReason, customReason, customTimeSelected, customMinutes, startButton)

    override fun afterTextChanged(s: Editable?) = Unit
}
