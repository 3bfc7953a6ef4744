/*
 * Shows a read-only list of league matches with the picks stored on the server for the user named
 * in GlobalData.sSpyUserName. SpyMatchesScreen fetches four HTTP responses into GlobalData strings
 * on a background coroutine. Once loading ends, the Elab functions parse those strings into
 * GlobalData.data, asBet, sGiornataGiocata and sSerieAOpen. PrintMatchesSpy then passes
 * GlobalData.data to a LazyColumn of MatchCardSpy rows, and each row highlights the pick at its
 * own index. GlobalData is the only channel between these steps, so every fetch must finish before
 * parsing and rendering read it.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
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
import org.json.JSONObject

val MyfontSizeSpy : Int = 13

@Composable
fun SpyMatchesScreen(navController: NavHostController) {
    Scaffold (
        topBar = {
            NavTopBar(Modifier, title = "Matches", canNavigateBack = true, { navController.popBackStack() })
        }
    ){ innerPadding ->

        // Managing Loading Spinner
        val isLoading = remember { mutableStateOf(true) }
        val bEnableLoop = remember { mutableStateOf("") }

        // The constant key runs this effect once, when the screen enters composition. The work
        // runs in its own CoroutineScope on Dispatchers.Default, so leaving the screen does not
        // cancel it.
        LaunchedEffect(true) {
            // Launch a non-blocking coroutine to handle long-running tasks
            CoroutineScope(Dispatchers.Default).launch {
                // ReadBet fills asEsiti from sEsiti before any request runs. Each later step
                // stores its raw response in GlobalData for the Elab functions to parse once
                // loading ends. Without an answer from the server the spinner stays.
                try {
                    ReadBet()
                    getGiornata()
                    getMatches()
                    getBet()
                    CheckOpen()

                    // Update the UI from the main thread
                    withContext(Dispatchers.Main) {
                        // isLoading is Compose state, so this write on the main thread recomposes
                        // the screen into the else branch below.
                        isLoading.value = false // Stop loading spinner
                    }
                } catch (e: IOException) {
                }
            }
        }

        if (isLoading.value) {
            // Display Spinner
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                CircularProgressIndicator()
            }
        } else {
            // Display Your Data Screen
            PrintBet()
            ElabMatchesJS()
            ElabBetJS()
            ElabOpenJS()
            PrintMatchesSpy(
                innerPadding = innerPadding,
                navController = navController)        }

    }
}

// Managing Data Loading

private fun ReadBet() {
    // Either branch splits sEsiti on commas, so "1,X,2" gives three entries. The !! throws if
    // sEsiti is null, and only IOException is caught by the caller.
    if (GlobalData.sEsiti == "null") {
        GlobalData.asEsiti = GlobalData.sEsiti!!.split(",").toTypedArray()
    } else {
        GlobalData.asEsiti = GlobalData.sEsiti!!.split(",").toTypedArray()
    }

}

private fun getGiornata() {
    // readBytes blocks the calling thread until the whole body is read. A network failure surfaces
    // as IOException in the coroutine's catch.
    val url = URL(GlobalData.sProjectUrl + "giornataA.php")
    GlobalData.sGiornata = url.readBytes().toString(Charsets.UTF_8)
}

private fun getMatches() {
    // This sets the shared sLeague as a side effect before it is used in the query string.
    GlobalData.sLeague = "SerieA"
    val url = URL(GlobalData.sProjectUrl + "matches.php?Campionato=" + GlobalData.sLeague)
    GlobalData.sMatchesJS = url.readBytes().toString(Charsets.UTF_8)
}

private fun getBet() {
    GlobalData.sLeague = "SerieA"
    // The user name is URL-encoded so characters such as spaces or '&' stay inside the User
    // parameter, for example "a b" becomes "a+b".
    val url = URL(GlobalData.sProjectUrl + "spybet.php?Campionato=" + GlobalData.sLeague + "&User=" + URLEncoder.encode(GlobalData.sSpyUserName.toString(), "UTF-8"))
    GlobalData.sBetJS = url.readBytes().toString(Charsets.UTF_8)
}

private fun CheckOpen() {
    val url = URL(GlobalData.sProjectUrl + "open.php")
    GlobalData.sOpenJS = url.readBytes().toString(Charsets.UTF_8)
}

private fun PrintBet() {
    val sb = StringBuilder()

    // When the stored sGiornataMem equals the fetched sGiornata, asEsiti is rebuilt from sEsiti.
    // Otherwise it becomes a run of zeros.
    if (GlobalData.sGiornataMem == GlobalData.sGiornata) {
        GlobalData.asEsiti = GlobalData.sEsiti!!.split(",").toTypedArray()
    } else {
        for (i in 0 until 20)
            {   sb.append ("0")
                sb.append (",")
            }
        // The builder holds "0," twenty times. Kotlin's split keeps the trailing empty piece, so
        // asEsiti gets 21 entries: twenty "0" values and one "".
        GlobalData.asEsiti = sb.split(",").toTypedArray()
    }

}

private fun ElabMatchesJS() {
    //Elaboro i nomi delle squadre
    val jObject = GlobalData.sMatchesJS?.let { JSONObject(it) }
    val jsonArray = jObject?.getJSONArray("Matches")
    GlobalData.data.clear()
    jsonArray?.let {
        for (i in 0 until it.length()){
            val jsonObj = it.getJSONObject(i)
            GlobalData.sHomeTeam = jsonObj.getString("SC")
            GlobalData.sAwayTeam = jsonObj.getString("SF")
            // The i-th match is paired with asEsiti[i]. The "0" fallback covers only a null array
            // or a null element, not an index past the array's end.
            GlobalData.data.add(
                ItemsViewModelSerieA(
                    GlobalData.sHomeTeam, GlobalData.sAwayTeam,
                    GlobalData.asEsiti?.get(i) ?: "0")
            )
        }

    }
}

private fun ElabBetJS() {
    val jObject = GlobalData.sBetJS?.let { JSONObject(it) }
    val jsonArray = jObject?.getJSONArray("Bet")
    // The ten slots and sGiornataGiocata are reset to "0" first, so an absent or empty Bet array
    // leaves no picks from an earlier load.
    for(i in 0..9) GlobalData.asBet[i] = "0"
    GlobalData.sGiornataGiocata = "0"

    jsonArray?.let {
        // Each row overwrites the same ten slots, so with several rows only the last one counts.
        for (i in 0 until it.length()){
            val jsonObj = it.getJSONObject(i)
            GlobalData.asBet[0] = jsonObj.getString("Match1")
            GlobalData.asBet[1] = jsonObj.getString("Match2")
            GlobalData.asBet[2] = jsonObj.getString("Match3")
            GlobalData.asBet[3] = jsonObj.getString("Match4")
            GlobalData.asBet[4] = jsonObj.getString("Match5")
            GlobalData.asBet[5] = jsonObj.getString("Match6")
            GlobalData.asBet[6] = jsonObj.getString("Match7")
            GlobalData.asBet[7] = jsonObj.getString("Match8")
            GlobalData.asBet[8] = jsonObj.getString("Match9")
            GlobalData.asBet[9] = jsonObj.getString("Match10")
            GlobalData.sGiornataGiocata  = jsonObj.getString("Giornata")
        }
    }
}

private fun ElabOpenJS() {
    val jObject = GlobalData.sOpenJS?.let { JSONObject(it) }
    // As with bets, the last row wins. If the array is missing, sSerieAOpen keeps its previous
    // value, because it is not reset.
    val jsonArray = jObject?.getJSONArray("Open")
    jsonArray?.let {
        for (i in 0 until it.length()){
            val jsonObj = it.getJSONObject(i)
            GlobalData.sSerieAOpen = jsonObj.getString("SerieA")
        }
    }
}

@Composable
fun PrintMatchesSpy(innerPadding: PaddingValues, navController: NavHostController) {

    var context = LocalContext.current // Get the current context
    val keyboardController = LocalSoftwareKeyboardController.current
    val text = remember { mutableStateOf(TextFieldValue()) }
    val userStoreO = UserStoreO(context)

    val tokenO = userStoreO.getAccessToken.collectAsState(initial = "")

    GlobalData.as2Esiti
    val sb = StringBuilder()

    // This loop needs asEsiti to already hold at least ten entries, as the arrays built by
    // PrintBet do, or it throws.
    for (i in 0 until 10) {GlobalData.asEsiti[i] = "0"}
    // A non-empty as2Esiti other than the text "null" replaces asEsiti. Otherwise ten "0," pieces
    // split into eleven entries, the last one empty.
    if (!GlobalData.as2Esiti.isNullOrEmpty() && GlobalData.as2Esiti != "null") {
        GlobalData.asEsiti = GlobalData.as2Esiti!!.split(",").toTypedArray()
    } else {
        for (i in 0 until 10)
        { sb.append ("0")
            sb.append (",")
        }
        GlobalData.asEsiti = sb.split(",").toTypedArray()
    }

    GlobalData.as2Esiti

    Column (
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top) {

        // The fixed 550.dp height keeps the list scrolling inside its own area, with the user name
        // text placed below it.
        AdvanceLazyColumnShowerSpy(
            MatchListSpy = MatchListSpy(),
            modifier = Modifier
                .padding(innerPadding)
                .height(550.dp)
        )

    // The name line appears only when sSpyUserName is non-null.
    GlobalData.sSpyUserName?.let { Text(text = it ) }
    }

}

// Compose function to show the advance LazyColumn
@Composable
fun AdvanceLazyColumnShowerSpy(
    MatchListSpy: List<ItemsViewModelSerieA>,
    modifier: Modifier
) {

    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 1.dp)
    ) {
        // The row index is passed on because MatchCardSpy uses it to read asBet at the same
        // position.
        itemsIndexed(
            items = MatchListSpy
        ) { index, item ->
            MatchCardSpy(
                item.sHomeTeam, item.sAwayTeam,
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 1.dp),
                index
            )
        }
    }
}

/**
 * The function returns GlobalData.data itself, the list ElabMatchesJS filled. The loop copies
 * names into 40-slot local arrays, so data may hold at most 40 items.
 */
