/*
 * Builds the Ask screen, where the user types a request and sends it to the server. The text field
 * keeps its text in remembered state and copies each change into GlobalData.sRequest. Pressing the
 * button shows a spinner while a background coroutine sends the encoded text as a GET query to
 * sendask.php under GlobalData.sProjectUrl and reads the reply. On the main thread the spinner is
 * then cleared and, if a reply arrived, the app navigates to the requests route; the top bar's
 * back arrow pops the back stack.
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import java.io.IOException
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The opt-in covers the Material 3 APIs used here that are marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AskScreen(navController: NavHostController)
{
    Scaffold(
        topBar = {
            NavTopBar(
            canNavigateBack = true,
            navigateUp = { navController.popBackStack() },
            title = "Ask",
            )
    },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                var requestText = remember { mutableStateOf(TextFieldValue()) }
                var enteringText = remember { mutableStateOf(false) }
                // Holds the field's current text and is the value that gets sent; remember keeps
                // it across recompositions of this Column.
                var sRequest = remember { mutableStateOf("") }
                Row(
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Used by the keyboard's Done action, which only drops focus from the field
                    // and sends nothing.
                    val  focusManager = LocalFocusManager.current
                    // Each edit updates both the local state and GlobalData.sRequest, so the two
                    // stay equal after every keystroke.
                    TextField(
                        value = sRequest.value,
                        onValueChange = {
                            sRequest.value = it
                            GlobalData.sRequest = sRequest.value
                        },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                        modifier = Modifier
                            .wrapContentSize()
                            .width(300.dp)
                            .weight(1f),
                        textStyle = LocalTextStyle.current.copy(
                            textAlign = TextAlign.Center
                        ),
                        placeholder = { Text(
                            text = "Enter your request here",
                            fontSize = 18.sp
                        )},
                    )
                }

                Spacer(Modifier.height(20.dp))

                // While true, the button is swapped for a spinner, so the request cannot be sent a
                // second time during an upload.
                var isLoading = remember { mutableStateOf(false) }
                if (isLoading.value) {
                    CircularProgressIndicator()
                } else {
                    Button(
                        modifier = Modifier.padding(vertical = 80.dp),
                        onClick = {
                            isLoading.value = true
                            CoroutineScope(Dispatchers.Default).launch {
                                // Upload the filled request to the server
                                if (sRequest.value!=null && sRequest.value!="null" && sRequest.value!="" && sRequest.value!=" ") {
                                    // The base URL is joined without a separator, so it must end
                                    // with one; URLEncoder turns "a b" into "a+b" before it is
                                    // appended.
                                    val connection =
                                        URL(GlobalData.sProjectUrl + "sendask.php?Request=${URLEncoder.encode(sRequest.value, "UTF-8")}")
                                    // readText blocks until the whole response has arrived, which
                                    // is why this runs on Dispatchers.Default and not the main
                                    // thread. Without an answer the user stays on this screen.
                                    val text = try { connection.readText() } catch (e: IOException) { null }
                                    // Compose state and navigation are touched back on the main
                                    // thread, after the blocking read has finished.
                                    withContext(Dispatchers.Main) {
                                        isLoading.value = false
                                        // Any reply text, even an empty one, counts as success;
                                        // only an IOException from the read leaves the user here
                                        // with the button shown again.
                                        if (text != null) navController.navigate("requests")
                                    }
                                } else {
                                    // Reached when the text is empty, a single space, or the word
                                    // null; nothing is sent and the button comes back.
                                    isLoading.value = false
                                }
                            }
                        },
                        content = { Text(
                            text = "Send Request",
                            fontSize = 18.sp
                        ) },
                    )
                }
            }
        }
    )
}
