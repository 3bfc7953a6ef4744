/*
 * Sets up the match screen. On creation it enables edge-to-edge drawing and copies three saved
 * strings from the private "MyPref" preferences into GlobalData. It then shows a Scaffold whose
 * bottom bar and content share one NavController.
 */
package com.dalretra.bettersoccergame

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.navigation.compose.rememberNavController
import com.dalretra.bettersoccergame.ui.theme.BetterSoccerGameTheme

class MatchActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            BetterSoccerGameTheme {
                val prefs = getSharedPreferences("MyPref", MODE_PRIVATE)
                // getString yields null for a missing key, and Kotlin's toString on null gives the
                // text "null", so each GlobalData field gets a non-null string either way.
                GlobalData.sEsiti = prefs.getString("sEsiti", null).toString()
                GlobalData.sGiornataMem = prefs.getString("sGiornata", null).toString()
                GlobalData.sLeague = prefs.getString("League", null).toString()
                val navController = rememberNavController()
                Surface {
                    Scaffold (
                        bottomBar = { BottomNavigationBarMatch(navController) }
                    ) { innerPadding ->
                        NavHostContainerMatch(navController = navController, padding = innerPadding)
                    }
                }
            }
        }
    }
}
