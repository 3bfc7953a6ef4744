/*
 * Defines a three-entry navigation list for Login, Register and Recovery; Login uses the Home icon
 * and Recovery the Person icon.
 */
package com.dalretra.bettersoccergame

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person

object ConstantsProfile {
    val BottomNavItems = listOf(
        BottomNavItem("Login", Icons.Filled.Home, "login"),
        BottomNavItem("Register", Icons.Filled.Groups, "register"),
        BottomNavItem("Recovery", Icons.Filled.Person, "recovery")
    )
}
