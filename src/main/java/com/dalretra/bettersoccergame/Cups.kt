/*
 * Draws the Cups screen: a "Cups" top bar with back navigation off, two tall buttons that navigate
 * to "notify" and "info", and a version label, all centered. The screen keeps no state and only
 * issues navigate calls on the controller it is given.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

@Composable
fun CupsScreen(
    navController: NavHostController
) {
    // innerPadding is applied to the column so its content is laid out below the top bar rather
    // than under it.
    Scaffold(
        topBar = { NavTopBar(title = "Cups", canNavigateBack = false) }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each button fills the width less 20dp per side and is 200dp tall. With 10dp above
            // and below, each takes 220dp, so the pair uses 440dp of height.
            Button(
                onClick = {
                    navController.navigate("notify")
                },
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp)
                    .fillMaxWidth()
                    .height(200.dp)
            ) {
                Text("Notify", fontSize = 20.sp)
            }
            Button(
                onClick = { navController.navigate("info") },
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp)
                    .fillMaxWidth()
                    .height(200.dp)
            ) {
                Text("Info", fontSize = 20.sp)
            }
            Text(
                "Bet Live 1.0.0",
                modifier = Modifier.padding(vertical = 10.dp)
            )
        }
    }
}
