/*
 * Binds a density to `showExpiryPrompt$dp`, returning that call's Int for each argument.
 */
package com.selbero.intentional

private class ExpiryPromptStartCustomDp(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showExpiryPrompt$dp`(density, p1) }
