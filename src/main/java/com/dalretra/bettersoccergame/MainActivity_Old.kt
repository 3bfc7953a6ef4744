/*
 * Builds the activity's Compose screen: while composing, it copies saved strings from private
 * shared preferences and a value from UserStoreO into GlobalData, and fills GlobalData.asEsiti
 * with comma-split entries. A Scaffold then shows BottomNavigationBar3 and NavHostContainer3,
 * which share one NavHostController. The bar navigates by route string and highlights the item
 * whose route equals the current back stack destination, while the host maps those same strings to
 * screens.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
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

class MainActivity_Old: ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so content draws behind the system bars; the Scaffold padding
        // passed below keeps screens clear of the bottom bar.
        enableEdgeToEdge()
        setContent {
            BetterSoccerGameTheme {
                val sharedPref1 = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                GlobalData.sEsiti = sharedPref1.getString("sEsiti", null).toString()
                // The key "sGiornata" is read into sGiornataMem and "League" into sLeague, so the
                // stored key names differ from the field names.
                GlobalData.sGiornataMem = sharedPref1.getString("sGiornata", null).toString()
                GlobalData.sLeague = sharedPref1.getString("League", null).toString()

                val context = LocalContext.current
                val keyboardController = LocalSoftwareKeyboardController.current
                val text = remember { mutableStateOf(TextFieldValue()) }
                val userStore = UserStoreO(context)
                // collectAsState starts at the empty string and recomposes with each value the
                // flow emits, so the first composition sees "".
                val token = userStore.getAccessToken.collectAsState(initial = "")
                val as2Esiti = userStore.getAccessEsiti.collectAsState(initial = "")
                GlobalData.as2Esiti = as2Esiti.value
                val sb = StringBuilder()
                // A missing preference was stored as the text "null"
                if (GlobalData.sEsiti == "null") {
                    // Ten passes build "0,0,0,0,0,0,0,0,0,0,"; splitting on "," yields ten "0"
                    // entries plus one trailing empty string, eleven elements in all.
                    for (i in 0..9) {
                        sb.append("0,")
                    }
                    GlobalData.asEsiti = sb.split(",").toTypedArray()

                }
                else
                {
                    // A stored "2,1,0" becomes three entries; a trailing comma in the stored text
                    // would add an empty last entry.
                    GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
                }

                for (i in 0..9) {
                    sb.append("0,")
                }
                GlobalData.asEsiti = sb.split(",").toTypedArray()
                // remember keeps one controller across recompositions, and handing the same
                // instance to bar and host is what lets the bar's selection follow the host's
                // navigation.
                val navController = rememberNavController()

                Surface {
                    Scaffold(
                        bottomBar = {
                            BottomNavigationBar3(navController = navController) // in questa sezione imposto la bottom bar

                        },
                        content = { padding ->
                            NavHostContainer3(
                                navController = navController,
                                padding = padding,
                            )
                        })
                }
            }
        }
    }
}

@Composable
fun NavHostContainer3(
    navController: NavHostController,
    padding: PaddingValues
) {

    // Route strings here must equal the route values in ConstantsOld.BottomNavItems, or bar items
    // neither highlight nor reach a screen; startDestination must be one of them.
    NavHost(
        navController = navController,
        startDestination = "matches",
        modifier = Modifier.padding(paddingValues = padding)
    ){
        composable("home"){
            HomeScreen(navController)
        }
        composable("matches"){
            MatchesScreen(navController)
        }
        composable("profile"){
            ProfileScreen(navController)
        }
        // Adds further destinations from accountRoutes to this same graph, reachable through this
        // controller.
        accountRoutes(navController)
    }
}

@Composable
fun BottomNavigationBar3(navController: NavHostController, items: List<BottomNavItem> = ConstantsOld.BottomNavItems){

    NavigationBar {
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        // route is null before the graph has a current entry, and then no item is selected.
        val currentRoute = navBackStackEntry?.destination?.route

        // With alwaysShowLabel false, each item shows its label only while selected.
        items.forEach { navItem ->
            NavigationBarItem(
                selected = currentRoute == navItem.route,
                onClick = {
                    navController.navigate(navItem.route)
                },
                icon = {
                    Icon(
                        imageVector =  navItem.icon,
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
