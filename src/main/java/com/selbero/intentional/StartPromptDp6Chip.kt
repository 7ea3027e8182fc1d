/*
 * Forwards each Int and the constructor's density to `AppWatchService.dp`, unchanged.
 */
package com.selbero.intentional

private class StartPromptDp6Chip(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
