/*
 * Wraps density so `AppWatchService.dp` can be called with just an Int.
 */
package com.selbero.intentional

private class StartPromptDp9(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
