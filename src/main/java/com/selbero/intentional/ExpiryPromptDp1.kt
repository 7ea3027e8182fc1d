/*
 * Wraps a density and passes each Int, with it, to AppWatchService.`showExpiryPrompt$dp`.
 */
package com.selbero.intentional

private class ExpiryPromptDp1(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showExpiryPrompt$dp`(density, p1) }
