package com.dalretra.bettersoccergame

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/**
 * For a route that a screen opens and no screen of the project fills ("notify", "info",
 * "requests"): a bar titled after it, with back.
 */
@Composable
fun TitleScreen(navController: NavHostController, title: String) {
    Scaffold(
        topBar = { NavTopBar(title = title, canNavigateBack = true, navigateUp = { navController.popBackStack() }) }
    ) { }
}
