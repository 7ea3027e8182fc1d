/*
 * Captures a density and, per invoke, returns AppWatchService.`showStartPrompt$dp` of it and the
 * argument.
 */
package com.selbero.intentional

private class StartPromptCustomTimeButtonDpInner2Inner2Inner1(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
