/*
 * Reads saved results, matchday and league strings from private preferences into GlobalData, then
 * shows a Compose navigation graph with a bottom bar. When no results are stored, a default list
 * of zeros is built instead. The Scaffold's bottom bar and the NavHost share one controller, so
 * both work on the same back stack, and the host starts at the login route.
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

class ProfileActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            BetterSoccerGameTheme {
                // legge i dati salvati.
                val aPreferences = getSharedPreferences("MyPref", MODE_PRIVATE)
                GlobalData.sEsiti = aPreferences.getString("sEsiti",null).toString()
                // Like sEsiti, these keep the literal text "null" when the key is absent, with no
                // fallback.
                GlobalData.sGiornataMem = aPreferences.getString("sGiornata",null).toString()
                GlobalData.sLeague = aPreferences.getString("League",null).toString()
                val aEsiti = StringBuilder()
                // a missing preference becomes the text "null" after toString()
                if (GlobalData.sEsiti == "null"){
                    // Ten passes give "0,0,0,0,0,0,0,0,0,0,", so the split yields eleven elements:
                    // ten "0" plus a trailing empty string.
                    for (i in 0 ..  9){
                        aEsiti.append("0,")
                    }
                    GlobalData.asEsiti = aEsiti.split(",").toTypedArray()
                }
                else {
                // Stored results are expected to be comma-separated and are split as they are.
                GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
                }
                // Remembered so the same controller survives recomposition.
                val navController = rememberNavController()

                Surface  {
                    Scaffold(
                        bottomBar = { BottomNavigationBarProfile2(navController = navController) }
                    ) {
                        // `it` is the Scaffold's inner padding, which keeps the screens clear of
                        // the bottom bar.
                        NavHostContainerProfile2(navController = navController, padding = it)
                    }

                }
            }
        }
    }
}

/**
 * Maps seven route strings to screens, and each screen gets the controller so it can navigate to
 * the others.
 */
@Composable
fun NavHostContainerProfile2(navController: NavHostController, padding: PaddingValues) {
    NavHost(
        navController = navController,
        startDestination = "login",
        modifier = Modifier.padding(paddingValues = padding)
    ) {
        composable("login") { LoginScreenO(navController) }
        composable("register") { RegisterScreenO(navController) }
        composable("recovery") { RecoveryScreenO(navController) }
        composable("code") { CodeScreen(navController) }
        composable("newpassword") { NewPasswordScreen(navController) }
        composable("newpasswordloading") { NewPasswordLoadingScreen(navController) }
        composable("home") { HomeScreen(navController) }
    }
}

/**
 * Receives the controller held by the activity, so its items navigate within the same NavHost.
 */
@Composable
fun BottomNavigationBarProfile2(navController: NavHostController) {
    BottomNavigationBar3(navController, ConstantsProfile.BottomNavItems)
}
