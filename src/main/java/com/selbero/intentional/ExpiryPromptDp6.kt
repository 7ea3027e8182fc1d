/*
 * Function object binding a density to AppWatchService.`showExpiryPrompt$dp` for repeated Int
 * calls.
 */
package com.selbero.intentional

private class ExpiryPromptDp6(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showExpiryPrompt$dp`(density, p1) }
