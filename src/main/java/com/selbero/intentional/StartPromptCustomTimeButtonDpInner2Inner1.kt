/*
 * Pairs a fixed density with each Int and calls `showStartPrompt$dp`.
 */
package com.selbero.intentional

private class StartPromptCustomTimeButtonDpInner2Inner1(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
