/*
 * Forwards each Int, paired with the captured density, to `showStartPrompt$dp`.
 */
package com.selbero.intentional

private class StartPromptDp7(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
