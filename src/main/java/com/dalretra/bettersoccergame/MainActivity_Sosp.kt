/*
 * Starts the app's Compose interface by loading three saved strings into GlobalData and then
 * building a Scaffold. The Scaffold's bottom bar and its navigation host share one
 * NavHostController. The bar reads that controller's current route to mark the selected item and
 * navigates when an item is tapped. The host maps each route string to a screen, starts at
 * "homesosp", and is padded by the Scaffold's content padding.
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

class MainActivity_Sosp : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {

            BetterSoccerGameTheme {

                // Load the saved results, matchday and league into the shared state
                val myPref = this.getSharedPreferences("MyPref", MODE_PRIVATE)
                // When a key is missing, getString returns null and toString turns it into the
                // text "null", so these fields are never Kotlin null.
                GlobalData.sEsiti = myPref.getString("sEsiti", null).toString()
                GlobalData.sGiornataMem = myPref.getString("sGiornata", null).toString()
                GlobalData.sLeague = myPref.getString("League", null).toString()

                // rememberNavController keeps the same controller across recompositions, so the
                // bar and the host always see one back stack.
                val navController = rememberNavController()

                Surface{
                    Scaffold(
                        bottomBar = {
                            BottomNavigationBarSosp(navController)
                        }
                    )
                    {
                            // These values reserve space for the bottom bar, and passing them to
                            // the host keeps screen content from drawing under it.
                            paddingValues ->
                        NavHostContainerSosp(navController, paddingValues)
                    }
                }
            }
        }
    }
}

@Composable
fun NavHostContainerSosp(navController: NavHostController,
                     padding: PaddingValues){
    NavHost(navController,
        startDestination = "homesosp",
        modifier= Modifier.padding(paddingValues = padding)){
        // These route strings must match the routes in ConstantsSosp.BottomNavItemsSosp exactly,
        // or the bar never highlights that item.
        composable("homesosp"){ HomeScreenSosp(navController) }
        composable("cups"){ CupsScreen (navController) }
        composable("favorite"){ FavoriteScreen (navController) }
        composable("rank"){ RankScreen (navController) }
        composable("profilesosp"){ ProfileScreenSosp() }
        composable("spymatches"){ SpyMatchesScreen (navController) }
        // The "notify" and "info" routes both show TitleScreen and differ only in the text
        // argument.
        composable("notify"){ TitleScreen (navController, "Notify") }
        composable("info"){ TitleScreen (navController, "Info") }
    }
}

@Composable
fun BottomNavigationBarSosp(navController: NavHostController){
    NavigationBar {
        // Reading the entry through this state makes the bar recompose whenever the back stack
        // changes.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = navBackStackEntry?.destination?.route
        // Selection uses an exact string match, so a null route before the first entry selects no
        // item.
        ConstantsSosp.BottomNavItemsSosp.forEach { navItem ->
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
