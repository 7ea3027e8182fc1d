/*
 * Wraps density so `showExpiryPrompt$dp` can be called with just an Int.
 */
package com.selbero.intentional

private class ExpiryPromptCloseButtonDp(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showExpiryPrompt$dp`(density, p1) }
