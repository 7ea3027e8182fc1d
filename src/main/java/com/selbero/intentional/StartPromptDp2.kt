/*
 * Wraps a density and passes each Int, with it, to AppWatchService.`showStartPrompt$dp`.
 */
package com.selbero.intentional

private class StartPromptDp2(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
