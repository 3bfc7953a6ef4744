/*
 * Downloads a player ranking from the project server, parses it into the shared
 * GlobalData.dataRank list and shows it as a scrollable list of cards. It also holds helpers that
 * fetch round, match and open-state text into GlobalData, turn it into match rows and bet arrays,
 * and a screen where a bet of 1, X or 2 is picked per match and saved. Data passes only through
 * GlobalData: each get or Check function stores raw server text, the matching Elab function parses
 * it into lists or fields, and the composables read those. A fetch must therefore finish before
 * its Elab function runs, which RankScreen enforces with its loading flag.
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import androidx.compose.runtime.MutableState

/**
 * The screen first shows a spinner, then parses and lists the ranking once the download has
 * finished. Only an IOException is caught; any other failure while fetching leaves the effect
 * without clearing the flag.
 */
@Composable
fun RankScreen(navController: NavHostController) {
    Scaffold(topBar = { NavTopBar (Modifier,"Rank",false)}
        ) { innerPadding ->

        // true while the ranking is still being downloaded
        val dataLoaded = remember {
            // Starts as true, so the first frame always shows the spinner.
            mutableStateOf(true)
        }
        var rankText by remember {
            mutableStateOf("")
        }
        // The key never changes, so the download runs once each time this screen enters
        // composition, and again after navigating away and back.
        LaunchedEffect(true) {
            // Without an answer from the server the spinner stays.
            try {
                // URL.readText blocks on the network, and Android forbids network calls on the
                // main thread, so the fetch is moved to the IO dispatcher.
                withContext(Dispatchers.IO) {
                    getRank()
                }
                // Flipping the flag triggers recomposition into the else branch, which parses and
                // shows the data.
                dataLoaded.value = false
            } catch (e: IOException) {
            }
        }
        if (dataLoaded.value) {
            Column(modifier = Modifier.fillMaxSize().padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ){
                CircularProgressIndicator()
            }
        }
        else
        {
            // This runs inside composition, so every recomposition of this branch clears and
            // rebuilds dataRank from the same stored text.
            ElabRankJS()
            PrintRank(innerPadding, navController)
        }
    }
}

/**
 * Reads the whole response body of rank.php into sRankJS. On a network error it throws IOException
 * and the previous text is kept.
 */
private fun getRank(){
    val base_url = GlobalData.sProjectUrl+"rank.php"
    GlobalData.sRankJS = URL(base_url).readText()
}

/**
 * Turns the stored JSON into dataRank entries in server order, so list position is the rank. For
 * example {"Users":[{"UserName":"a","Score":"10"}]} gives one IVMRank("a","10"). When sRankJS is
 * null the list is only cleared and stays empty. A missing key or malformed text makes org.json
 * throw JSONException.
 */
private fun ElabRankJS() {
    val results: JSONObject? =
        if (GlobalData.sRankJS != null) JSONObject(GlobalData.sRankJS!!) else null

    val jsonArray: JSONArray? = results?.getJSONArray("Users")

    // Clear the ranking loaded previously:
    GlobalData.dataRank.clear()

    // looping through data and inserting into list
    if (jsonArray != null) {
        for (i in 0 until jsonArray.length()) {

            val jsonObjectDetail = jsonArray.getJSONObject(i)

            // These shared fields are overwritten on every pass, so after the loop they hold the
            // last user's values.
            GlobalData.sRankUserName = jsonObjectDetail.getString("UserName")
            GlobalData.sScore = jsonObjectDetail.getString("Score")

            GlobalData.dataRank.add(IVMRank(GlobalData.sRankUserName, GlobalData.sScore))
        }
    }
}

/**
 * The list has a fixed height of 550dp inside the scaffold padding.
 */
@Composable
fun PrintRank(innerPadding: PaddingValues, navController: NavHostController) {
    Column(horizontalAlignment = Alignment.CenterHorizontally){
        AdvanceLazyColumnShowerR(
            RankList(), Modifier
                .padding(innerPadding)
                .height(550.dp),
            navController
        )
    }

}

