/*
 * Shows a screen with only a top bar titled Test, with back navigation off and an empty body.
 */
package com.dalretra.bettersoccergame

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController

@Composable fun TestScreen(
    navController: NavHostController
) {
    val context = LocalContext.current
    Scaffold(
        topBar = {NavTopBar(title = "Test", canNavigateBack = false)}
    ) { }
}
