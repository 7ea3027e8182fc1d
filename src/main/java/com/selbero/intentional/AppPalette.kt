/*
 * Bundles eight Compose colors into one immutable value with data-class equality and copying.
 */
package com.selbero.intentional

import androidx.compose.ui.graphics.Color

internal data class AppPalette(
    val ink: Color,
    val muted: Color,
    val mint: Color,
    val warm: Color,
    val canvas: Color,
    val surface: Color,
    val soft: Color,
    val track: Color,
)