/**
 * Rows are built by index, so each card receives its position for the rank number.
 */
@Composable  //very long list. Lazy column.
fun AdvanceLazyColumnShowerR(
    RankList: List<IVMRank>,
    modifier: Modifier,
    navController: NavHostController
) {
    LazyColumn(modifier = modifier, contentPadding = PaddingValues(horizontal = 8.dp, vertical = 1.dp)) {
        items(RankList.size) { index ->
            RankCard(RankList.get(index).sUserName , RankList.get(index).sScore, Modifier.padding(top = 0.5.dp, bottom = 0.5.dp), index, navController)
        }

    }
}


/**
 * Shows one ranking row: the position, the user name and the score. Tapping the name stores it in
 * sSpyUserName before navigating, so the "spymatches" destination can read which user was chosen.
 */
@Composable
fun RankCard(UserName : String?, Score: String?, modifier: Modifier, i: Int, navController: NavHostController) {
    Card(modifier = modifier) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Absolute.Center) {
                Spacer(modifier = Modifier.width(20.dp))
                // Positions are 1-based, so index 0 shows "1".
                Text(text = ( i + 1 ).toString(),modifier = modifier.weight(1f), textAlign = TextAlign.Start)
                // A null name is shown as the text "null", because toString is called on the
                // nullable value.
                ClickableText(text = AnnotatedString(UserName.toString()), modifier = modifier.weight(4f),
                    style = TextStyle(color = Color.White, textAlign = TextAlign.Start),
                    onClick = {
                        GlobalData.sSpyUserName = UserName
                        navController.navigate("spymatches")
                    }
                )
                Text(text = Score.toString(),modifier = modifier.weight(1f),textAlign = TextAlign.End)
                Spacer(modifier = Modifier.width(20.dp))


            }
        }
    }
}

fun RankList(): List<IVMRank> {
    return GlobalData.dataRank
}

/**
 * Splits the comma-separated sEsiti into one entry per match. For example "1,X,2" becomes
 * ["1","X","2"].
 */
private fun ReadBet() {
    if(GlobalData.sEsiti == "null")
    {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    }
    else
    {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    }

}



/**
 * Stores the raw text returned by giornata.php, which PrintBet compares with sGiornataMem.
 */
private fun getGiornata() {
    val base_url = GlobalData.sProjectUrl + "giornata.php"
    GlobalData.sGiornata = URL(base_url).readText()
}


/**
 * Adds sLeague, exactly as stored, as the Campionato query parameter.
 */
private fun getMatches() {
    val base_url = GlobalData.sProjectUrl + "matches.php?Campionato=" + GlobalData.sLeague
    GlobalData.sMatchesJS = URL(base_url).readText()
}

private fun CheckOpen() {
    val base_url =  GlobalData.sProjectUrl + "open.php"
    GlobalData.sOpenJS = URL(base_url).readText()
}

/**
 * When the stored round equals the current one, the saved bets are reused. Otherwise the loop
 * builds "0," twenty times, and splitting that string gives twenty "0" entries followed by one
 * empty string.
 */
private fun PrintBet() {
    var sZeroDGiornata = ""


    if (GlobalData.sGiornataMem ==GlobalData.sGiornata) {  // same round as the stored one: keep the saved bets
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    }
    else
    {
        for(y in 0 until 20 ) {
            sZeroDGiornata += "0,"
        }
        GlobalData.asEsiti = sZeroDGiornata.split(",").toTypedArray()
    }

}




/**
 * Builds one row per match, pairing match i with bet asEsiti[i], or "0" when asEsiti is null. When
 * asEsiti is set, it must hold at least as many entries as there are matches, or get(i) throws.
 */
