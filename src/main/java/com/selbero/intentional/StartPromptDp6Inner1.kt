/*
 * Stores a density and returns `showStartPrompt$dp`(density, argument) on every invoke.
 */
package com.selbero.intentional

private class StartPromptDp6Inner1(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
