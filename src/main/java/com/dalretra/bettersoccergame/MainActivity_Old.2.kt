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
fun NavHostContainer3(
    navController: NavHostController,
    padding: PaddingValues
) {

    // Route strings here must equal the route values in Constants.bottomNavItems, or bar items
    // neither highlight nor reach a screen; startDestination must be one of them.
    NavHost(
        navController = navController,
        startDestination = "matches",
        modifier = Modifier.padding(paddingValues = padding)
    ){
        composable("home"){
            HomeScreen(navController)
        }
        composable("matches"){
            MatchesScreen(navController)
        }
        composable("profile"){
            ProfileScreen(navController)
        }
    }
}

@Composable
fun BottomNavigationBar3(navController: NavHostController){

    NavigationBar {
        // Read as state so the bar recomposes on every destination change; the entry is null
        // before the graph is set, so no item is selected then.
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
                        imageVector =  navItem.icon,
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
