/*
 * Forwards each Int, paired with the captured density, to `AppWatchService.dp`.
 */
package com.selbero.intentional

private class StartPromptDp7(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
