/*
 * Builds the match navigation. NavHostContainerMatch maps each route to its screen, and
 * BottomNavigationBarMatch drives the same NavHostController, so a tap navigates and the back
 * stack change re-highlights the bar. Routes in ConstantsOld.BottomNavItems must equal those
 * registered here.
 */
@file:JvmName("MatchActivityKt")

package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState

@Composable
fun NavHostContainerMatch(navController: NavHostController, padding: PaddingValues) {

    // Opens on "matches", so that item is selected at launch, and the Scaffold's inner padding
    // keeps content clear of the bottom bar.
    NavHost(navController = navController,
        startDestination = "matches",
        modifier = Modifier.padding(padding) ) {

        composable("home") {
            HomeScreenMatch(navController)
        }
        composable("matches") {
            MatchesScreenMatch(navController)
        }
        composable("profile") {
            Text(text = "PROFILE")
        }
    }
}

@Composable
fun BottomNavigationBarMatch(navController: NavHostController) {
    // Observed as state, so the bar recomposes whenever navigation changes the top entry; the
    // route is null before any destination is set, leaving no item selected.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route

    NavigationBar {
        ConstantsOld.BottomNavItems.forEach { item ->
            NavigationBarItem(
                selected = currentRoute == item.route,
                onClick = {
                    navController.navigate(item.route)
                },
                icon = { Icon(imageVector = item.icon, contentDescription = item.label) },
                label = { Text(item.label) },
                alwaysShowLabel = false
            )
        }
    }
}
