/*
 * Builds the login screen. Two text fields copy what the user types into the top-level lsUserName
 * and lsPassword. ChangeTextL's Login button reads those values, checks that they are not empty,
 * and calls Login on an IO coroutine to get the server's reply from login.php. A reply starting
 * with OK carries the user ID after those two characters. That ID is stored in GlobalData and
 * saved through StoreManager together with the name and password, then Bet() runs and the app
 * navigates to home. Any other reply is shown in red under the button.
 */
package com.dalretra.bettersoccergame

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import java.io.IOException
import java.net.URL
import java.net.URLEncoder
import kotlin.io.readBytes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

var lsUserName2 = ""
var lsPassword2 = ""

@Composable
fun LoginScreen(navController: NavHostController){
    val context = LocalContext.current
    Scaffold(
        topBar = {
            NavTopBar(
                title = "Profile",
                canNavigateBack = false
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(vertical = 16.dp)
                    .padding(horizontal = 50.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                Row(
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // userName is remembered so the field keeps its text across recompositions.
                    // The copy in lsUserName is what ChangeTextL reads, because the two
                    // composables share no state parameter.
                    var userName by remember { mutableStateOf("") }
                    val focusManager = LocalFocusManager.current
                    Text("User Name", Modifier.weight(1f))
                    Spacer(Modifier.width(20.dp))
                    // Pressing Done on the keyboard only clears focus, which hides the keyboard.
                    // It does not submit the login.
                    TextField(
                        value = userName,
                        onValueChange = {
                            userName = it
                            lsUserName = userName
                        },
                        modifier = Modifier
                            .wrapContentSize()
                            .weight(2f),
                        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = {focusManager.clearFocus()}) // This clears the focus!
                    )
                }
                Spacer(Modifier.height(10.dp))
                Row(
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Works like the user name row. Each change is mirrored into lsPassword so the
                    // Login button can read it.
                    var password by remember { mutableStateOf("") }
                    val focusManager = LocalFocusManager.current
                    Text("Password", Modifier.weight(1f))
                    Spacer(Modifier.width(20.dp))
                    TextField(
                        value = password,
                        onValueChange = {
                            password = it
                            lsPassword = password
                        },
                        modifier = Modifier
                            .wrapContentSize()
                            .weight(2f),
                        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }) // This clears the focus!
                    )
                }
                Spacer(Modifier.height(10.dp))
                // ChangeTextL holds the Login button and the red message line below it.
                ChangeTextL(modifier = Modifier.padding(innerPadding),navController)

                Spacer(Modifier.height(100.dp))
                Text("Did you forget your password?")
                Spacer(Modifier.height(10.dp))
                // Both buttons navigate by route name, so "recovery" and "register" must exist in
                // the NavHost that owns navController.
                Button(
                    onClick = {
                        navController.navigate("recovery")
                    },
                    content = {
                        Text("Retrieve Password")
                    }
                )
                Spacer(Modifier.height(100.dp))
                Text("New User?")
                Spacer(Modifier.height(10.dp))
                Button(
                    onClick = {
                        navController.navigate("register")
                        },
                    content = {
                        Text("Register")
                    }
                )
            }
        }
    )
}

