/*
 * Builds the registration screen and the HTTP calls that send sign-up data and bets to the server.
 * Each of the three text fields copies every keystroke into a top-level variable and into
 * GlobalData. The button in ChangeTextReg checks those top-level copies and, only if all checks
 * pass, navigates to the loading route. RegisterO2 and BetReg build GET URLs from
 * GlobalData.sProjectUrl and read the whole reply as UTF-8 text, so the calling thread waits until
 * the server answers. The top-level values are cleared when the screen opens, so text typed on an
 * earlier visit cannot pass the checks.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset

/**
 * The e-mail field writes this on every change and the button's checks read it. Being top-level it
 * outlives the screen, which is why RegisterScreen clears it on entry.
 */
var lsMail = ""

fun RegisterO2(sMail: String, sUserName: String, sPassword: String): String {
    val lsUrl: String = (GlobalData.sProjectUrl + "register.php?Mail=" + URLEncoder.encode(sMail, "UTF-8")
            + "&UserName=" + URLEncoder.encode(sUserName, "UTF-8")
            + "&Password=" + URLEncoder.encode(sPassword, "UTF-8"))
    val url = URL (lsUrl)
    // readText opens the connection, reads the full response and closes it. A network or HTTP
    // error reaches the caller as an exception, since nothing here catches it.
    val text =  url.readText (Charset.forName ("UTF-8"))
    return (text)
}

/**
 * Sends the ten bet choices for the current user and matchday. The user id is URL-encoded, while
 * the asEsiti entries and sGiornata are appended in their plain string form. asEsiti must hold at
 * least ten entries, or indexing [9] throws.
 */
fun BetReg () {
    val lsUrl: String = (GlobalData.sProjectUrl
            + "bet.php?id_user="+URLEncoder.encode(GlobalData.sID.toString(), "UTF-8")+"&Bet1="+GlobalData.asEsiti [0]+
            "&Bet2="+GlobalData.asEsiti [1]+"&Bet3="+GlobalData.asEsiti [2]+
            "&Bet4="+GlobalData.asEsiti [3]+"&Bet5="+GlobalData.asEsiti [4]+
            "&Bet6="+GlobalData.asEsiti [5]+"&Bet7="+GlobalData.asEsiti [6]+
            "&Bet8="+GlobalData.asEsiti [7]+"&Bet9="+GlobalData.asEsiti [8]+
            "&Bet10="+GlobalData.asEsiti [9]+"&Giornata="+GlobalData.sGiornata)


    val url = URL (lsUrl)
    // Reading the body is what actually performs the GET; the function returns nothing to its
    // caller.
    val text =  url.readText (Charset.forName ("UTF-8"))
}

/**
 * The back arrow pops this screen off the navigation stack. The content is a column of three
 * labelled fields, the register button and the text held in gsError.
 */
