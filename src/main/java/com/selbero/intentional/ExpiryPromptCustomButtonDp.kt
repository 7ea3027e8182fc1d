/*
 * Function1 delegating to AppWatchService.`showExpiryPrompt$dp` with a fixed, constructor-supplied
 * density.
 */
package com.selbero.intentional

private class ExpiryPromptCustomButtonDp(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showExpiryPrompt$dp`(density, p1) }
