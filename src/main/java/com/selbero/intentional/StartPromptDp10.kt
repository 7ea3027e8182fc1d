/*
 * Function1 delegating to AppWatchService.`showStartPrompt$dp` with a fixed, constructor-supplied
 * density.
 */
package com.selbero.intentional

private class StartPromptDp10(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
