/*
 * Binds a density to `showStartPrompt$dp`, returning that call's Int for each argument.
 */
package com.selbero.intentional

private class StartPromptDp13(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
