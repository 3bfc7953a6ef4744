/*
 * Builds a registration form in Compose and sends the entered data to a server over plain HTTP GET
 * requests. Each text field's onValueChange copies its text into a remembered state, a shared
 * top-level variable and a GlobalData field. The button composable checks the top-level variables,
 * then sends the GlobalData values through Register on the IO dispatcher. A reply starting with
 * "OK" is split into an ID, saved through StoreManager, and followed by Bet() and navigation to
 * "home". RegisterO and BetRegO build query URLs on GlobalData.sProjectUrl and read the whole
 * response body.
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
import androidx.compose.material3.Button
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URL
import java.net.URLEncoder

var lsMailO = ""
/**
 * Screen with a back-navigating top bar and three labelled fields for e-mail, user name and
 * password, followed by the registration button.
 */
@Composable
fun RegisterScreenO2(navController: NavHostController) {
    val context = LocalContext.current

    Scaffold(
        topBar = {
            NavTopBar(
                title = "Register",
                canNavigateBack = true,
                navigateUp = remember(navController) {
                    {
                        // The lambda is remembered with navController as key, so recompositions
                        // reuse it unless the controller changes.
                        navController.popBackStack()
                    }
                })
        }
        )
    {
        // innerPadding is applied to the column so the form starts below the top bar.
        innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(vertical = 16.dp)
                .padding(50.dp, 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            val text = remember { mutableStateOf(TextFieldValue()) }
            val checked = remember { mutableStateOf(false) }
            Spacer(modifier = Modifier.height(100.dp))
            Row (
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Each row keeps its own remembered text, so typed text survives recomposition,
                // while the shared variables let the button read it without holding this state.
                val mail = remember { mutableStateOf("") }
                // On the keyboard's Done action, focus is cleared, which closes the keyboard
                // without moving to the next field.
                val focusManager = LocalFocusManager.current
                Text(text = "e-Mail",modifier = Modifier.weight(1f))
                Spacer(modifier=Modifier.width(20.dp))
                // Every change is written to three places at once, so the validation variables and
                // GlobalData always match the last text typed.
                TextField(
                    value = mail.value,
                    onValueChange = { mail.value = it
                        lsMail = mail.value
                        GlobalData.sMail = mail.value},
                    modifier = Modifier.wrapContentSize().weight(2f),
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                        }
                    )

                )
            }
            Spacer(modifier=Modifier.height(10.dp))
            Row (
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                val userName = remember { mutableStateOf("") }
                val focusManager = LocalFocusManager.current
                Text(text = "User Name",modifier = Modifier.weight(1f))
                Spacer(modifier=Modifier.width(20.dp))
                TextField(
                    value = userName.value,
                    onValueChange = { userName.value = it
                        lsUserName = userName.value
                        GlobalData.sUserName = userName.value },
                    modifier = Modifier.wrapContentSize().weight(2f),
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password,imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                        }
                    )

                )
            }
            Spacer(modifier=Modifier.height(10.dp))
            Row (
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                val password = remember { mutableStateOf("") }
                val focusManager = LocalFocusManager.current
                Text(text = "Password",modifier = Modifier.weight(1f))
                Spacer(modifier=Modifier.width(20.dp))
                TextField(
                    value = password.value,
                    onValueChange = { password.value = it
                        lsPassword = password.value
                        GlobalData.sPassword = password.value},
                    modifier = Modifier.wrapContentSize().weight(2f),
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password,imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                        }
                    )

                )
            }
            Spacer(modifier=Modifier.height(10.dp))
            // The button is given the scaffold padding and the nav controller so it can navigate
            // after a successful registration.
            ChangeTextReg(Modifier.padding(innerPadding),navController)
        }
    }
}

