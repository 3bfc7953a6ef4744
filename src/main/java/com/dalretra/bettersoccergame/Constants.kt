/*
 * Defines a three-entry bottom navigation list (Home, Rank, Profile), each entry pairing a label
 * and filled Material icon with its route.
 */
package com.dalretra.bettersoccergame

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.material.icons.filled.Person

object Constants {
    val BottomNavItems = listOf(
        BottomNavItem("Home", Icons.Filled.Home, "home"),
        BottomNavItem("Rank", Icons.Filled.Leaderboard, "rank"),
        BottomNavItem("Profile", Icons.Filled.Person, "profile")
    )
}
