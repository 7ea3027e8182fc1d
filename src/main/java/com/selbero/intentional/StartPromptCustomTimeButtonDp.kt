/*
 * Function1 whose result is always `showStartPrompt$dp` of its density and input.
 */
package com.selbero.intentional

private class StartPromptCustomTimeButtonDp(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