@Composable
fun RegisterScreen(
    navController: NavHostController,
) {
    val lCtx = LocalContext.current
    // The fields start empty, and so do the values that the checks read.
    remember { lsMail = ""; lsUserName = ""; lsPassword = "" }
    Scaffold (
        topBar = {
            NavTopBar(
                title =
                "Register",
                canNavigateBack = true,
                navigateUp = {
                    navController.popBackStack()
                })
        },
        content = { p ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(p)
                    .padding(vertical = 16.dp)
                    .padding(horizontal = 50.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                var textfieldvalue = remember { mutableStateOf(TextFieldValue()) }
                var checkedState by remember { mutableStateOf(false) }
                Spacer(modifier = Modifier.height(100.dp))
                Row(horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically) {
                    // The field shows its own remembered state and mirrors it into the top-level
                    // variable read by the checks and into GlobalData. All three copies are
                    // updated in the same callback, otherwise the button would check stale text.
                    var sMail = remember { mutableStateOf("") }
                    val lFocusManager = LocalFocusManager.current
                    // Label and field split the row 1:2 by weight, so the label gets a third of
                    // the width left after the 20 dp spacer.
                    Text("e-Mail",  modifier = Modifier.weight(1f))
                    Spacer(modifier = Modifier.width(20.dp))
                    // Pressing Done only removes focus from the field; it does not submit the
                    // form.
                    TextField(
                        value = sMail.value, onValueChange = {
                            sMail.value = it
                            lsMail = sMail.value
                            GlobalData.sMail = lsMail
                        },
                        modifier = Modifier.wrapContentSize()
                            .weight(2f),
                        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = {
                            lFocusManager.clearFocus()
                        })
                    )
                }
                Spacer (modifier = Modifier.height (10.dp))
                Row(horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                    // Same pattern as the e-mail row. The user name must reach at least three
                    // characters before the button will go on.
                    var sUserName = remember { mutableStateOf("") }
                    val lFocusManager = LocalFocusManager.current
                    Text(text = "User Name",  modifier = Modifier.weight(1f))
                    Spacer(modifier = Modifier.width(20.dp))
                    TextField(
                        value = sUserName.value, onValueChange = {
                            sUserName.value = it
                            lsUserName = sUserName.value
                            GlobalData.sUserName = lsUserName
                        },
                        modifier = Modifier.wrapContentSize()
                            .weight(2f),
                        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = {
                            lFocusManager.clearFocus()
                        })
                    )
                }
                Spacer(modifier = Modifier.height (10.dp))
                Row(horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                    var sPassword = remember { mutableStateOf("") }
                    val lFocusManager = LocalFocusManager.current
                    Text("Password",  modifier = Modifier.weight(1f))
                    Spacer(modifier = Modifier.width(20.dp))
                    // Same three-way copy as the other rows, here into lsPassword and
                    // GlobalData.sPassword. KeyboardType.Password sets the keyboard layout only.
                    TextField(
                        value = sPassword.value, onValueChange = {
                            sPassword.value = it
                            lsPassword = sPassword.value
                            GlobalData.sPassword = lsPassword
                        },
                        modifier = Modifier.wrapContentSize()
                            .weight(2f),
                        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = {
                            lFocusManager.clearFocus()
                        })
                    )
                }
                Spacer (modifier = Modifier.height(10.dp))
                ChangeTextReg(modifier = Modifier.padding(p), navController)
                Spacer (modifier = Modifier.height(10.dp))
                 // gsError is read each time this column recomposes and is shown below the
                 // button's own message.
                 Text (text = gsError)
            }
        }
    )
}

/**
 * The validation message lives in remembered state local to this composable, so it resets when the
 * screen leaves composition, unlike the top-level input values.
 */
@Composable
fun ChangeTextReg(modifier: Modifier = Modifier, navController: NavHostController) {
    val lError = remember { mutableStateOf ("") }
    val lcontext = LocalContext.current
    val dataStore = UserStoreO(lcontext)
    var storeManager = remember {  StoreManager(lcontext) }

    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Button(
            onClick = {
                // Validate the entered fields before going on to the registration
                if (lsMail == "" && lsUserName == "" && lsPassword == "") {
                    lError.value = "Insert e-Mail, User Name and Password"
                }
                else if (lsUserName == "" && lsPassword == "") {
                    lError.value = "Insert User Name and Password"
                }
                else if (lsMail == "" && lsPassword == "") {
                    lError.value = "Insert e-Mail and Password"
                }
                else if (lsMail == "" && lsUserName == "") {
                    lError.value = "Insert e-Mail and User Name"
                }
                else if (lsMail == "") {
                    lError.value = "Insert e-Mail"
                }
                else if (lsUserName == "") {
                    lError.value = "Insert User Name"
                }
                else if (lsPassword == "") {
                    lError.value = "Insert Password"
                }
                else if (lsUserName.length < 3) {
                    lError.value = "Insert an User Name with almost 3 characters"
                }
                else if (lsPassword.length < 3) {
                    lError.value = "Insert a Password with almost 3 characters"
                }
                else if (
                    !lsMail.contains("@") || !lsMail.contains(".")
                    ) {
                    // Any text holding both an "@" and a "." anywhere, in any order, is accepted
                    // here.
                    lError.value = "Invalid e-Mail format"
                }
                else {
                    // Only this branch navigates. lError is not cleared, so the message from an
                    // earlier failed attempt stays until the composable leaves composition.
                    navController.navigate("registerloading")
                }
            }
        ) {
            Text(text = "Register Free!",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center)
        }
        // Shows the current message in red; before the first click it is the initial empty string.
        when(val loginResult = lError.value) {
            null -> {}
            else -> Text (text = loginResult,
                color = Color.Red)
        }
    }
}
