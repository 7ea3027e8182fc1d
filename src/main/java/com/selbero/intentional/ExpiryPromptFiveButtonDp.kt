/*
 * Captures a density once; each invoke passes it to `showExpiryPrompt$dp`.
 */
package com.selbero.intentional

private class ExpiryPromptFiveButtonDp(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showExpiryPrompt$dp`(density, p1) }
