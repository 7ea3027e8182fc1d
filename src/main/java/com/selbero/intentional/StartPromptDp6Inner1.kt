/*
 * Stores a density and returns `AppWatchService.dp`(density, argument) on every invoke.
 */
package com.selbero.intentional

private class StartPromptDp6Inner1(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
