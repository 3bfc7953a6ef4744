/*
 * Defines a three-entry bottom navigation list of Home, Matches and Profile, with Matches shown by
 * the Menu icon.
 */
package com.dalretra.bettersoccergame

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Person

object ConstantsOld {
    val BottomNavItems = listOf(
        BottomNavItem("Home", Icons.Filled.Home, "home"),
        BottomNavItem("Matches", Icons.Filled.Menu, "matches"),
        BottomNavItem("Profile", Icons.Filled.Person, "profile")
    )
}
