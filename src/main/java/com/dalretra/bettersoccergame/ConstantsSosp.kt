/*
 * Defines a five-entry list, BottomNavItemsSosp, whose labels and icons match ConstantsO2 while
 * Home and Profile point to different routes.
 */
package com.dalretra.bettersoccergame

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.WorkspacePremium

object ConstantsSosp {
    /**
     * Only Home and Profile carry the "sosp" suffix; Cups, Favorite and Rank keep the same route
     * strings as ConstantsO2.
     */
    val BottomNavItemsSosp = listOf(
        BottomNavItem("Home", Icons.Filled.Home, "homesosp"),
        BottomNavItem("Cups", Icons.Filled.WorkspacePremium, "cups"),
        BottomNavItem("Favorite", Icons.Filled.Star, "favorite"),
        BottomNavItem("Rank", Icons.Filled.Leaderboard, "rank"),
        BottomNavItem("Profile", Icons.Filled.Person, "profilesosp")
    )
}
