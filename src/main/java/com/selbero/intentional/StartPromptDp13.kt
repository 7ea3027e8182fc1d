/*
 * Binds a density to `AppWatchService.dp`, returning that call's Int for each argument.
 */
package com.selbero.intentional

private class StartPromptDp13(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
