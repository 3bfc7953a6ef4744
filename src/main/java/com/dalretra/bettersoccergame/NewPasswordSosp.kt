/*
 * Collects an e-mail, user name and password for a new account and registers them with a server.
 * Each text field writes its value into a GlobalData field, and the button in ChangeTextNPS reads
 * those same fields on click, so GlobalData is the only link between the inputs and the request.
 * Input is checked locally first; only then is the request sent on an IO coroutine and its reply
 * handled back on the main thread. A reply starting with "OK" leads to saving the credentials and
 * id through UserStoreO, calling Bet and navigating to "home". RegisterNPS and BetNPS build GET
 * URLs on GlobalData.sProjectUrl; BetNPS reads asEsiti[0] to asEsiti[9] and throws if asEsiti has
 * fewer than ten entries.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.MutableState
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

/**
 * Lays out three labelled input rows under a top bar whose back action pops the navigation back
 * stack, followed by the register button and a "test" navigation button.
 */
@Composable
fun NewPasswordSospScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Clears the stored user name and password each time this function body runs, not only on
    // first entry; sMail keeps whatever value it had before.
    GlobalData.sUserName = ""
    GlobalData.sPassword = ""

    Scaffold(
        topBar = {
            NavTopBar(Modifier, "New Password", true, { navController.popBackStack() })
        },
        content = { innerPadding: PaddingValues ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(vertical = 16.dp)
                    .padding(horizontal = 50.dp, vertical = 0.dp)

            ) {
                // Outputting Widgets

                // Output of EMail
                var stateInterface: MutableState<TextFieldValue> =
                    remember { mutableStateOf(TextFieldValue()) }
                var bShowText: MutableState<Boolean> =
                    remember { mutableStateOf(false) }
                Spacer(Modifier.height(100.dp))

                // Label and field share the row width by weight 1 to 2, so the field gets two
                // thirds of the space left after the 20 dp spacer.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each row remembers its own `name`, so the three `name` states are
                    // independent even though they share a name.
                    var name by remember { mutableStateOf("")  }
                    val localFocusManager = LocalFocusManager.current  //this line create a local variable for the focus manager "(focusManager)"
                    Text(text = "E-Mail",
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(Modifier.width(20.dp))
                    // The local state drives what the field shows, while the copy in
                    // GlobalData.sMail is what ChangeTextNPS validates and sends when the button
                    // is pressed.
                    TextField(value = name, onValueChange = {
                        name = it
                        GlobalData.sMail = name
                    },
                        modifier = Modifier.wrapContentSize().weight(2f),
                        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),  //Center text
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),  //to show the done button
                        keyboardActions = KeyboardActions(onDone = { localFocusManager.clearFocus()  })  //to clear the focus when I press done
                    )

                }
                Spacer(Modifier.height(10.dp))

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    var name by remember { mutableStateOf("")  }
                    val localFocusManager = LocalFocusManager.current  //this line create a local variable for the focus manager "(focusManager)"
                    Text(text = "User Name",
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(Modifier.width(20.dp))
                    // Same pattern as the e-mail row, but the value goes to GlobalData.sUserName.
                    TextField(value = name, onValueChange = {
                        name = it
                        GlobalData.sUserName = name
                    },
                        modifier = Modifier.wrapContentSize().weight(2f),
                        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),  //Center text
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),  //to show the done button
                        keyboardActions = KeyboardActions(onDone = { localFocusManager.clearFocus()  })  //to clear the focus when I press done
                    )
                }
                Spacer(Modifier.height(10.dp))

                // Input Password
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    var name by remember { mutableStateOf("")  }
                    val localFocusManager = LocalFocusManager.current  //this line create a local variable for the focus manager "(focusManager)"
                    Text(text = "Password",
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(Modifier.width(20.dp))
                    // Same pattern again, writing GlobalData.sPassword.
                    TextField(value = name, onValueChange = {
                        name = it
                        GlobalData.sPassword = name
                    },
                        modifier = Modifier.wrapContentSize().weight(2f),
                        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),  //Center text
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),  //to show the done button
                        keyboardActions = KeyboardActions(onDone = { localFocusManager.clearFocus()  })  //to clear the focus when I press done
                    )
                }
                Spacer(Modifier.height(10.dp))

                // Button and output Text
                ChangeTextNPS(Modifier.padding(innerPadding), navController)
                // Navigate to the test screen
                Button(onClick = { navController.navigate("test") },
                    content = { Text("test") }
                )

            }
        }
    )
}

