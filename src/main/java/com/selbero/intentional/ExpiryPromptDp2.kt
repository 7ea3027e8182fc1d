/*
 * Function1 that forwards its Int argument and stored density to `AppWatchService.dp`.
 */
package com.selbero.intentional

private class ExpiryPromptDp2(private val density: Float) : Function1<Int, Int> { override fun invoke(value: Int): Int = AppWatchService.dp(density, value) }
