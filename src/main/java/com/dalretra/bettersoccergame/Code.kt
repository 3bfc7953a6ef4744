/*
 * Verifies a recovery code that the user types after receiving it by e-mail. Each keystroke is
 * held in local Compose state and also copied into GlobalData.sRequest. Pressing the button sends
 * the code with lsMail to the server's checkcode.php on a background thread. Back on the main
 * thread, a reply starting with "OK" navigates to "newpassword", and anything else sets red error
 * text. SendCode uses the same URL pattern with sendcode.php.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import java.io.IOException
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun CodeScreen(navController: NavHostController) {
    Scaffold(
        topBar = { NavTopBar(Modifier, "Code", true, { navController.popBackStack() }) },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                // Remembered so the typed code survives recomposition; it starts empty, so
                // pressing the button before typing shows "Insert Code".
                var sCode by remember {
                    mutableStateOf("")
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically, modifier = Modifier,
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    val focusManager = LocalFocusManager.current
                    Text(
                        text = "Insert the code that you have received in your e-Mail",
                        modifier = Modifier.weight(1f)
                    )
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically, modifier = Modifier,
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    val focusManager = LocalFocusManager.current
                    // The number keyboard type only chooses which soft keyboard appears, and the
                    // Done action just drops focus from the field; checking the code needs the
                    // button.
                    TextField(
                        value = sCode,
                        onValueChange = { sCode = it ; GlobalData.sRequest = sCode},
                        modifier = Modifier
                            .wrapContentSize()
                            .width(100.dp)
                            .weight(1f),
                        textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                        placeholder = { Text(text = "Code") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = {
                            focusManager.clearFocus()
                        })
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // While the progress flag is true the button is replaced by a spinner, so a second
                // tap cannot start another request until the reply arrives.
                var tShowprogessbar by remember { mutableStateOf(false) }
                var tErrorText by remember { mutableStateOf("") }


                if (tShowprogessbar) CircularProgressIndicator()
                else {Button(
                    onClick = {
                        if (sCode!= null && sCode!="null" && sCode!="" && sCode!=" ") {
                            tShowprogessbar = true;
                            // CheckCode blocks on network I/O, so it runs on the Default
                            // dispatcher; a fresh CoroutineScope is created for each tap.
                            val job = CoroutineScope(Dispatchers.Default).launch {
                                // A connection failure surfaces as IOException and is turned into
                                // null, which the block below reports as "Error Data Connection".
                                var sRequest = try { CheckCode(sCode) } catch (e: IOException) { null }
                                // Compose state changes and navigation happen on the main thread.
                                // For example, a reply "OK" or "OK 123" opens "newpassword", while
                                // "WRONG" shows "Code incorrect".
                                withContext(Dispatchers.Main) {
                                    tShowprogessbar = false;
                                    if (sRequest == null)
                                        tErrorText = "Error Data Connection"
                                    else if (sRequest.startsWith("OK"))
                                        navController.navigate("newpassword")
                                    else
                                        tErrorText = "Code incorrect"
                                }
                            }
                        } else
                            tErrorText = "Insert Code"
                    },
                    modifier = Modifier.padding(vertical = 80.dp)){
                    Text("Check Code")
                }
                }
                if (tErrorText != null)
                    // The error text starts as an empty string, so nothing visible is drawn until
                    // one of the messages above is set.
                    Text(tErrorText,color=Color.Red)

            }
        }
    )
}

fun CheckCode(sCode:String): String {
    val sNameApi : String = "${GlobalData.sProjectUrl}checkcode.php?Code=${URLEncoder.encode(sCode, "UTF-8")}&Mail=${URLEncoder.encode(lsMail, "UTF-8")}"
    val vURL: URL = URL(sNameApi)
    var retData="";

    //read the data
    retData = vURL.readText()
    return retData;
}

// Asks the server to send a recovery code to that e-mail: "OK" when it is sent.
fun SendCode(sMail: String): String {
    // Encodes the mail the same way as CheckCode, blocks while reading, and lets any IOException
    // reach the caller.
    return URL("${GlobalData.sProjectUrl}sendcode.php?Mail=${URLEncoder.encode(sMail, "UTF-8")}").readText()
}

