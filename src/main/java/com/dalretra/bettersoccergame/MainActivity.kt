/*
 * Launches the app. On start it checks for an internet connection and either hands off to
 * NoConnectionActivity or builds the Compose UI. The UI first copies values from the "MyPref"
 * preferences and from StoreManager into GlobalData, putting "nullo" in place of empty ones. It
 * then shows a Scaffold whose bottom bar and NavHost share one NavHostController. Screens are
 * reached by route strings declared in NavHostContainer and accountRoutes, so navigation elsewhere
 * has to use these same names.
 */
package com.dalretra.bettersoccergame

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalretra.bettersoccergame.ui.theme.BetterSoccerGameTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars, and the Scaffold padding passed to
        // NavHostContainer keeps the screens clear of them.
        enableEdgeToEdge()
        // Without a connection no UI is set here: NoConnectionActivity is started instead, and this
        // one finishes.
        if (checkForInternet(this)){
            setContent {
                BetterSoccerGameTheme {

                    // getString with a null default returns null for a missing key, and toString()
                    // on that null gives the text "null", so these GlobalData fields hold "null"
                    // rather than a Kotlin null.
                    val sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    GlobalData.sEsiti = sharedPreferences.getString("sEsiti", null).toString()
                    GlobalData.sGiornataMem = sharedPreferences.getString("sGiornata", null).toString()
                    GlobalData.sLeague = sharedPreferences.getString("League", null).toString()

                    val context = LocalContext.current
                    val keyboardController = LocalSoftwareKeyboardController.current
                    val state = remember { mutableStateOf(TextFieldValue()) }


                    // This runs each time this lambda is composed, not once per launch, so the
                    // count can exceed the number of activity starts.
                    GlobalData.Counter = GlobalData.Counter + 1

                    // Load the stored user data; empty values fall back to "nullo"
                    val storeManager = remember { StoreManager(context) }
                    // remember keeps one StoreManager across recompositions, but its getters are
                    // read again every time this block runs.
                    val userName = storeManager.getUserName

                    // For an empty name only lsUserName is set to "nullo", and
                    // GlobalData.sUserName keeps whatever it held before.
                    if (userName != "") {
                        lsUserName = userName
                        GlobalData.sUserName = userName
                    } else {
                        lsUserName = "nullo"
                    }

                    val id = storeManager.getID
                    if (id != ""){
                        GlobalData.sID = id
                    } else{
                        GlobalData.sID = "nullo"
                    }

                    // This overwrites the sEsiti value read from MyPref above, so the StoreManager
                    // value or "nullo" is what remains.
                    val esiti = storeManager.getEsiti
                    if(esiti != ""){
                        GlobalData.sEsiti = esiti
                    }else{
                        GlobalData.sEsiti = "nullo"
                    }

                    val giornataBet = storeManager.getGiornataBet
                    if(giornataBet != ""){
                        GlobalData.sGiornataBet = giornataBet
                    }else{
                        GlobalData.sGiornataBet = "nullo"
                    }


                    // The bottom bar and the NavHost share one controller, so bar taps and
                    // in-screen navigation move the same back stack.
                    val navController = rememberNavController()
                    Surface {
                       Scaffold(
                            bottomBar = { BottomNavigationBar(navController = navController) }
                        ) { padding ->
                            NavHostContainer(navController = navController, padding)
                        } }
                }
            }
        } else{
            startActivity(Intent(this, NoConnectionActivity::class.java))
            finish()
        }

    }

}

/**
 * Returns true only when there is an active network that reports the INTERNET capability, and
 * false when the network or its capabilities are missing. The capability means the network claims
 * internet access, not that a server was reached. It is checked only in onCreate, so a connection
 * lost later is not caught here.
 */
fun checkForInternet(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

@Composable
fun NavHostContainer(
    navController: NavHostController,
    padding: PaddingValues
) {
    // Starts at "home", and the padding from the Scaffold keeps every screen above the bottom bar.
    NavHost(
        navController = navController,
        startDestination = "home",
        modifier = Modifier.padding(paddingValues = padding)
    ){
        composable("home"){
            HomeScreen(navController)
        }
        composable("rank"){
            RankScreen(navController)
        }
        composable("profile"){
            ProfileScreen(navController)
        }
        composable("spymatches"){
            SpyMatchesScreen(navController)
        }
        accountRoutes(navController)
        composable("ask"){
            AskScreen(navController)
        }
        composable("requests"){
            // The requests, notify and info routes reuse TitleScreen and differ only in the title
            // text they pass.
            TitleScreen(navController, "Requests")
        }
        composable("notify"){
            TitleScreen(navController, "Notify")
        }
        composable("info"){
            TitleScreen(navController, "Info")
        }
    }
}

@Composable
fun BottomNavigationBar(navController: NavHostController) = BottomNavigationBar3(navController, Constants.BottomNavItems)

// Login, registration and password recovery, in every host whose screens open them.
fun NavGraphBuilder.accountRoutes(navController: NavHostController) {
    // These routes are added to the calling builder, here the NavHost above, so they share its
    // back stack and padding.
    composable("login"){
        LoginScreen(navController)
    }
    composable("register"){
        RegisterScreen(navController)
    }
    composable("registerloading"){
        RegisterLoadingScreen(navController)
    }
    composable("recovery"){
        RecoveryScreenO(navController)
    }
    composable("code"){
        CodeScreen(navController)
    }
    composable("newpassword"){
        NewPasswordScreen(navController)
    }
    composable("newpasswordloading"){
        NewPasswordLoadingScreen(navController)
    }
}