/**
 * Renders the register button and, below it, the current error text; all input comes from
 * GlobalData rather than parameters, so it depends on the rows above having filled those fields.
 */
@Composable
fun ChangeTextNPS(modifier: Modifier = Modifier,
                  navController: NavHostController)
{
    // mutable state - any change of the given value
    // automatically will cause refresh of the UI
    var errorMessage = remember {mutableStateOf<String?>("")}
    val context = LocalContext.current
    // Built from the current context; the saves inside the success coroutine use this instance.
    val store = UserStoreO(context)

    Column(verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.wrapContentSize()
    ){
        // The checks run from most to fewest missing fields, then lengths, then e-mail format, and
        // the first match sets the message and stops the rest. A field counts as missing when it
        // is null or "". For example, with only the e-mail filled in, the first check fails and
        // the second matches, giving "Insert User Name and Password".
        Button(
            onClick = {
                if ((GlobalData.sMail == null || GlobalData.sMail == "") && (GlobalData.sUserName == null || GlobalData.sUserName == "") && (GlobalData.sPassword == null || GlobalData.sPassword == "")){
                    errorMessage.value = "Insert E-Mial, User Name and Password"
                } else
                    if ((GlobalData.sUserName == null || GlobalData.sUserName == "") && (GlobalData.sPassword == null || GlobalData.sPassword == "")){
                        errorMessage.value = "Insert User Name and Password"
                    } else
                        if ((GlobalData.sMail == null || GlobalData.sMail == "") && (GlobalData.sPassword == null || GlobalData.sPassword == "")){
                            errorMessage.value = "Insert E-Mial and Password"
                        } else
                            if ((GlobalData.sUserName == null || GlobalData.sUserName == "") && (GlobalData.sMail == null || GlobalData.sMail == "")){
                                errorMessage.value = "Insert E-Mail and User Name"
                            } else
                                if (GlobalData.sMail == null || GlobalData.sMail == ""){
                                    errorMessage.value = "Insert E-Mail"
                                } else
                                    if (GlobalData.sUserName == null || GlobalData.sUserName == ""){
                                        errorMessage.value = "Insert User Name"
                                    } else
                                        if (GlobalData.sPassword == null || GlobalData.sPassword == ""){
                                            errorMessage.value = "Insert Password"
                                        } else
                                            //Check the user name
                                            if (GlobalData.sUserName!!.length < 4){
                                                // Length counts every character with no trimming:
                                                // "abc" is rejected and "abcd" passes, and so would
                                                // four spaces.
                                                errorMessage.value = "Insert an User Name with almost 4 characters"
                                            } else
                                            //Check the password
                                                if (GlobalData.sPassword!!.length < 4){
                                                    errorMessage.value = "Insert a Password with almost 4 characters"
                                                } else
                                                // Check the mail
                                                    if (!GlobalData.sMail!!.contains("@")){
                                                        // Together with the next check, this only requires
                                                        // an '@' and a '.' somewhere in the text, in any
                                                        // order, so "a.b@c" is accepted.
                                                        errorMessage.value = "Invalid E-Mail format"
                                                    } else
                                                        if (!GlobalData.sMail!!.contains(".")){
                                                            errorMessage.value = "Invalid E-Mail format"
                                                        } else {
                                                            // Each click that passes validation starts a new IO
                                                            // scope, so the network call stays off the main
                                                            // thread and repeated clicks send separate requests.
                                                            CoroutineScope(Dispatchers.IO).launch {
                                                                //by doing this I can do the function async
                                                                val asRegister = try { Register(
                                                                    GlobalData.sMail.toString(),
                                                                    GlobalData.sUserName.toString(),
                                                                    GlobalData.sPassword.toString()
                                                                ) } catch (e: IOException) { "" }
                                                                // Transferring Result To Main Thread - MANDATORY!!!
                                                                withContext(Dispatchers.Main) {
                                                                    // A reply starting with "OK" counts as success. Any
                                                                    // other reply, including the "" returned when
                                                                    // Register throws an IOException, falls through the
                                                                    // checks below; when it matches neither exact
                                                                    // string, no message is set.
                                                                    if (asRegister.startsWith("OK")) {
                                                                        //Save User Name and Password
                                                                        CoroutineScope(Dispatchers.IO).launch {
                                                                            // save user data to the user store
                                                                            store.saveUserName(GlobalData.sUserName!!)
                                                                            // Saves run on IO inside a second coroutine, in
                                                                            // order: user name, password, then the id.
                                                                            store.savePassword(GlobalData.sPassword!!)
                                                                            // The id is whatever follows the two-letter "OK"
                                                                            // prefix, e.g. "OK17" gives "17"; it is set in
                                                                            // GlobalData before Bet() is called.
                                                                            GlobalData.sID = asRegister.substring(2)
                                                                            store.saveID(GlobalData.sID!!)

                                                                            //call function to store/update bet on db
                                                                            Bet()

                                                                            // Switches back to the main thread before using the
                                                                            // NavController.
                                                                            withContext(Dispatchers.Main) {
                                                                                navController.navigate("home")
                                                                            }
                                                                        }
                                                                    } else
                                                                    if (asRegister == "Mail Existent"){
                                                                        // Exact, case-sensitive comparison, so the reply
                                                                        // must be exactly this text for the message to show.
                                                                        errorMessage.value = "E-Mail already used"
                                                                    } else
                                                                    if (asRegister == "User Existent"){
                                                                        errorMessage.value = "User Name already used"
                                                                    }
                                                                }
                                                            }
                                                            // Runs right after the coroutine is launched, before
                                                            // any reply arrives, so an older error disappears at
                                                            // once and a server error can replace it later.
                                                            errorMessage.value = ""
                                                        }

            },
            content = { Text("Change Text") }
        )
        // The message starts as "" and is never set to null here, so this Text is always composed,
        // empty when there is no error.
        errorMessage.value?.let { Text(text = it, color = Color.Red) }
    }
}

