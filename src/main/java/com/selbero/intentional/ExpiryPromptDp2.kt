/*
 * Function1 that forwards its Int argument and stored density to `showExpiryPrompt$dp`.
 */
package com.selbero.intentional

private class ExpiryPromptDp2(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showExpiryPrompt$dp`(density, p1) }