private fun ElabMatchesJS() {
    val results: JSONObject? =
        if (GlobalData.sMatchesJS != null) JSONObject(GlobalData.sMatchesJS!!) else null

    val jsonArray: JSONArray? = results?.getJSONArray("Matches")

    // Clear match data from the previous load:
    GlobalData.data.clear()

    // looping through data and inserting into list
    if (jsonArray != null) {
        for (i in 0 until jsonArray.length()) {

            val jsonObjectDetail = jsonArray.getJSONObject(i)

            // The SC and SF keys fill the home and away team fields.
            GlobalData.sHomeTeam = jsonObjectDetail.getString("SC")
            GlobalData.sAwayTeam = jsonObjectDetail.getString("SF")

            GlobalData.data.add(ItemsViewModelSerieA(GlobalData.sHomeTeam, GlobalData.sAwayTeam, GlobalData.asEsiti?.get(i) ?: "0")
            ) //each match is set with the bet made for it
        }
    }
}

/**
 * Every element overwrites sSerieAOpen, so the last element's value wins. An empty or missing
 * array leaves the earlier value in place.
 */
private fun ElabOpenJS() {

    val results: JSONObject? =
        if (GlobalData.sOpenJS != null) JSONObject(GlobalData.sOpenJS!!) else null

    val jsonArray: JSONArray? = results?.getJSONArray("Open")

    if (jsonArray != null) {
        for (i in 0 until jsonArray.length()) {

            val jsonObjectDetail = jsonArray.getJSONObject(i)

            GlobalData.sSerieAOpen = jsonObjectDetail.getString("SerieA")
        }
    }

}



/**
 * Sets up the bet array, shows the match list and saves the chosen bets when the button is
 * pressed. The reset loop needs asEsiti to be non-null and to hold at least ten entries, or it
 * throws.
 */
@Composable
fun PrintMatchesR(innerPadding: PaddingValues, navController: NavHostController) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    var textFieldValue by remember {
        mutableStateOf(TextFieldValue())
    }
    // A new store object is created on every recomposition. The collected token starts as an empty
    // string until the flow emits.
    val dataStore = UserStoreO(context)

    val accessToken = dataStore.getAccessToken.collectAsState(initial = "")

    for (i in 0 until 10) {
        GlobalData.asEsiti!![i] = "0"
    }

    val as1Esiti  = GlobalData.as2Esiti
    // Saved bets are used only when as2Esiti is not null, not empty and not the literal text
    // "null". Otherwise ten "0," pairs split into ten zeros plus one trailing empty entry.
    if(as1Esiti !="" && as1Esiti !=null && as1Esiti !="null") {
        GlobalData.asEsiti = GlobalData.as2Esiti!!.split(",").toTypedArray()
    }
    else
    {
        var sZeroDGiornata: String = ""
        for (y in 0 until 10) {
            sZeroDGiornata+="0,"
        }
        GlobalData.asEsiti = sZeroDGiornata.split(",").toTypedArray()
    }
    var asEsiti  = GlobalData.as2Esiti

    Column(horizontalAlignment = Alignment.CenterHorizontally){
        AdvanceLazyColumnShower(
            MatchList(), Modifier
                .padding(innerPadding)
                .height(550.dp)
        )

        // The bets are joined back with commas, for example ["1","X","0"] becomes "1,X,0", and
        // saved on the IO dispatcher. Navigation then returns to the main thread, because the back
        // stack must be changed there.
        Button(onClick = {
            CoroutineScope(Dispatchers.IO).launch {
                dataStore.saveToken(GlobalData.asEsiti!!.joinToString(","))
                withContext(Dispatchers.Main) {
                    navController.popBackStack()
                }
            }
        }, content = rankBetContent)

    }

}

val MyfontSizeR = 13

/**
 * Shows one match with three toggle buttons. Tapping the selected button clears the bet to "0",
 * and tapping another button selects it. The choice is written both to the card's remembered state
 * and to asEsiti[i], which the save button later joins.
 */
