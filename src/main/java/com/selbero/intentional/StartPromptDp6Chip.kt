/*
 * Forwards each Int and the constructor's density to `showStartPrompt$dp`, unchanged.
 */
package com.selbero.intentional

private class StartPromptDp6Chip(private val density: Float) : Function1<Int, Int> { override fun invoke(p1: Int): Int = AppWatchService.`showStartPrompt$dp`(density, p1) }
