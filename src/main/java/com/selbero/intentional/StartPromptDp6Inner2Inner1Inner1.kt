/*
 * Single-argument function fixing the density passed to AppWatchService.`showStartPrompt$dp`.
 */
package com.selbero.intentional

private class StartPromptDp6Inner2Inner1Inner1(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
