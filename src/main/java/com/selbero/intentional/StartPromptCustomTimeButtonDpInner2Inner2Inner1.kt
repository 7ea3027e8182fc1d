/*
 * Captures a density and, per invoke, returns AppWatchService.dp of it and the
 * argument.
 */
package com.selbero.intentional

private class StartPromptCustomTimeButtonDpInner2Inner2Inner1(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
