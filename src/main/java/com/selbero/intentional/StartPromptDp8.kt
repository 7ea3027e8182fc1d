/*
 * Holds a density and delegates every invoke to AppWatchService.`showStartPrompt$dp`.
 */
package com.selbero.intentional

private class StartPromptDp8(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
