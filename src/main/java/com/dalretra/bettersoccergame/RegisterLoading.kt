/*
 * Runs the registration flow behind a loading screen: the screen starts CheckReg on a background
 * coroutine and shows a spinner until it returns. CheckReg validates the entered fields, sends the
 * request through Register, and on success stores the returned ID and credentials. It leaves its
 * outcome in the shared flag lsCheckReg and the message in gsError. Once loading ends, the screen
 * reads lsCheckReg to navigate to "home" or back to "register".
 */
package com.dalretra.bettersoccergame

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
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
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URL
import java.net.URLEncoder

/**
 * Shared result flag written by CheckReg and read by RegisterLoadingScreen after loading ends;
 * true means the registration was accepted.
 */
var lsCheckReg = false

@Composable
fun RegisterLoadingScreen(navController: NavHostController) {

    val context = LocalContext.current

    Scaffold(
        topBar = {
            NavTopBar(
                title = "Register",
                canNavigateBack = true,
                navigateUp = { navController.popBackStack() }
            )
        }
    ) { innerPadding ->

        var isLoading by remember { mutableStateOf(true) }

        //Validate the fields and start the registration in background
        LaunchedEffect(true) {
            // CheckReg blocks its thread with runBlocking and network I/O, so it runs off the main
            // thread.
            CoroutineScope(Dispatchers.Default).launch {
                CheckReg(context)
                withContext(Dispatchers.Main) {
                    // Compose state is switched back on Main, and only after CheckReg has fully
                    // returned, so lsCheckReg is final when it is read.
                    isLoading = false
                }
            }
        }

        // The spinner shows first; the else branch only appears once isLoading turns false.
        if (isLoading) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator()
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(vertical = 16.dp)
                    .padding(horizontal = 50.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                //Go to home if the registration was accepted, otherwise back to the register screen
                LaunchedEffect(true) {
                    // The effect keyed on true fires once when this branch enters composition, so
                    // navigation happens a single time.
                    if (lsCheckReg)
                        navController.navigate("home")
                    else
                        navController.navigate("register")
                }
            }
        }
    }
}

//Validate the registration fields and send the registration request
private fun CheckReg(context: Context){
    // Stays empty when every check passes and the server accepts; whatever it holds ends up in
    // gsError.
    var lsError = ""
    val storeManager = StoreManager(context)
    lsCheckReg = false

    // Checks run in order and the first match wins, e.g. an empty mail with a two-letter user name
    // gives "Insert e-Mail", not the length error.
    if (lsMail == "" && lsUserName == "" && lsPassword == "") {
        lsError = "Insert e-Mail, User Name and Password"
    }
    else if (lsUserName == "" && lsPassword == "") {
        lsError = "Insert User Name and Password"
    }
    else if (lsMail == "" && lsPassword == "") {
        lsError = "Insert e-Mail and Password"
    }
    else if (lsMail == "" && lsUserName == "") {
        lsError = "Insert e-Mail and User Name"
    }
    else if (lsMail == "")
        lsError = "Insert e-Mail"
    else if (lsUserName == "")
        lsError = "Insert User Name"
    else if (lsPassword == "")
        lsError = "Insert Password"
    else if(lsUserName.length < 3)
        lsError = "Insert an User Name with almost 3 characters"
    else if(lsPassword.length < 3)
        lsError = "Insert a Password with almost 3 characters"
    else if(!lsMail.contains("@") || !lsMail.contains("."))
        lsError = "Invalid e-Mail format"
    else {
        // Set before the request and reset to false on every non-OK response.
        lsCheckReg = true
        runBlocking {
            // A network failure becomes an empty response, which falls through to "Not
            // registered".
            val response = try { Register(GlobalData.sMail.toString(), GlobalData.sUserName.toString(), GlobalData.sPassword.toString()) } catch (e: IOException) { "" }
            withContext(Dispatchers.Main) {
                if (response.startsWith("OK")) {
                    // The child runs inside withContext's scope, so withContext, and thus
                    // runBlocking, waits for these saves before CheckReg returns.
                    launch(Dispatchers.IO) {
                        // Drops the "OK" prefix, so a response "OK42" stores the ID "42".
                        GlobalData.sID = response.substring(2)
                        GlobalData.sUserName = lsUserName
                        GlobalData.sPassword = lsPassword
                        storeManager.saveUserName(lsUserName)
                        storeManager.savePassword(lsPassword)
                        GlobalData.sID = response.substring(2)
                        storeManager.saveID(GlobalData.sID.toString())

                        Bet()

                        withContext(Dispatchers.Main) {
                        }
                    }
                }
                else if (response == "Mail Existent"){
                    lsError = "Not registered"
                    // This assignment overwrites the previous one, so "e-Mail already used" is the
                    // message kept.
                    lsError = "e-Mail already used"
                    lsCheckReg = false
                }
                else if (response == "User Existent"){
                    lsError = "Not registered"
                    lsError = "User Name already used"
                    lsCheckReg = false
                }
                else{
                    lsError = "Not registered"
                    lsCheckReg = false
                }
            }
        }
    }

    // Publishes the outcome message; it is empty after a successful registration.
    gsError = lsError
}

fun Register(mail: String, userName: String, password: String): String {
    // Sends a GET to register.php with each value URL-encoded as UTF-8 and returns the body as
    // text; readBytes throws IOException if the connection fails.
    return URL("${GlobalData.sProjectUrl}register.php?Mail=${URLEncoder.encode(mail, "UTF-8")}&UserName=${URLEncoder.encode(userName, "UTF-8")}&Password=${URLEncoder.encode(password, "UTF-8")}").readBytes().toString(Charsets.UTF_8)
}

fun RegisterL(mail: String, userName: String, password: String): String {
    // Builds the same register.php request as Register.
    return URL("${GlobalData.sProjectUrl}register.php?Mail=${URLEncoder.encode(mail, "UTF-8")}&UserName=${URLEncoder.encode(userName, "UTF-8")}&Password=${URLEncoder.encode(password, "UTF-8")}").readBytes().toString(Charsets.UTF_8)
}

fun BetRegL() {
    // Sends the ten entries asEsiti[0] to asEsiti[9] with the user ID and sGiornata to bet.php and
    // discards the reply, so asEsiti needs at least ten elements.
    URL("${GlobalData.sProjectUrl}bet.php?id_user=${GlobalData.sID}&Bet1=${GlobalData.asEsiti[0]}&Bet2=${GlobalData.asEsiti[1]}&Bet3=${GlobalData.asEsiti[2]}&Bet4=${GlobalData.asEsiti[3]}&Bet5=${GlobalData.asEsiti[4]}&Bet6=${GlobalData.asEsiti[5]}&Bet7=${GlobalData.asEsiti[6]}&Bet8=${GlobalData.asEsiti[7]}&Bet9=${GlobalData.asEsiti[8]}&Bet10=${GlobalData.asEsiti[9]}&Giornata=${GlobalData.sGiornata}").readBytes().toString(Charsets.UTF_8)
}
