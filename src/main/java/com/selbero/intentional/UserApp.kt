/*
 * Holds one app's label, package name and likelySocial flag.
 */
package com.selbero.intentional

internal data class UserApp(val label: String, val packageName: String, val likelySocial: Boolean)
