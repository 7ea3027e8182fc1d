/*
 * Holds density so callers supply only the Int to `AppWatchService.dp`.
 */
package com.selbero.intentional

private class StartPromptCustomTimeButtonDpInner1(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
