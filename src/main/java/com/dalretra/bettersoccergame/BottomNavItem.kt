/*
 * Holds one navigation entry: its visible label, icon and route string.
 */
package com.dalretra.bettersoccergame

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomNavItem(
    val label: String,
    val icon: ImageVector,
    val route: String
)
