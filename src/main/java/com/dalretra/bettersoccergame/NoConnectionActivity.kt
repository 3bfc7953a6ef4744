/*
 * Shows a full-screen, centred message saying the data connection failed, with a button that
 * closes the app. The Compose content is set once in onCreate inside the app theme. The button's
 * click calls Close, which finishes this activity together with the activities below it in the
 * task.
 */
package com.dalretra.bettersoccergame

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dalretra.bettersoccergame.ui.theme.BetterSoccerGameTheme

class NoConnectionActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn under the system bars, so the Scaffold's innerPadding applied to the
        // Column keeps the text and button clear of them.
        enableEdgeToEdge()
        setContent {
            BetterSoccerGameTheme {
                Surface(

                ) {
                    Scaffold() { innerPadding ->
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(innerPadding)){
                            Text("Error Data Connection")
                            Text("Check Your Data Connection and restart the app")
                            Button(onClick = {Close()}, content = closeAppButtonText)
                        }
                    }
                }
            }
        }
    }
    fun Close(){
        // finishAffinity finishes this activity and every activity below it in the task that
        // shares its affinity, so the user leaves the app instead of going back to an earlier
        // screen.
        finishAffinity()
    }

}
