/*
 * Holds a density and delegates every invoke to AppWatchService.`showExpiryPrompt$dp`.
 */
package com.selbero.intentional

private class ExpiryPromptDp8(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showExpiryPrompt$dp`(density, p1) }
