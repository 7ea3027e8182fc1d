/*
 * Holds fixed pieces of Compose UI as lambdas in one object, so callers can pass the same instance
 * as a content slot instead of building a new one on each use. Each field's type matches the scope
 * its slot supplies: plain, RowScope, ColumnScope for a card body, or LazyItemScope for items of a
 * lazy list. The texts are fixed, but colors come from getInk, getMuted, getMint, getSurfaceColor
 * and getSoftColor each time the lambda composes. Fields are var, so reassigning one changes the
 * content for every caller.
 */
package com.selbero.intentional

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TipsAndUpdates
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsMainActivity {

	internal var appContent: @Composable ()->Unit = {
			IntentionalApp()
	}
	/**
	 * Same text as turnOnCheckInsLabel, but with no receiver scope. The two cannot be merged because
	 * their types differ.
	 */
	internal var turnOnCheckInsTitle: @Composable ()->Unit = {
			Text("Turn on app check-ins")
	}
	internal var enableLabel: @Composable RowScope.()->Unit = {
			Text("Enable")
	}
	/**
	 * The 12 dp top padding separates this list header from the item above it.
	 */
	internal var otherAppsHeader: @Composable LazyItemScope.()->Unit = {
			Text(
				text = "Other apps",
				modifier = Modifier.padding(top = 12.dp),
				color = getInk(),
				fontWeight = FontWeight.SemiBold
			)
	}
	/**
	 * Card body used by youTubePipCard. Its ColumnScope type matches Card's content slot, and the
	 * inner Column supplies the 16 dp padding and 8 dp gaps.
	 */
	internal var youTubePipCardBody: @Composable ColumnScope.()->Unit = {
			Column(
				modifier = Modifier.padding(16.dp),
				verticalArrangement = Arrangement.spacedBy(8.dp)
			) {
					Text(
						"YouTube picture-in-picture",
						color = getInk(),
						fontWeight = FontWeight.SemiBold
					)
					Text(
						"If YouTube keeps playing in a small window after you finish, turn off Picture-in-picture for YouTube in your phone’s app settings.",
						color = getMuted()
					)
			}
	}
	/**
	 * Uses getMint instead of getInk, so this header stands out from the "Other apps" header.
	 */
	internal var watchedAppsHeader: @Composable LazyItemScope.()->Unit = {
			Text(
				text = "On",
				modifier = Modifier.padding(top = 12.dp),
				color = getMint(),
				fontWeight = FontWeight.SemiBold
			)
	}
	internal var turnOnCheckInsLabel: @Composable RowScope.()->Unit = {
			Text("Turn on app check-ins")
	}
	internal var enableAllLabel: @Composable RowScope.()->Unit = {
			Text("Enable all")
	}
	internal var dataStaysNote: @Composable LazyItemScope.()->Unit = {
			Text("Your data stays on this phone. You can clear your history in a future update.", color = getMuted())
	}
	internal var likelySocialNote: @Composable LazyItemScope.()->Unit = {
			Text(
				"Likely social apps are suggested automatically. You choose which ones to watch.",
				color = getMuted()
			)
	}
	internal var appsTitle: @Composable LazyItemScope.()->Unit = {
			Text(
				"Your apps",
				color = getInk(),
				fontSize = 30.sp,
				fontWeight = FontWeight.Bold
			)
	}
	/**
	 * This reads youTubePipCardBody, which is declared above and so is already set when this
	 * initializer runs. Keep the two declarations in this order.
	 */
	internal var youTubePipCard: @Composable LazyItemScope.()->Unit = {
			Card(
				shape = RoundedCornerShape(20.dp),
				colors = CardDefaults.cardColors(containerColor = getSurfaceColor()),
				content = youTubePipCardBody
			)
	}
	/**
	 * Shown in place of the list when it has no entries. The 24 dp top padding sets it apart from
	 * the header.
	 */
	internal var noAppsNote: @Composable LazyItemScope.()->Unit = {
			Text(
				text = "No launchable apps found yet.",
				modifier = Modifier.padding(top = 24.dp),
				color = getMuted()
			)
	}
	/**
	 * Same text as enableLabel. It is a separate instance of the same type.
	 */
	internal var secondEnableLabel: @Composable RowScope.()->Unit = {
			Text("Enable")
	}
	internal var appearanceHeader: @Composable LazyItemScope.()->Unit = {
			Text("Appearance", color = getInk(), fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
	}
	internal var settingsTitle: @Composable LazyItemScope.()->Unit = {
			Text(
				"Settings",
				color = getInk(),
				fontSize = 30.sp,
				fontWeight = FontWeight.Bold
			)
	}
	internal var noScoresItem: @Composable LazyItemScope.()->Unit = {
			Row(
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.spacedBy(12.dp)
			) {
					// A 44 dp circle filled with getSoftColor behind the icon. With a null
					// contentDescription, accessibility services skip the icon and read only the
					// texts beside it.
					Box(
						modifier = Modifier
							.size(44.dp)
							.background(getSoftColor(), CircleShape),
						contentAlignment = Alignment.Center
					) {
							Icon(Icons.Filled.TipsAndUpdates, contentDescription = null, tint = getMint())
					}
					Column {
							// No color is passed here, so this text takes the inherited content
							// color, unlike the other texts in this object.
							Text("No scores, no guilt", fontWeight = FontWeight.SemiBold)
							Text(
								"This is here to help you notice your habits.",
								color = getMuted(),
								fontSize = 13.sp
							)
					}
			}
	}
}