//Function to register the user
fun RegisterNPS(sMail: String?, sUserName: String?, sPassword: String?): String
{
    //Setting string URL
    val sRequest = GlobalData.sProjectUrl + "register.php?Mail=" +
            sMail?.let { URLEncoder.encode(it, "UTF-8") } + "&UserName=" +
            sUserName?.let { URLEncoder.encode(it, "UTF-8") } + "&Password=" +
            sPassword?.let { URLEncoder.encode(it, "UTF-8") }

    //Creating an URL object from the request url
    val oURL = URL(sRequest)

    //Reading the response
    val sRegistration = oURL.readBytes().toString(Charsets.UTF_8)

    // Returns the whole response body decoded as UTF-8 and untrimmed. Each parameter is
    // URL-encoded when non-null; a null argument makes the safe call yield null, which string
    // concatenation appends as the text "null". readBytes blocks until the response is read, so
    // callers must run this off the main thread.
    return sRegistration
}

//Function to bet
fun BetNPS()
{
    //Setting string URL
    val sRequest = GlobalData.sProjectUrl + "bet.php?id_user=" + GlobalData.sID?.let { URLEncoder.encode(it, "UTF-8") } +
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

    //Creating an URL object from the request url
    val oURL = URL(sRequest)

    //Reading the response
    val sRegistration = oURL.readBytes().toString(Charsets.UTF_8)
}
