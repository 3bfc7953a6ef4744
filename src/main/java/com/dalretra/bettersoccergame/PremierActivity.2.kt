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
fun NavHostContainer2(
    navController: NavHostController,
    padding: PaddingValues
) {
    // The start route and every route in Constants.bottomNavItems must match one of the three
    // strings registered here, because navigating to an unregistered route throws.
    NavHost(
        navController = navController,
        startDestination = "matches",
        modifier = Modifier.padding(padding)
    ) {
        composable(route = "home") {
            HomeScreen(navController)
        }
        composable(route = "matches") {
            MatchesScreen(navController)
        }
        composable(route = "profile") {
            ProfileScreen(navController)
        }
    }
}

@Composable
fun BottomNavigationBar2(
    navController: NavHostController
) {
    NavigationBar {
        // Read as state so the bar recomposes after each navigation. Before any destination is
        // set, currentRoute is null and no item shows as selected.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = navBackStackEntry?.destination?.route
        Constants.bottomNavItems.forEach { navItem ->
            NavigationBarItem(
                selected = currentRoute == navItem.route,
                onClick = {
                    navController.navigate(navItem.route)
                },
                icon = {
                    Icon(
                        imageVector = navItem.icon,
                        contentDescription = navItem.label
                    )
                },
                label = {
                    Text(text = navItem.label)
                },
                alwaysShowLabel = false
            )
        }
    }
}
