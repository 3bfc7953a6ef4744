/*
 * Shows the stored user profile, builds a top app bar with either a back button or a settings
 * button, and sends the login request to the project server. ProfileScreenO3 reads the profile
 * from UserStoreO on a background coroutine, copies the formatted name and role into lsUserName
 * and lsPassword, then clears isLoading. The body then either shows the profile or redirects to
 * the "login" route. The "Sair" button clears those fields and the GlobalData credentials before
 * navigating to "login". LoginPO3 blocks and returns the raw response text of login.php.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ProfileScreenO3(navController: NavHostController) {
    val context = LocalContext.current
    Scaffold(
        topBar = {
            NavTopBar(title = "Profile", canNavigateBack = false)
        }
    )
    { innerPadding ->
        var isLoading by remember { mutableStateOf(true) }
        val context = LocalContext.current

        // A new UserStoreO is built on every recomposition of this content, but the effect below
        // only uses the one captured on its first run.
        val store = UserStoreO(context)
        // The constant key true makes the load start once, when this content enters composition.
        // The work itself runs in its own IO CoroutineScope rather than in the effect's scope.
        LaunchedEffect(key1 = true) {
            CoroutineScope(Dispatchers.IO).launch {
                var ssUserName:String = "";
                var ssPassword:String = "";

                // Each emitted user queues a Main-thread job that overwrites the shown text, so a
                // later emission replaces an earlier one. collect returns only if the flow
                // completes.
                store.getProfile().collect { user ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // For example, name "player1" and role "coach" become "Profile Name:
                        // player1" and "Role: coach".
                        ssUserName = "Profile Name: " + user.name;
                        ssPassword = "Role: " + user.role;

                        // lsPassword receives the role text here, not a password.
                        lsUserName = ssUserName;
                        lsPassword = ssPassword;

                        withContext(Dispatchers.Main) {
                            isLoading = false;
                        }
                    }
                }

                // This is reached only when the flow completes. If nothing was emitted, it still
                // ends loading, and the body then redirects to login unless lsUserName already
                // holds text.
                withContext(Dispatchers.Main) {
                    isLoading = false;
                }
            }
        }


        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(vertical = 16.dp)
                .padding(horizontal = 50.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            if (isLoading) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // Only a non-empty name shows the profile. An empty or null name falls through to
                // the redirect branch.
                if (lsUserName != "" && lsUserName != null) {
                    Text(
                        text = lsUserName!!
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    // Signing out empties both the screen fields and the GlobalData credentials,
                    // so a later visit to this screen finds an empty name.
                    Button(
                        onClick = {
                            lsUserName = "";
                            GlobalData.sUserName = "";
                            lsPassword = "";
                            GlobalData.sPassword = "";

                            CoroutineScope(Dispatchers.IO).launch {
                                // Navigation is switched back to the Main dispatcher because
                                // NavController must be called on the main thread.
                                withContext(Dispatchers.Main) {
                                    navController.navigate("login");
                                }
                            }

                        }
                    ) {
                        Text(
                            text = "Sair",
                            fontSize = 20.sp
                        )
                    }

                } else {
                    // The redirect runs as an effect instead of directly during composition.
                    // Because it is keyed on true, it fires once while this branch stays composed.
                    LaunchedEffect(true) { navController.navigate("login") }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavTopBarSettingsO3(
    modifier: Modifier = Modifier,
    title: String,
    canNavigateBack: Boolean,
    navigateUp: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    navController: NavHostController
) {

    // canNavigateBack selects one of two bars, and the caller's actions appear only in the
    // back-button bar.
    if (canNavigateBack) {
        // back button plus the caller's actions
        TopAppBar(
            title = { Text(title) },
            modifier = modifier,
            navigationIcon = {
                IconButton(onClick = navigateUp)
                {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.back_button)
                    )
                }
            },
            actions = {
                actions();
            }
        )

    }
    else
    {   // title with a settings button
        // The navigation graph must define a "settings" destination, or navigate throws when the
        // icon is tapped.
        TopAppBar(
            title = { Text(title) },
            modifier = modifier,
            actions = {
                IconButton(onClick = {
                    navController.navigate("settings");
                })
                {
                    Icon(
                        imageVector = Icons.Filled.Settings,
                        contentDescription = stringResource(R.string.settings_button)
                    )
                }
            }
        )
    }
}

/**
 * A null argument becomes the text "null" through toString. URLEncoder turns spaces into + and
 * escapes & and =, so user "a b" is sent as UserName=a+b. GlobalData.sProjectUrl must end with a
 * slash, because "login.php" is appended directly.
 */
fun LoginPO3( UserName: String?, Password: String?): String
{
    /* url of the login page on the project server,
    *  with the credentials encoded as query parameters
    */
    val url = URL(GlobalData.sProjectUrl + "login.php?UserName=" + URLEncoder.encode(UserName.toString(), "UTF-8") + "&Password=" + URLEncoder.encode(Password.toString(), "UTF-8"))
    // readText opens the connection and blocks until the whole body is read, so callers must run
    // this off the main thread. Network failures and HTTP error responses reach the caller as
    // exceptions.
    val page:String = url.readText()


    return page;
}
