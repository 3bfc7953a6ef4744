/*
 * Builds a sign-in screen and its helpers around two top-level strings, lsUserName and lsPassword,
 * which the text fields write on every keystroke and the sign-in button later reads. On a valid
 * click the button runs a network login on the IO dispatcher and switches to the main thread to
 * act on the reply. A reply starting with "OK" stores the credentials and the returned ID in
 * GlobalData, calls Bet, and then navigates to "home"; any other reply becomes a red error
 * message. LoginO performs the HTTP request itself, and NavTopBarSettingsLO draws a top bar with
 * either a back arrow or a settings button.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

import java.net.MalformedURLException
import java.io.IOException
import java.net.URL
import java.net.URLEncoder

import kotlin.io.readBytes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared between the field callbacks and the sign-in button, with an empty string meaning nothing
 * was entered. They live outside composition, so they keep the last typed values after the screen
 * is left, while the remembered field state starts empty again.
 */
var lsUserName = ""
var lsPassword = ""

@Composable
fun LoginScreenO2(navController: NavHostController) {

    val mContext = LocalContext.current  // shortcut for the context
    Scaffold(
        topBar = {
            NavTopBar(title = "Profile", canNavigateBack = false)
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(innerPadding).
                padding(vertical = 16.dp).
                padding(horizontal = 50.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The label has weight 1f and the field 2f, so they split the width left after the
            // 20dp spacer one to two; with 300dp left the label gets 100dp and the field 200dp.
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically){

                // The remembered state drives what the field shows, and onValueChange copies every
                // new value into lsUserName so the sign-in button can see it.
                val name = remember { mutableStateOf("") }
                val focusManager = LocalFocusManager.current

                Text(text = "User Name",
                    modifier = Modifier.weight(1f))

                Spacer(modifier = Modifier.width(20.dp))

                // ImeAction.Done turns the keyboard's action key into Done, and clearing focus on
                // it closes the keyboard.
                TextField(value = name.value,

                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),

                    onValueChange = {
                        name.value = it
                        lsUserName = name.value
                    },

                    modifier = Modifier.wrapContentSize()
                        .weight(2f),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                        }
                    ),
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            // Mirrors the user name row, but writes lsPassword and asks the keyboard for a
            // password input type.
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically){

                // The remember composable is a composable function that does two things: stores the
                // given value in memory and returns the given value. In this case, the value is an
                // empty string ("").
                val password = remember { mutableStateOf("") }
                val focusManager = LocalFocusManager.current

                Text(text = "Password",
                    modifier = Modifier.weight(1f))

                Spacer(modifier = Modifier.width(20.dp))

                // TextField is a composable function that lets you enter text.
                // As you enter text, it updates its state by calling back to the onValueChange lambda.
                // This triggers recomposition, which updates the value of text to reflect the latest
                // state.
                TextField(
                    value = password.value,
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    modifier = Modifier.wrapContentSize()
                        .weight(2f),
                    onValueChange = {
                        password.value = it
                        lsPassword = password.value
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                        }
                    ),
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            ChangeTextL(Modifier.padding(innerPadding),navController)
            Spacer(modifier = Modifier.height(100.dp))
            Text("Did you forget your password?")
            Spacer(modifier = Modifier.height(10.dp))
            // Both buttons push a route by name, so "recovery" and "register" must exist in the
            // navigation graph that owns navController.
            Button(onClick = {
                navController.navigate("recovery")
            }) {
                Text(
                    text = "Recovery",
                    maxLines = 1,
                )
            }
            Spacer(modifier = Modifier.height(100.dp))
            Text("New User?")
            Spacer(modifier = Modifier.height(10.dp))
            Button(onClick = {
                navController.navigate("register")
            }) {
                Text(
                    text = "Registration",
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * The checks run in order, so the first matching case sets the message: user name "a" with an
 * empty password gives "Insert Password", and both empty gives the combined message. Only when
 * both strings are non-empty does the request start.
 */
@Composable
fun ChangeTextLO(modifier: Modifier = Modifier, navController: NavHostController){

    // The remember composable is a composable function that does two things: stores the
    // given value in memory and returns the given value. In this case, the value is an
    // empty string ("").
    val errorMessage = remember { mutableStateOf("") }

    val mContext = LocalContext.current  // shortcut for the context

    //UserStore val
    val dataStore = UserStoreO(mContext)

    Column(
        modifier =  Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally)
    {
        Button(
            onClick = {
                if ((lsUserName == "") && (lsPassword == ""))  errorMessage.value = "Insert User Name and Password"
                else if ((lsUserName == ""))errorMessage.value = "Insert User Name"

                else if ((lsPassword == "")) errorMessage.value = "Insert Password"
                else {
                    // The blocking request runs on the IO dispatcher, and an IOException is turned
                    // into the text "Error Data Connection" so it follows the same reply path as a
                    // server answer.
                    CoroutineScope(Dispatchers.IO).launch {
                        val lsData = try { Login(lsUserName, lsPassword) } catch (e: IOException) { "Error Data Connection" }
                        // State writes and navigation happen on the main thread.
                        withContext(Dispatchers.Main) {
                            // A successful reply is "OK" followed by the user ID, so substring(2)
                            // drops the two-letter prefix; "OK42" stores "42".
                            if (lsData.startsWith("OK")) {
                                // GlobalData is filled and Bet is called on the IO dispatcher
                                // before switching back, so "home" opens only after Bet has
                                // returned.
                                CoroutineScope(Dispatchers.IO).launch {
                                    // The data for global use:
                                    // UserName (as entered)
                                    GlobalData.sUserName = lsUserName

                                    // Password (as entered)
                                    GlobalData.sPassword = lsPassword

                                    // ID (taken from the answer)
                                    GlobalData.sID = lsData.substring(2)

                                    // Bet
                                    Bet()
                                    withContext(Dispatchers.Main) {
                                        navController.navigate("home")
                                    }
                                }
                            }
                            else if (lsData == "Password error") errorMessage.value = "Password error"
                            else if (lsData == "This User Name is not registered") errorMessage.value = "This User Name is not registered"
                            else errorMessage.value = lsData
                        }
                    }
                    // This runs right after launch returns, before any reply arrives, so a message
                    // from an earlier attempt disappears while the new request is in flight.
                    errorMessage.value = ""
                }
            },
        )
        { Text(text = "SIGN IN",
            maxLines = 1,
            ) }
        // The value is a non-null String, so this always draws a Text; an empty message gives a
        // blank line.
        errorMessage.value?.let {
            Text(text =  it,
                color = Color.Red,
                )
        }
    }
}

/**
 * The request is a GET to login.php appended directly to GlobalData.sProjectUrl, so that URL must
 * end with a slash. URLEncoder turns "a b&c" into "a+b%26c", so spaces and ampersands cannot split
 * the query. The call blocks until the whole body is read and must run off the main thread.
 */
@Throws(MalformedURLException::class)
fun LoginO(UserName: String, Password: String) : String {
    // Query values are encoded so that special characters cannot alter the request
    val s1: String = GlobalData.sProjectUrl + "login.php?UserName=" + URLEncoder.encode(UserName, "UTF-8") +
            "&Password=" + URLEncoder.encode(Password, "UTF-8")
    val lsUrl = URL(s1)
    // readBytes reads the whole response and throws IOException when the connection or the read
    // fails.
    val lsBuff= lsUrl.readBytes()
    // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
    return String(lsBuff)
}

/**
 * With canNavigateBack true, the bar shows a back arrow wired to navigateUp plus the caller's
 * actions. Otherwise it ignores actions and shows only a settings button that navigates to
 * "settings".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavTopBarSettingsLO(
    modifier: Modifier = Modifier,
    title: String,
    canNavigateBack: Boolean,
    navigateUp: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    navController: NavHostController,
) {
    if (canNavigateBack) {
        TopAppBar(
            title = {
                Text(text = title)
            },
            modifier = modifier,
            navigationIcon = {
                IconButton(onClick = navigateUp) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Menu"
                    )
                }
            },
            actions = {actions()}
        )
    } else {
        TopAppBar(
            title = {
                Text(text = title)
            },
            modifier = modifier,
            actions = {
                IconButton(onClick = { navController.navigate("settings") }) {
                    // LightGray tints the settings icon so it stands apart from the title.
                    Icon(
                        imageVector = Icons.Filled.Settings,
                        contentDescription = "Menu",
                        tint = Color.LightGray,
                    )
                }
            }
        )
    }
}