@Composable
fun ChangeTextL(modifier: Modifier = Modifier, navController: NavHostController) {
    // text holds the message shown in red under the button. The empty string leaves that line
    // blank.
    var text by remember { mutableStateOf("") }
    val context = LocalContext.current
    val userStore = UserStoreO(context)
    // Remember the StoreManager instance
    val manager = remember { StoreManager(context) }
    Column(
        modifier = Modifier
            .wrapContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
        ) {
        // The empty checks run in this order so that missing both values gives one combined
        // message. For example, name "" and password "x" gives Insert User Name, and no request is
        // sent.
        Button(onClick = {
            if(lsUserName == "" && lsPassword == "")
                text = "Insert User Name and Password"
            else if(lsUserName == "")
                text = "Insert User Name"
            else if(lsPassword == "")
                text = "Insert Password"

            else {
                // The request runs on Dispatchers.IO because Login blocks on the network. This
                // scope is not tied to the composable, so the work continues even if the screen
                // leaves composition.
                CoroutineScope(Dispatchers.IO).launch {
                    // An IOException from Login, such as a failed connection, becomes the string
                    // Error Data Connection. That string matches no named case and is shown
                    // through the final else.
                    val sLogin = try { Login(lsUserName, lsPassword) } catch (e: IOException) { "Error Data Connection" }
                    // Control returns to Main before the Compose state text is changed or a reply
                    // branch is chosen.
                    withContext(Dispatchers.Main)
                    {
                        if(sLogin.startsWith("OK"))
                        {
                            CoroutineScope(Dispatchers.IO).launch {
                                // substring(2) drops the OK prefix, so a reply of OK57 stores 57
                                // as the ID.
                                GlobalData.sID = sLogin.substring(2)
                                withContext(Dispatchers.Main)
                                {
                                    // The saves, the GlobalData updates and Bet() all run in one
                                    // IO coroutine. Navigating to home on Main happens only after
                                    // all of those calls have returned.
                                    CoroutineScope(Dispatchers.IO).launch {
                                        manager.saveUserName(lsUserName)
                                        manager.savePassword(lsPassword)
                                        manager.saveID(GlobalData.sID.toString())
                                        GlobalData.sUserName = lsUserName
                                        GlobalData.sPassword = lsPassword
                                        Bet()
                                        withContext(Dispatchers.Main)
                                        {
                                            navController.navigate("home")
                                        }
                                    }
                                }
                            }

                        }
                        else if (sLogin == "Password error")
                        {
                            text = "Password error"
                        }
                        else if (sLogin == "This User Name is not registered")
                        {
                            text = "This User Name is not registered"
                        }
                        else text = sLogin
                    }
                }
                // This runs right after the launch, before any reply arrives, so an earlier
                // message is cleared while the request is in flight. The Main block later
                // overwrites it with the outcome.
                text = ""
            }
        }
        ){
            Text("Login")
        }
        if(text != null)
        Text(
            text = text,
            color = Color.Red
        )
    }
}

/**
 * Sends the user name and password as query parameters of a GET to login.php under
 * GlobalData.sProjectUrl and returns the raw response body as text. Connection failures are not
 * caught here; they reach the caller as IOException. For example, the name a b is sent as
 * UserName=a+b.
 */
fun Login(userName :String, password :String):String
{
    // Query values are URL-encoded so special characters cannot alter the request
    val url = URL(GlobalData.sProjectUrl + "login.php?UserName=" + URLEncoder.encode(userName, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8"))
    // readBytes reads the whole response body into memory. String() decodes it with the platform
    // default charset, which is UTF-8 on Android.
    val sLogin = String(url.readBytes())
    return sLogin
}

/**
 * Draws a Material 3 top app bar whose contents depend on canNavigateBack. Unlike the bar on the
 * login screen, it needs a NavHostController, which the settings action uses.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavTopBarSettingsL(
    modifier: Modifier = Modifier,
    title: String,
    canNavigateBack: Boolean,
    navigateUp: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    navController: NavHostController
) {
    // When canNavigateBack is true, the bar shows a back arrow that calls navigateUp, plus the
    // caller's actions. When it is false, both of those parameters are ignored.
    if (canNavigateBack) {
        TopAppBar(
            title = {
                Text(text = title)
            },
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
    }
    else
    {
        // This branch shows only a settings icon, which navigates to the "settings" route.
        TopAppBar(
            title = {
                Text(text = title)
            },
            modifier = modifier,
            actions = {
                IconButton(onClick = {navController.navigate("settings")}) {
                    Icon(
                        imageVector = Icons.Filled.Settings,
                        contentDescription = "Back"
                    )
                }
            }
        )
    }
}
