/*
 * Function1 delegating to AppWatchService.dp with a fixed, constructor-supplied
 * density.
 */
package com.selbero.intentional

private class StartPromptDp10(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
