/*
 * Shows the signed-in user's profile, performs a login request and draws a top bar with a settings
 * shortcut. ProfileScreen reads the stored user name through StoreManager on each composition: an
 * empty name sends the user to the "login" route, and any other name shows it with a logout
 * button. Logout clears GlobalData and the saved credentials on an IO coroutine, then navigates to
 * "login" on the main thread. LoginP sends both credentials as query parameters and returns the
 * raw response text. NavTopBarSettings shows either a back arrow or a settings icon that opens the
 * "settings" route.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL
import java.net.URLEncoder

@Composable
fun ProfileScreen(            navController: NavHostController
) {

    val context = LocalContext.current

    Scaffold(
        topBar = {
            NavTopBar(
                title = "Profile",
                canNavigateBack = false,
            )
        }
    ) {
        var bExist by remember {
            mutableStateOf(true)
        }
        val context = LocalContext.current
        val dataStore:UserStoreO = UserStoreO(context)
        // remember keeps a single StoreManager across recompositions instead of building a new one
        // each time the scaffold content recomposes.
        val storeManager = remember {
            StoreManager(context)
        }

        // An empty string is the marker for "no stored user" and drives both the display value and
        // the redirect below.
        val userName = storeManager.getUserName

        lsUserName = if (userName == ""){
            "nullo"
        }
        else{
            userName
        }

        // No stored user: go to the login screen
        if (userName == ""){
            // The constant key makes the effect run once when this branch enters composition, so
            // recompositions do not navigate again.
            LaunchedEffect(true) { navController.navigate("login") }
        }
        else{

        Column(
            verticalArrangement = Arrangement.Center,

            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .padding(vertical = 16.dp, horizontal = 0.dp)
                .padding(vertical = 0.dp, horizontal = 50.dp)
        ) {

            Text(text = lsUserName)
            Spacer(modifier = Modifier.height(10.dp))



        // Signs the user out, clears the stored credentials and returns to login
        Button(onClick = {
            lsUserName = ""
            GlobalData.sUserName = ""
            lsPassword = ""
            GlobalData.sPassword = ""

            for (i in 0..9) {
                // Resets indices 0 through 9 of GlobalData.asEsiti to "0", so the first ten
                // entries are cleared.
                GlobalData.asEsiti[i] = "0"
                GlobalData.sGiornataBet = "0"
                GlobalData.sGiornataGiocata = "0"
            }


            CoroutineScope(Dispatchers.IO).launch {

                // Writing the emptied strings overwrites the stored credentials, so the next read
                // of getUserName returns "" and ProfileScreen redirects to login.
                storeManager.saveUserName(lsUserName)
                storeManager.savePassword(lsPassword)
                // Navigation is switched back to the main dispatcher because NavController calls
                // belong on the main thread, not on an IO worker.
                withContext(Dispatchers.Main) {
                    navController.navigate("login")
                }
            }


            },
            content = profileLogoutButtonText
        )



        }
        }
    }
}


/**
 * Performs a blocking HTTP GET with URL.readText, so callers must run it off the main thread,
 * where Android rejects network access. URLEncoder turns a space into "+" and "&" into "%26", so
 * "a&b" cannot add a parameter. Any I/O error from readText propagates to the caller.
 */
fun LoginP(UserName: String, Password: String): String {

    var sResult: String = ""

    val sUrlApi2 = GlobalData.sProjectUrl + "login.php?" + "UserName=" + URLEncoder.encode(UserName, "UTF-8")+"&Password="+URLEncoder.encode(Password, "UTF-8")
    val url = URL(sUrlApi2)
    sResult=url.readText()

    return sResult

}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavTopBarSettings(
    modifier: Modifier = Modifier,
    title: String,
    canNavigateBack: Boolean,
    navigateUp: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    navController: NavHostController
) {
    // With back navigation, the caller's actions are shown beside the back arrow.
    if (canNavigateBack) {
        TopAppBar(
            title = { Text(title) },
            modifier = modifier,
            navigationIcon = {
                IconButton(onClick = navigateUp) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = "Back"
                    )
                }
            },
            actions = actions
        )
    } else {
        // Without back navigation, the actions parameter is ignored and replaced by a single
        // settings icon that pushes the "settings" route.
        TopAppBar(
            title = { Text(title) },
            modifier = modifier,
            actions = {
                IconButton(onClick = {
                    navController.navigate("settings")
                }) {
                    Icon(
                        imageVector = Icons.Filled.Settings,
                        contentDescription = "Settings"
                    )
                } },
        )
    }
}
