/*
 * Sets up the main screen and its bottom navigation. It copies saved strings from the private
 * "MyPref" preferences into GlobalData, collects values from UserStoreO as Compose state, and
 * fills GlobalData.asEsiti with zero entries. It then shows a Scaffold in which the bottom bar and
 * the NavHost share one NavController, so tapping a bar item changes the shown screen and the bar
 * highlights the route on top of the back stack. These reads run inside the composition, so they
 * run again whenever this content recomposes, for example when the collected esiti value changes.
 */
package com.dalretra.bettersoccergame

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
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

class PremierActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            BetterSoccerGameTheme{
                val sharedPreferences = getSharedPreferences ("MyPref", Context.MODE_PRIVATE)
                // When the key is missing, getString returns null and toString turns it into the
                // literal text "null", which is what the check below compares against.
                GlobalData.sEsiti = sharedPreferences.getString("sEsiti", null).toString()
                GlobalData.sGiornataMem = sharedPreferences.getString("sGiornata", null).toString()
                GlobalData.sLeague = sharedPreferences.getString("League", null).toString()

                val context = LocalContext.current
                val controller = LocalSoftwareKeyboardController.current

                val store = UserStoreO(context)
                store.getAccessToken.collectAsState(initial = "")
                val shEsiti = store.getAccessEsiti.collectAsState(initial = "")
                // This holds "" until the store's flow emits, and it is reassigned on each
                // recomposition.
                GlobalData.as2Esiti = shEsiti.value

                val strings = StringBuilder()
                if (GlobalData.sEsiti == "null")  {
                    for (i in 0 until 10) {
                        strings.append("0,")
                    }
                    // Ten appends give "0,0,0,0,0,0,0,0,0,0,". Splitting on "," yields 11 items:
                    // ten "0" followed by one empty string from the trailing comma.
                    GlobalData.asEsiti = strings.split(",").toTypedArray()
                }
                else {
                    GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
                }

                // The results are reset to zeros whatever was stored
                for (i in 0 until 10) {
                    // strings is not cleared first. If the "null" branch ran, it now holds twenty
                    // "0," and the split gives 21 items; otherwise it holds ten and gives 11.
                    strings.append("0,")
                }
                GlobalData.asEsiti = strings.split(",").toTypedArray()

                // rememberNavController keeps the same controller across recompositions. Passing
                // it to both the bar and the host keeps them in step.
                val navController2 = rememberNavController()

                        Surface(
                        ) {
                            Scaffold(
                                bottomBar = { BottomNavigationBar2(navController = navController2) },
                            ) { padding ->
                                NavHostContainer2(navController = navController2, padding = padding)

                            }

                        }

            }

        }

    }


}

@Composable
fun NavHostContainer2(
    navController: NavHostController,
    padding: PaddingValues
) {
    // The start route and every route in ConstantsOld.BottomNavItems must match one of the three
    // strings registered here, because navigating to an unregistered route throws.
    NavHost(
        navController = navController,
        startDestination = "matches",
        modifier = Modifier.padding(padding)
    ) {
        composable(route = "home") {
            HomeScreen(navController)
        }
        composable(route = "matches") {
            MatchesScreen(navController)
        }
        composable(route = "profile") {
            ProfileScreen(navController)
        }
        // This is called inside the graph builder, so any destinations it adds join this same
        // graph.
        accountRoutes(navController)
    }
}

@Composable
fun BottomNavigationBar2(
    navController: NavHostController
) {
    NavigationBar {
        // Collecting the back stack entry as state recomposes the bar after every navigation.
        // Before any destination is set, the route is null and no item is selected.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = navBackStackEntry?.destination?.route
        ConstantsOld.BottomNavItems.forEach { navItem ->
            NavigationBarItem(
                selected = currentRoute == navItem.route,
                onClick = {
                    navController.navigate(navItem.route)
                },
                icon = {
                    Icon(
                        imageVector = navItem.icon,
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
