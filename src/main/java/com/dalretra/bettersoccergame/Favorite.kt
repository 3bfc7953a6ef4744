/*
 * Shows the favorite screen as a scaffold whose top bar reads "Favorite" and offers no back
 * navigation.
 */
package com.dalretra.bettersoccergame

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun FavoriteScreen(navController: NavHostController) {
    Scaffold(
        topBar = { NavTopBar(title = "Favorite", canNavigateBack = false) },

        content = {


        }
    )
}