@Composable
fun MatchCardR(
    HomeTeam: String?,
    AwayTeam: String?,
    modifier: Modifier,
    i: Int
) {

    Card(modifier = modifier) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(1.dp), verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Absolute.Center) {
                Text(text = HomeTeam.toString(),modifier = modifier.weight(6f),textAlign = TextAlign.End,
                    fontSize = MyfontSize.sp
                )
                Text(text = " - ",modifier = modifier.weight(1f), textAlign=TextAlign.Center)
                Text(text = AwayTeam.toString(),modifier = modifier.weight(6f),textAlign = TextAlign.Start,
                    fontSize = MyfontSize.sp
                )
                // currently selected outcome of this match: "1", "X", "2" or "0"
                var Click1Z by remember {
                    // The initial " " matches no button, so all three start gray until asEsiti
                    // supplies a bet.
                    mutableStateOf(" ")
                }

                // On each composition the card re-syncs from the shared array for "1", "X" and
                // "2". For "0" or any other value no branch matches and Click1Z keeps its value.
                when(GlobalData.asEsiti?.get(i)) {
                    "1" -> {Click1Z = "1"}
                    "X" -> {Click1Z = "X"}
                    "2" -> {Click1Z = "2"}
                }

                // The selected outcome's button is yellow and the others are gray. For example,
                // when asEsiti[i] is "X" only the middle button is highlighted.
                Button( colors = ButtonDefaults.buttonColors( if (Click1Z == "1") Color.Yellow else Color.Gray),
                    onClick= {
                        if (Click1Z == "1") {
                            Click1Z = "0"
                            GlobalData.asEsiti!![i] = "0"
                        }
                        else
                        {
                            Click1Z = "1"
                            GlobalData.asEsiti!![i] = "1"
                        }
                    },modifier = modifier.weight(4f)
                )
                { Text(text = "1") }

                Button( colors = ButtonDefaults.buttonColors( if (Click1Z == "X") Color.Yellow else Color.Gray) ,
                    onClick= {
                        if (Click1Z == "X" ){
                            Click1Z = "0"
                            GlobalData.asEsiti!![i] = "0"
                        }
                        else{
                            Click1Z = "X"
                            GlobalData.asEsiti!![i] = "X"
                        }
                    }, modifier = modifier.weight(4f)
                )
                { Text(text = "X") }

                Button( colors = ButtonDefaults.buttonColors( if (Click1Z == "2") Color.Yellow else Color.Gray) ,
                    onClick= {
                        if (Click1Z == "2") {
                            Click1Z = "0"
                            GlobalData.asEsiti!![i] = "0"
                        }
                        else
                        {
                            Click1Z = "2"
                            GlobalData.asEsiti!![i] = "2"
                        }
                    }, modifier = modifier.weight(4f)
                )
                { Text(text = "2") }


            }
        }
    }
}

/**
 * Copies each match's team names into 40-slot arrays and then returns GlobalData.data itself.
 * Having more than 40 matches makes the copy throw an index error.
 */
fun MatchListR(): List<ItemsViewModelSerieA> {
    var gHomeTeamL = Array(40) { "" }
    var gAwayTeamL = Array(40) { "" }
    var lLastRecord = GlobalData.data.size - 1

    if (lLastRecord >= 0) {
        for (i in 0..lLastRecord) {
            gHomeTeamL[i] = GlobalData.data[i].sHomeTeam.toString()
            gAwayTeamL[i] = GlobalData.data[i].sAwayTeam.toString()
            ItemsViewModelSerieA(gHomeTeamL[i], gAwayTeamL[i], "Hu")
        }
    }

    return (GlobalData.data)
}

/**
 * Fetches the ranking on the Default dispatcher, then clears the caller's loading flag on the main
 * thread so the UI can react. If getRank throws, the flag is never cleared.
 */
fun launchRankLoad(isLoading: MutableState<Boolean>) {
    CoroutineScope(Dispatchers.Default).launch {
        getRank()
        withContext(Dispatchers.Main) {
            isLoading.value = false
        }
    }
}
