/*
 * Captures a density once; each invoke passes it to `showStartPrompt$dp`.
 */
package com.selbero.intentional

private class StartPromptDp12(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
