/*
 * Keeps one density; each invoke returns `showExpiryPrompt$dp` of density and argument.
 */
package com.selbero.intentional

private class ExpiryPromptDp4(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showExpiryPrompt$dp`(density, p1) }
