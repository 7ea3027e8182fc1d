/*
 * Function1 that forwards its Int argument and stored density to `showStartPrompt$dp`.
 */
package com.selbero.intentional

private class StartPromptDp3(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
