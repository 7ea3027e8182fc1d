/*
 * Function object binding a density to AppWatchService.dp for repeated Int
 * calls.
 */
package com.selbero.intentional

private class ExpiryPromptDp6(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
