/*
 * Forwards each Int, paired with the captured density, to `showExpiryPrompt$dp`.
 */
package com.selbero.intentional

private class ExpiryPromptDp7(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showExpiryPrompt$dp`(density, p1) }
