/*
 * Function1 whose result is always `AppWatchService.dp` of its density and input.
 */
package com.selbero.intentional

private class StartPromptCustomTimeButtonDp(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
