/*
 * Collects a new password and sends it on to a loading route once the input is valid. The password
 * field writes each edit into GlobalData.sPassword. ChangeTextNP copies lsMail into
 * GlobalData.sMail, checks both values when the button is clicked, and only navigates to
 * "newpasswordloading" when every check passes. UpdateO sends the mail and password as query
 * values to the project's update.php and returns the response body as text.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

@Composable
fun NewPasswordScreen(navController: NavHostController){
    val context = LocalContext.current
    // Each time this body composes it blanks the shared user name and password, so a stale
    // password from earlier does not count as input. Only typing in the field below fills
    // sPassword again.
    GlobalData.sUserName = ""
    GlobalData.sPassword = ""
    Scaffold(
        topBar = {
            NavTopBar(
                title = "New Password",
                canNavigateBack = true,
                navigateUp = { navController.popBackStack() }
            )
        }
    ){
        innerPadding ->
        Column (
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(vertical = 16.dp)
                .padding(horizontal = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer (modifier = Modifier.height(100.dp))
            Row (
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ){
                // The typed text is remembered across recompositions. onValueChange also mirrors
                // every edit into GlobalData.sPassword, because the submit button reads only that
                // shared field and not this state.
                val oPassword = remember { mutableStateOf("") }

                val focusManager = LocalFocusManager.current
                Text("New Password", modifier = Modifier.weight(1f))
                Spacer( modifier = Modifier.width(20.dp))
                // With KeyboardType.Password the keyboard offers password input, and the Done
                // action clears focus so the keyboard closes. The 1f and 2f weights give the field
                // two thirds of the row's width.
                TextField(
                    value = oPassword.value,
                    onValueChange = {
                        oPassword.value = it
                        GlobalData.sPassword = oPassword.value
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = { focusManager.clearFocus() }
                    ),
                    modifier = Modifier
                        .wrapContentSize()
                        .weight(2f),
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center)


                )

            }
            Spacer( modifier = Modifier.height(10.dp))

            ChangeTextNP(Modifier.padding(innerPadding), navController)

        }
    }


}

@Composable
fun ChangeTextNP(modifier : Modifier = Modifier, navController: NavHostController){
    val errorMessage = remember { mutableStateOf("")}
    val context = LocalContext.current
    val storeManager = remember{ StoreManager(context) }
    // The mail checked on submit always comes from lsMail, assigned on every composition of this
    // function, and not from anything typed on this screen.
    GlobalData.sMail = lsMail
    Column (
        modifier = Modifier
            .wrapContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Button(
            onClick = {
            if((GlobalData.sMail != null && GlobalData.sMail != "")||(GlobalData.sPassword != null && GlobalData.sPassword != "")){
                if(GlobalData.sMail != null && GlobalData.sMail != ""){
                    if(GlobalData.sPassword !=null && GlobalData.sPassword != ""){
                        if(GlobalData.sPassword!!.length<3){
                            errorMessage.value = "Insert a Password with almost 3 characters"
                        }else{
                            if(GlobalData.sMail!!.contains("@")){
                                if(GlobalData.sMail!!.contains(".")){
                                    navController.navigate("newpasswordloading")

                                }else{
                                    errorMessage.value = "Invalid E-Mail format"
                                }

                            }else{
                                errorMessage.value = "Invalid E-Mail format"
                            }

                        }

                    } else{
                        errorMessage.value = "Insert Password"
                    }


                }else{
                    errorMessage.value = "Insert E-Mail"
                }

            }else{
                errorMessage.value = "Insert E-Mail and Password"
            }
        }
        ){
            Text(stringResource(id = R.string.submit_new_password))
        }
        errorMessage.value?.let {
            Text(text = it, color = Color.Red)
        }
        // gsError is a shared error shown under the local message whenever it is non-null.
        if(gsError != null ){
            Text(gsError!!, color = Color.Red)
        }



    }


}

/**
 * Throws MalformedURLException when sProjectUrl plus the query does not form a valid URL. readText
 * then blocks until the whole response body is read, so callers must not run it on a thread that
 * has to stay responsive.
 */
@Throws(MalformedURLException::class)
fun UpdateO(mail: String, username: String, nPassword: String): String{
    // Query values are URL-encoded so that characters like '&' or '#' cannot alter the request
    val strURL = GlobalData.sProjectUrl + "update.php?Mail=" + URLEncoder.encode(mail, "UTF-8") +
            "&Password=" + URLEncoder.encode(nPassword, "UTF-8")
    val url = URL(strURL)
    return url.readText()
}
