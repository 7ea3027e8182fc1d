/*
 * Keeps one density; each invoke returns `showStartPrompt$dp` of density and argument.
 */
package com.selbero.intentional

private class StartPromptDp4(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
