/*
 * Holds density so callers supply only the Int to `showStartPrompt$dp`.
 */
package com.selbero.intentional

private class StartPromptCustomTimeButtonDpInner1(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