@Composable
fun  ChangeTextRegO(modifier: Modifier = Modifier, navController: NavHostController) {
    val errorMessage = remember {
        mutableStateOf("") // Stores the error message
    }

    val context = LocalContext.current
    UserStoreO(context)
    // StoreManager is remembered so one instance is kept across recompositions and is also a key
    // of the click handler.
    val storeManager = remember { StoreManager(context) }

    Column(
        modifier = Modifier.wrapContentSize(), Arrangement.Center, Alignment.CenterHorizontally
    ) {
        Button(onClick = remember(storeManager, navController) {
            {
                if (lsMail == "" && lsUserName == "" && lsPassword == "") {
                    errorMessage.value = "Insert e-Mail, User Name and Password"
                } else if (lsUserName == "" && lsPassword == "") {
                    errorMessage.value = "Insert User Name and Password"
                } else if (lsMail == "" && lsPassword == "") {
                    errorMessage.value = "Insert e-Mail and Password"
                } else if (lsMail == "" && lsUserName == "") {
                    errorMessage.value = "Insert e-Mail and User Name"
                } else if (lsMail == "") {
                    errorMessage.value = "Insert e-Mail"
                } else if (lsUserName == "") {
                    errorMessage.value = "Insert User Name"
                } else if (lsPassword == "") {
                    errorMessage.value = "Insert Password"
                } else if (lsUserName.length < 3) {
                    errorMessage.value = "Insert an User Name with almost 3 characters"
                } else if (lsPassword.length < 3) {
                    errorMessage.value = "Insert a Password with almost 3 characters"
                } else if (!(lsMail.contains("@") && lsMail.contains("."))) {
                    errorMessage.value = "Invalid e-Mail format"
                } else {
                    // The network call runs on the IO dispatcher because Android rejects network
                    // access on the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        // An IOException becomes an empty reply, which matches none of the cases
                        // below and shows "Not registered".
                        val IDUser = try { Register(GlobalData.sMail.toString(),GlobalData.sUserName.toString(),GlobalData.sPassword.toString()) } catch (e: IOException) { "" }

                        // Back on Main before touching Compose state or navigation.
                        withContext(Dispatchers.Main) {
                            // The response starts with "OK" followed by the user ID on success
                            val code = IDUser.take(2)
                            // Example: reply "OK17" gives code "OK" and ID "17"; a reply shorter
                            // than two characters never matches.
                            if (code == "OK") {
                                // Saving and Bet() run in a new IO coroutine, and navigation waits
                                // until they have finished.
                                CoroutineScope(Dispatchers.IO).launch {
                                    GlobalData.sUserName = lsUserName
                                    GlobalData.sPassword = lsPassword
                                    storeManager.saveUserName(lsUserName)
                                    storeManager.savePassword(lsPassword)
                                    // GlobalData.sID is set before saveID and Bet() run, so
                                    // anything they read from it sees the new ID.
                                    GlobalData.sID = IDUser.substring(2)
                                    storeManager.saveID(GlobalData.sID.toString())
                                    Bet()

                                    withContext(Dispatchers.Main) {
                                        // Navigation to "home" happens only after a successful
                                        // registration.
                                        navController.navigate("home")
                                    }
                                }
                            } else if (IDUser == "Mail Existent") {
                                errorMessage.value = "Not registered"
                                errorMessage.value = "e-Mail already used"
                            } else if (IDUser == "User Existent") {
                                errorMessage.value = "Not registered"
                                errorMessage.value = "User Name already used"
                            } else errorMessage.value = "Not registered"
                        }
                    }
                }
            }
        }) {
            Text(text = "Register")
        }

        // Displays the error message
        errorMessage.value?.let {
            Text(text = it, color = Color.Red)
        }
    }

}
fun RegisterO(Mail:String,UserName:String,Password:String): String {
    val url = URL(GlobalData.sProjectUrl +
            "register.php?Mail=" + URLEncoder.encode(Mail, "UTF-8") +
            "&UserName=" +  URLEncoder.encode(UserName, "UTF-8") +
            "&Password=" + URLEncoder.encode(Password, "UTF-8"))

    val userID = url.readBytes().toString(Charsets.UTF_8)
    return userID
}
// Registration of the bets
fun BetRegO() {
    // Needs GlobalData.sID set and asEsiti holding at least ten entries, since indexes 0 to 9 are
    // read and a shorter one throws. The bet values and sGiornata are appended without encoding,
    // unlike the ID.
    val url2 = URL(
        GlobalData.sProjectUrl +
            "bet.php?id_user=" + URLEncoder.encode(GlobalData.sID.toString(), "UTF-8") +
            "&Bet1=" + GlobalData.asEsiti[0] +
            "&Bet2=" + GlobalData.asEsiti[1] +
            "&Bet3=" + GlobalData.asEsiti[2] +
            "&Bet4=" + GlobalData.asEsiti[3] +
            "&Bet5=" + GlobalData.asEsiti[4] +
            "&Bet6=" + GlobalData.asEsiti[5] +
            "&Bet7=" + GlobalData.asEsiti[6] +
            "&Bet8=" + GlobalData.asEsiti[7] +
            "&Bet9=" + GlobalData.asEsiti[8] +
            "&Bet10=" + GlobalData.asEsiti[9] +
            "&Giornata=" + GlobalData.sGiornata
    )

    // The body is read only so the request completes; the reply text is discarded.
    url2.readBytes().toString(Charsets.UTF_8)
}
