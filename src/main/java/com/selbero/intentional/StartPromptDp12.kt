/*
 * Captures a density once; each invoke passes it to `AppWatchService.dp`.
 */
package com.selbero.intentional

private class StartPromptDp12(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
