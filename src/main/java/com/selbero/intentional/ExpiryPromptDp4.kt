/*
 * Keeps one density; each invoke returns `AppWatchService.dp` of density and argument.
 */
package com.selbero.intentional

private class ExpiryPromptDp4(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
