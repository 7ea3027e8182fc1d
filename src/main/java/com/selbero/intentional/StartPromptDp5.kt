/*
 * Function object binding a density to AppWatchService.`showStartPrompt$dp` for repeated Int
 * calls.
 */
package com.selbero.intentional

private class StartPromptDp5(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
