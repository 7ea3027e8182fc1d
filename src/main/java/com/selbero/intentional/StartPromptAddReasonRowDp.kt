/*
 * Wraps a density; invoke delegates straight to AppWatchService.dp with it.
 */
package com.selbero.intentional

private class StartPromptAddReasonRowDp(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