fun MatchListSpy(): List<ItemsViewModelSerieA> {
    val sHomeData = Array(40) {""}
    val sAwayData = Array(40) {""}

    for (i in 0..GlobalData.data.size-1) {
        sHomeData[i] = GlobalData.data[i].sHomeTeam.toString()
        sAwayData[i] = GlobalData.data[i].sAwayTeam.toString()
        ItemsViewModelSerieA(sHomeData[i], sAwayData[i], "Hu")
    }

    return GlobalData.data
}

@Composable
fun MatchCardSpy(
    HomeTeam: String?,
    AwayTeam: String?,
    modifier: Modifier,
    i:Int){

    Card(
        modifier = modifier,

        ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(1.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Absolute.Center
            ) {
                Text(
                    text = HomeTeam.toString(),
                    modifier = modifier.weight(6f),
                    fontSize = MyfontSize.sp,
                    textAlign =  TextAlign.End
                )
                Text(text = " - ",
                    modifier = modifier.weight(1f),
                    textAlign =  TextAlign.Center
                )
                Text(
                    text = AwayTeam.toString(),
                    modifier = modifier.weight(6f),
                    fontSize = MyfontSize.sp,
                    textAlign =  TextAlign.Start
                )
                // Initialize a mutable state variable
                var bRead = remember { mutableStateOf(" ") }
                // A pick is highlighted only when the server's Giornata matches the current
                // sGiornata. For example, sGiornata "12" with Giornata "11" leaves all three
                // buttons gray.
                if (GlobalData.sGiornata == GlobalData.sGiornataGiocata) {
                    if (GlobalData.asBet?.get(i) == "1") bRead.value = "1"
                    if (GlobalData.asBet?.get(i) == "X") bRead.value = "X"
                    if (GlobalData.asBet?.get(i) == "2") bRead.value = "2"
                }
                // The click handlers are empty, so the buttons only show the stored pick and
                // change nothing.
                Button(onClick = {

                }, modifier = modifier.weight(4f),
                    colors = ButtonDefaults.buttonColors(if (bRead.value == "1") Color.Yellow else Color.Gray )) {
                    Text("1")
                }
                Button(onClick = {

                }, modifier = modifier.weight(4f),
                    colors = ButtonDefaults.buttonColors(if (bRead.value == "X") Color.Yellow else Color.Gray )) {
                    Text("X")
                }
                Button(onClick = {

                }, modifier = modifier.weight(4f),
                    colors = ButtonDefaults.buttonColors(if (bRead.value == "2") Color.Yellow else Color.Gray )) {
                    Text("2")
                }
            }

        }
    }
}
