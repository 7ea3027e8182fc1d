/*
 * Holds a density and delegates every invoke to AppWatchService.dp.
 */
package com.selbero.intentional

private class StartPromptDp8(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
