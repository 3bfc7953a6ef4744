/*
 * Defines a five-entry bottom navigation list that adds Cups and Favorite between Home and Rank.
 */
package com.dalretra.bettersoccergame

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.WorkspacePremium

object ConstantsO2 {
    /**
     * listOf keeps this order. Each route is a plain string, so navigating by it reaches only a
     * destination registered under exactly that text.
     */
    val BottomNavItems = listOf(
        BottomNavItem("Home", Icons.Filled.Home, "home"),
        BottomNavItem("Cups", Icons.Filled.WorkspacePremium, "cups"),
        BottomNavItem("Favorite", Icons.Filled.Star, "favorite"),
        BottomNavItem("Rank", Icons.Filled.Leaderboard, "rank"),
        BottomNavItem("Profile", Icons.Filled.Person, "profile")
    )
}
