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
fun NavHostContainerSosp(navController: NavHostController,
                     padding: PaddingValues){
    NavHost(navController,
        startDestination = "homesosp",
        modifier= Modifier.padding(paddingValues = padding)){
        // These route strings must match the routes in ConstantsSosp.bottomNavItemsSosp exactly,
        // or the bar never highlights that item.
        composable("homesosp"){ HomeScreenSosp(navController) }
        composable("cups"){ CupsScreen (navController) }
        composable("favorite"){ FavoriteScreen (navController) }
        composable("rank"){ RankScreen (navController) }
        composable("profilesosp"){ ProfileScreenSosp() }
    }
}

@Composable
fun BottomNavigationBarSosp(navController: NavHostController){
    NavigationBar {
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        // Null until the graph sets its first destination, so no item is selected then.
        val currentRoute = navBackStackEntry?.destination?.route
        ConstantsSosp.bottomNavItemsSosp.forEach { navItem ->
            NavigationBarItem(
                selected = currentRoute == navItem.route,
                onClick = {navController.navigate(navItem.route) },
                icon = { Icon(navItem.icon, navItem.label) },
                label = { Text(text = navItem.label) },
                alwaysShowLabel = false
            )
        }
    }
}
