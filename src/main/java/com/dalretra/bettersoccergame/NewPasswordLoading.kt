/*
 * Runs a password-change request against the project server while a spinner shows, then routes
 * either to home or back to the new-password screen. NewPasswordLoadingScreen starts CheckUpdate
 * off the main thread. CheckUpdate checks the mail and password held in GlobalData, calls
 * ModifyPW, stores the returned ID and user name, and leaves its outcome in two top-level values:
 * lbCheckUpdate for success and gsError for the message. The screen reads lbCheckUpdate only after
 * CheckUpdate has returned, so the order of these writes matters.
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
 * CheckUpdate resets this flag to false when it starts and sets it true only after a reply
 * starting with OK has been stored; the screen reads it to pick the next route.
 */
var lbCheckUpdate = false

@Composable
fun NewPasswordLoadingScreen(navController: NavHostController) {

    val context = LocalContext.current

    // Runs each time this function composes, so the user name is cleared before CheckUpdate can
    // fill it again.
    GlobalData.sUserName = ""

    Scaffold(
            topBar = {
                NavTopBar(navigateUp = remember(navController) { { navController.popBackStack() } }, title = "New Password", canNavigateBack = true)
            },
            content = { innerPadding ->
                var isLoading by remember { mutableStateOf(true) }

                LaunchedEffect(true) {
                    // The work runs on the Default dispatcher because CheckUpdate blocks in
                    // runBlocking and on a network read; only the isLoading change goes back to
                    // Main, where Compose state is written.
                    CoroutineScope(Dispatchers.Default).launch {
                        CheckUpdate(context)
                        withContext(Dispatchers.Main) { isLoading = false }
                    }
                }

                if (isLoading) {
                    Column(
                            modifier = Modifier.fillMaxSize().padding(innerPadding),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                    ) { CircularProgressIndicator() }
                } else {
                    Column(
                            modifier =
                                    Modifier.fillMaxSize()
                                            .padding(innerPadding)
                                            .padding(vertical = 16.dp)
                                            .padding(horizontal = 50.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // This fires once after loading ends. lbCheckUpdate is final by now
                        // because CheckUpdate returns only after its nested coroutines finish.
                        LaunchedEffect(true) {
                            if (lbCheckUpdate) {
                                navController.navigate("home")
                            } else {
                                navController.navigate("newpassword")
                            }
                        }
                    }
                }
            },
    )
}

fun CheckUpdate(context: Context) {

    var lsError = ""

    val storeManager = StoreManager(context)
    lbCheckUpdate = false

    // The checks run in a fixed order and the first failure sets the message. Both fields empty
    // gives "Insert E-Mail and Password". A mail of a@b with the password abc passes the length
    // check but fails the dot check.
    if ((GlobalData.sMail != null && GlobalData.sMail != "") ||
        (GlobalData.sPassword != null && GlobalData.sPassword != "")) {
        if (GlobalData.sMail != null && GlobalData.sMail != "") {
            if (GlobalData.sPassword != null && GlobalData.sPassword != "") {
                if (GlobalData.sPassword!!.count() >= 3) {
                    if (GlobalData.sMail!!.contains("@")) {
                        if (GlobalData.sMail!!.contains(".")) {

                            // runBlocking holds this thread until the request, the parsing on Main
                            // and the saves launched on IO inside it have all completed, which
                            // lets the caller read lbCheckUpdate right afterward.
                            runBlocking {

                                // The request, in the background
                                val lsNewPW = try { ModifyPW(GlobalData.sMail, GlobalData.sPassword) } catch (e: IOException) { lsError = "Error Data Connection"; "" }

                                // Then the UI:
                                withContext(Dispatchers.Main) {
                                    // Only the first two characters decide success, so a reply
                                    // such as OK,42,abc counts as OK.
                                    val lsLoginCheck = lsNewPW.take(2)

                                    if (lsLoginCheck == "OK") {
                                        launch(Dispatchers.IO) {


                                            // The reply is split on commas: for OK,42,abc, index 1
                                            // gives sID 42 and index 2 gives sUserName abc.
                                            val lsID = lsNewPW.split(",").toTypedArray()

                                            GlobalData.sID = lsID[1]
                                            GlobalData.sUserName = lsID[2]

                                            storeManager.saveID(GlobalData.sID!!)
                                            storeManager.saveUserName(GlobalData.sUserName!!)
                                            storeManager.savePassword(GlobalData.sPassword!!)

                                            withContext(Dispatchers.Main) {
                                                lbCheckUpdate = true
                                            }
                                        }
                                    } else {
                                        // Any other reply that is not OK leaves lsError unchanged.
                                        // It stays empty, or it stays "Error Data Connection"
                                        // after a failed read, because lsNewPW is then empty and
                                        // fails the OK check.
                                        if (lsNewPW == "Mail Existent") {
                                            lsError = "E-Mail already used"
                                        } else {
                                            if (lsNewPW == "User Existent") {
                                                lsError = "User Name already used"
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            lsError = "Invalid E-Mail format"
                        }
                    } else {
                        lsError = "Invalid E-Mail format"
                    }
                } else {
                    lsError = "Insert a Password with almost 3 characters"
                }
            } else {
                lsError = "Insert Password"
            }
        } else {
            lsError = "Insert E-Mail"
        }
    } else {
        lsError = "Insert E-Mail and Password"
    }
    // Published even when empty, so a successful run clears the previous message.
    gsError = lsError
}

fun ModifyPW(lsMail: String?, lsNewPW: String?): String {
    // Query values are encoded so characters like '&' or '#' reach the server intact
    val lsMailParam = lsMail?.let { URLEncoder.encode(it, "UTF-8") }
    val lsNewPWParam = lsNewPW?.let { URLEncoder.encode(it, "UTF-8") }
    val lsURL =
        "${GlobalData.sProjectUrl}modifyPW.php?Mail=${lsMailParam}&Password=${lsNewPWParam}"
    // readBytes opens the connection and blocks until the whole body has been read; an IOException
    // passes up to CheckUpdate, which catches it.
    val lfile = URL(lsURL).readBytes()

    val lsID: String = lfile.toString(charset = Charsets.UTF_8)

    return lsID
}
