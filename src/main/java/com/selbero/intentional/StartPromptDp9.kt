/*
 * Wraps density so `showStartPrompt$dp` can be called with just an Int.
 */
package com.selbero.intentional

private class StartPromptDp9(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
