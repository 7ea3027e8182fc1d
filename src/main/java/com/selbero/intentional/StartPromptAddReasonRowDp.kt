/*
 * Wraps a density; invoke delegates straight to AppWatchService.`showStartPrompt$dp` with it.
 */
package com.selbero.intentional

private class StartPromptAddReasonRowDp(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
