/*
 * Single-argument function fixing the density passed to AppWatchService.dp.
 */
package com.selbero.intentional

private class StartPromptDp6Inner2Inner1Inner1(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
