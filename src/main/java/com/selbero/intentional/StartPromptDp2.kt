/*
 * Wraps a density and passes each Int, with it, to AppWatchService.dp.
 */
package com.selbero.intentional

private class StartPromptDp2(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
