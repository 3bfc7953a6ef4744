package com.dalretra.bettersoccergame

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.navigation.compose.rememberNavController
import com.dalretra.bettersoccergame.ui.theme.BetterSoccerGameTheme

class MainActivity_Sosp : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {

            BetterSoccerGameTheme {

                // Load the saved results, matchday and league into the shared state
                val myPref = this.getSharedPreferences("MyPref", MODE_PRIVATE)
                // A missing key makes getString return null, which toString turns into the text
                // "null", so these fields are never Kotlin null.
                GlobalData.sEsiti = myPref.getString("sEsiti", null).toString()
                GlobalData.sGiornataMem = myPref.getString("sGiornata", null).toString()
                GlobalData.sLeague = myPref.getString("League", null).toString()

                // One remembered controller, shared by the bar and the host, so the bar's
                // selection follows the host's back stack.
                val navController = rememberNavController()

                Surface{
                    Scaffold(
                        bottomBar = {
                            BottomNavigationBarSosp(navController)
                        }
                    )
                    {
                            paddingValues ->
                        NavHostContainerSosp(navController, paddingValues)
                    }
                }
            }
        }
    }
}
