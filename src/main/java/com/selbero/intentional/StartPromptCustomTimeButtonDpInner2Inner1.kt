/*
 * Pairs a fixed density with each Int and calls `AppWatchService.dp`.
 */
package com.selbero.intentional

private class StartPromptCustomTimeButtonDpInner2Inner1(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
