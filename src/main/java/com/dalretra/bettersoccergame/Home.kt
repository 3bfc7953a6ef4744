/*
 * Downloads the current matchday, the match list and an open flag from the server, combines them
 * with the picks kept in StoreManager, and shows one card per match where the user picks 1, X or 2
 * and submits the bet. HomeScreen's effect runs the downloads and ReadBet off the main thread,
 * then clears isLoading. After that, composition calls PrintBet, ElabMatchesJS, ElabOpenJS and
 * PrintMatches in that order. All of them share GlobalData: the raw JSON strings, the matchday
 * strings and asEsiti, the array of picks indexed by match position. MatchCard buttons write into
 * asEsiti, and ChangeText sends it with Bet, stores it and reopens home.
 */
package com.dalretra.bettersoccergame

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
 * Font size, in sp, for the team names in MatchCard.
 */
val MyfontSize = 13

/**
 * Shows a spinner until the first load finishes, then the match list and submit button; isLoading
 * is the only switch between the two.
 */
@Composable
fun HomeScreen(navController: NavHostController) {

    Scaffold(
        topBar = {
            NavTopBar(Modifier, "Home", false)
        },

    ) { innerPadding ->
        val isLoading = remember { mutableStateOf(true) }
        var sGiornataText by remember { mutableStateOf("") }

        // Get Giornata
        val context = LocalContext.current
        // With a constant key the effect runs once each time HomeScreen enters composition, not on
        // every recomposition.
        LaunchedEffect(key1 = true) {
            // Download matchday, matches and open state, then read the stored bet; without an
            // answer from the server the spinner stays
            try {
                // The four calls run one after another on the IO dispatcher, because URL.readText
                // blocks and Android throws NetworkOnMainThreadException for network work on the
                // main thread.
                withContext(Dispatchers.IO) {
                    getGiornata()
                    getMatches()
                    CheckOpen()
                    ReadBet(context)
                }
                // Reached only if none of the four steps threw; the write triggers recomposition
                // into the else branch.
                isLoading.value = false
            } catch (e: IOException) {
            }
        }

        if (isLoading.value) {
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
            // Order matters: PrintBet fills asEsiti before ElabMatchesJS reads asEsiti[i] for each
            // match, ElabMatchesJS fills GlobalData.data before PrintMatches lists it, and
            // ElabOpenJS sets sSerieAOpen, which the submit button checks.
            PrintBet() //Prende l'Ultima Giornata di Scommesse Effettuate

        //Stampa i Match della giornata

                ElabMatchesJS()
                ElabOpenJS()
                PrintMatches(innerPadding,navController)

        }

    }
}

/**
 * Copies the stored picks and their matchday into GlobalData, turning an empty stored value into
 * the marker "nullo". Either branch then splits sEsiti on commas, e.g. "1,X,2" gives ["1","X","2"]
 * and "nullo" gives ["nullo"].
 */
private fun ReadBet(context: Context) {
    val manager = StoreManager(context)
    // Read Esiti
    val getEsiti = manager.getEsiti
    if (getEsiti == "") {
        GlobalData.sEsiti = "nullo"
    } else {
        GlobalData.sEsiti = getEsiti
    }
    // Read Giornata
    val getGiornataBet = manager.getGiornataBet
    if (getGiornataBet == "") {
        GlobalData.sGiornataBet = "nullo"
    } else {
        GlobalData.sGiornataBet = getGiornataBet
    }
    if (GlobalData.sEsiti != "null" && GlobalData.sEsiti != "nullo") {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    } else {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    }
}

/**
 * Blocking GET whose whole response body becomes the current matchday string; a network failure
 * throws IOException to the caller.
 */
private fun getGiornata() {
    GlobalData.sGiornata = URL(GlobalData.sProjectUrl + "giornataA.php").readText()
}

/**
 * The league is fixed to "SerieA" and sent as the Campionato query parameter; the raw JSON reply
 * is parsed later by ElabMatchesJS.
 */
private fun getMatches() {
    GlobalData.sLeague = "SerieA"
    GlobalData.sMatchesJS = URL(GlobalData.sProjectUrl + "matches.php?Campionato=" + GlobalData.sLeague).readText()
}

/**
 * Stores the raw JSON reply; ElabOpenJS extracts the SerieA flag from it.
 */
private fun CheckOpen() {
    GlobalData.sOpenJS = URL(GlobalData.sProjectUrl + "open.php").readText()
}

/**
 * Decides what asEsiti holds before the cards are built: the stored picks when the stored matchday
 * equals the downloaded one, otherwise an array of "0" entries.
 */
@Composable
private fun PrintBet() {
    val bGiornata = checkGiornata()
    var sTmp = StringBuilder()
    // Read Bet
    val context= LocalContext.current
    val manager = remember { StoreManager(context) }
    // Read Giornata
    val getGiornataBet = manager.getGiornataBet
    if (getGiornataBet == "") {
        GlobalData.sGiornataBet = "nullo"
    } else {
        GlobalData.sGiornataBet = getGiornataBet
    }
    // Compares the stored bet's matchday with the server's, so picks from an earlier matchday are
    // not shown against new matches.
    if (GlobalData.sGiornataBet == GlobalData.sGiornata) {
//Bet == Giornata
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    } else {
//Bet != Giornata
        for (i in 0..19) {
            // Twenty appends of "0," split into 20 "0" entries plus a trailing empty string, 21
            // entries in all.
            sTmp.append("0,")
        }
        GlobalData.asEsiti = sTmp.split(",").toTypedArray()
    }


    // Uses the same comparison as the block above, so this block decides the final asEsiti.
    if (bGiornata) {
        //Combaciano Giornata e Bet
        GlobalData.asEsiti  = GlobalData.sEsiti.split(",").toTypedArray()
    }
    else{
        for (i in 0..19){
            // sTmp is not cleared between the two blocks, so when both take the zero branch it
            // holds 40 "0," and the split gives 41 entries, the last one empty.
            sTmp.append("0,")
        }
        GlobalData.asEsiti = sTmp.split(",").toTypedArray()

    }
}
/**
 * Composable only because it reads LocalContext and uses remember. As a side effect it stores the
 * saved matchday in GlobalData.sGiornataBet, empty becoming "nullo", and returns true only when
 * that string equals GlobalData.sGiornata.
 */
@Composable
private fun checkGiornata():Boolean{
    // Read Bet
    val context= LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val manager = remember { StoreManager(context) }
    // Read Giornata
    val getGiornataBet = manager.getGiornataBet
    if (getGiornataBet == "") {
        GlobalData.sGiornataBet = "nullo"
    } else {
        GlobalData.sGiornataBet = getGiornataBet
    }
    if (GlobalData.sGiornataBet == GlobalData.sGiornata) {
//Bet == Giornata
        return true
    } else {
//Bet != Giornata
       return false
    }
}

/**
 * Parses sMatchesJS as an object holding a "Matches" array and rebuilds GlobalData.data with one
 * item per match, taking home from "SC", away from "SF" and the pick at the same index of asEsiti.
 */
private fun ElabMatchesJS (){
    var obj:JSONObject?=null
    var objArray:JSONArray?=null


    // A null sMatchesJS leaves obj and objArray null, so data ends up empty after the clear;
    // malformed JSON or a missing "Matches" key throws JSONException.
    obj = GlobalData.sMatchesJS?.let { JSONObject(it) }

    objArray = obj?.getJSONArray("Matches")
//MAIN ARRAY Squadre
    GlobalData.data.clear()

    // asEsiti needs at least as many entries as there are matches, or get(i) throws; when asEsiti
    // itself is null every item gets "0".
    if (objArray != null) {
        for (i in 0 until objArray.length()) {
            val objA: JSONObject = objArray!!.getJSONObject(i)
                GlobalData.sHomeTeam = objA.getString("SC") //CASA
                GlobalData.sAwayTeam = objA.getString("SF") //FUORI

            //Dati per la LazyColumn
                GlobalData.data.add(
                    ItemsViewModelSerieA(
                        GlobalData.sHomeTeam,
                        GlobalData.sAwayTeam,
                        GlobalData.asEsiti?.get(i) ?: "0"
                    )
                )


        }
    }
}
/**
 * Reads the "Open" array from sOpenJS and keeps each element's "SerieA" string in sSerieAOpen;
 * with several elements the last one wins, and an empty array leaves the previous value.
 */
private fun ElabOpenJS (){
    var obj:JSONObject?=null
    var objArray:JSONArray?=null


    obj = GlobalData.sOpenJS?.let { JSONObject(it) }

    objArray = obj?.getJSONArray("Open")

    if (objArray != null) {
        for (i in 0 until objArray.length()) {
            val objA: JSONObject = objArray!!.getJSONObject(i)
            GlobalData.sSerieAOpen = objA.getString("SerieA")

        }
    }
}

/**
 * Rebuilds asEsiti once more from checkGiornata's answer, then shows the match list with the
 * submit button below it.
 */
@Composable
fun PrintMatches(innerPadding: PaddingValues, navController: NavHostController){
    val aa = checkGiornata()
    val context= LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    var text by remember { mutableStateOf(TextFieldValue()) }

    //Controllo se i bet risultano vuoti

    var sTmp = java.lang.StringBuilder()
    // Writes indexes 0 to 9, so asEsiti must already hold at least ten entries here or the write
    // throws.
    for (i in 0..9) {
        GlobalData.asEsiti!![i] = "0"
    }

    if (!GlobalData.asEsiti.equals("") && !GlobalData.asEsiti.equals(null) && !GlobalData.asEsiti.equals("null")) {

//aa=Combaciano Giornata e Bet
        if (aa) {
            //Combaciano Giornata e Bet: the picks stored with that round
            GlobalData.asEsiti  = StoreManager(context).getEsiti.split(",").toTypedArray()
        } else {
            // Same zero array as in PrintBet: 21 entries, the last one empty.
            for (i in 0..19) {
                sTmp.append("0,")
            }
            GlobalData.asEsiti = sTmp.split(",").toTypedArray()
        }

    } else {
        for (i in 0..9) {
            sTmp.append("0,")
        }
        GlobalData.asEsiti = sTmp.split(",").toTypedArray()
    }
// Controllo se ci sono valori nulli
    for (i in 0..9) {
        // Empty strings in the first ten slots, such as the trailing piece of a split, become "0",
        // so Bet never sends an empty pick for those ten.
        if (GlobalData.asEsiti!![i] == "") {
            GlobalData.asEsiti!![i] = "0"
        }

    }
    var bet1mod = GlobalData.as2Esiti
//Lista principale Giornata corrente
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment =  Alignment.CenterHorizontally
    )  {

        // MatchList hands back GlobalData.data as filled by ElabMatchesJS.
        val list = MatchList()

        // The list has a fixed height of 550.dp, so the submit row below it stays on screen
        // however many matches there are.
        AdvanceLazyColumnShower(list,Modifier.padding(innerPadding).height(550.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        )  {
                ChangeText(Modifier.padding(innerPadding),navController)
        }
    }


}
/**
 * Submit button and status line: the bet goes to the server only while sSerieAOpen is "1";
 * otherwise the text shows "Bet closed".
 */
@Composable
fun ChangeText(modifier: Modifier = Modifier,navController: NavHostController) {
    // we are using remember to save a particular
    // mutable state in a composable function.
    var text by remember { mutableStateOf<String?>("") }
    var context = LocalContext.current
    val manager = StoreManager(context)
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Button(onClick = {
            if (GlobalData.sSerieAOpen=="1") {
                // This scope is not tied to the composition, so the upload goes on even if the
                // screen is left meanwhile.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // On IOException the error text is set on the main thread and the launch
                        // ends before anything is saved, so local storage changes only after a
                        // successful send.
                        Bet()
                    } catch (e: IOException) {
                        withContext(Dispatchers.Main) { text = "Error Data Connection" }
                        return@launch
                    }
                    // joinToString(",") is the inverse of the split used when reading, e.g.
                    // ["1","X","0"] is stored as "1,X,0", together with the matchday it belongs
                    // to.
                    manager.saveEsiti(GlobalData.asEsiti!!.joinToString(","))
                    manager.saveGiornataBet(GlobalData.sGiornata.toString())
                    withContext(Dispatchers.Main) {
                        // popUpTo("home") with inclusive removes the current home entry before
                        // pushing a new one, so one home stays on the back stack and its
                        // LaunchedEffect reloads everything.
                        navController.navigate("home") { popUpTo("home") { inclusive = true } }
                    }
                }
            }
            else{
                text="Bet closed"
            }
        }) {
            Text(text = "Submit Bet")
        }

        // we will display a text message after
        // clicking on a button.
        if (text != null) {
            Text(
                text = text!!, color = Color.Red,
                textAlign = TextAlign.Center
            )
        }

    }
}
/**
 * Passes each item's position as the index, so a card's buttons address the slot of asEsiti that
 * lines up with the match's place in GlobalData.data.
 */
@Composable
fun AdvanceLazyColumnShower(
    MatchList: List<ItemsViewModelSerieA>,
    modifier: Modifier
) {
    // on below line we are creating a lazy column.
    LazyColumn(
        // on below line we are adding a modifier to our lazy column.
        modifier = modifier,
        // on below line we are adding a content padding
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 1.dp)
    ) {
        // on below line we are adding items to our lazy column.
        itemsIndexed(MatchList) { index, item ->

            MatchCard( item.sHomeTeam,item.sAwayTeam,Modifier.padding(vertical = 1.dp),index)


        }

    }
}


/**
 * Row for one match with three toggle buttons. Pressing the chosen option again sets "0" (no
 * pick), and pressing another option switches to it. Each press writes both the remembered state,
 * which recolours the buttons, and asEsiti[i], which Bet sends. Example: state "1", press X → "X";
 * press X again → "0".
 */
@Composable
fun MatchCard(HomeTeam: String?,AwayTeam: String?,modifier: Modifier,i: Int) {
    Card(
        modifier = modifier
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){

            //PRINCIPALE
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(1.dp),
                horizontalArrangement = Arrangement.Absolute.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Home team
                Text(
                    text = "$HomeTeam",
                    modifier = modifier
                        .weight(6F),
                    fontSize = MyfontSize.sp,
                    textAlign = TextAlign.End
                )

                Text(
                    text = " - ",
                    modifier = modifier
                        .weight(1F),
                    textAlign = TextAlign.Center
                )

                // Away team
                Text(
                    text = "$AwayTeam",
                    modifier = modifier
                        .weight(6F),
                    fontSize = MyfontSize.sp,
                    textAlign = TextAlign.Start
                )

                // Starts as " ", so no button is highlighted. It is then synced from asEsiti[i] on
                // every composition, but only for "1", "X" or "2"; any other value leaves the
                // current state as it is.
                val state = remember { mutableStateOf<String?>(" ") }
                //Read Bet
                    if (GlobalData.asEsiti?.get(i) == "1") {
                        state.value = "1"
                    }
                    else if (GlobalData.asEsiti?.get(i) == "X") {
                        state.value = "X"
                    }
                    else if (GlobalData.asEsiti?.get(i) == "2") {
                        state.value = "2"
                    }


                Button(
                    onClick = {
                        if (state.value=="1") {
                            state.value = "0"
                            GlobalData.asEsiti!![i]="0"
                        }
                        else{
                            state.value = "1"
                            GlobalData.asEsiti!![i]="1"
                        }
                    },
                    modifier = modifier
                        .weight(4F),
                    colors = ButtonDefaults.buttonColors( containerColor = if (state.value=="1") {
                        // Yellow marks the selected option; the other two stay gray.
                        Color.Yellow
                    }
                    else {
                        Color.Gray
                    }

                    )
                )

                {
                    Text(
                        text = "1",
                        modifier = Modifier
                            .weight(1F),
                        color=Color.White,
                        textAlign = TextAlign.Start

                    )

                }




                // Same toggle as the 1 button, for the draw option X.
                Button(
                    onClick = {
                        if (state.value=="X") {
                            state.value = "0"
                            GlobalData.asEsiti!![i]="0"
                        }
                        else{
                            state.value = "X"
                            GlobalData.asEsiti!![i]="X"
                        }
                    },
                    modifier = modifier
                        .weight(4F),
                    colors = ButtonDefaults.buttonColors( containerColor = if (state.value=="X") {
                        Color.Yellow
                    }
                    else {
                        Color.Gray
                    })

                ) {

                    Text(
                        text = "X",
                        modifier = Modifier
                            .weight(1F),
                        color=Color.White,
                        textAlign = TextAlign.Start
                    )


                }


                // Same toggle again, for the away-win option 2.
                Button(
                    onClick = {
                        if (state.value=="2") {
                            state.value = "0"
                            GlobalData.asEsiti!![i]="0"
                        }
                        else{
                            state.value = "2"
                            GlobalData.asEsiti!![i]="2"
                        }
                    },
                    modifier = modifier
                        .weight(4F),
                    colors = ButtonDefaults.buttonColors( containerColor = if (state.value=="2") {
                        Color.Yellow
                    }
                    else {
                        Color.Gray
                    })
                )

                {
                    Text(
                        text = "2",
                        modifier = Modifier
                            .weight(1F),
                        color=Color.White,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}

/**
 * Returns GlobalData.data itself. The loop copies names into fixed 40-slot arrays, so more than 40
 * entries throws ArrayIndexOutOfBoundsException, and an empty list skips the loop because 0..-1 is
 * empty.
 */
fun MatchList():List<ItemsViewModelSerieA>{
    val sHomeTmp = Array(40) { "" }
    val sAwayTmp = Array(40) { "" }
    for(i in 0..GlobalData.data.size-1){
        sHomeTmp[i]="${GlobalData.data[i].sHomeTeam}"
        sAwayTmp[i]="${GlobalData.data[i].sAwayTeam}"
        ItemsViewModelSerieA(sHomeTmp[i],sAwayTmp[i], "Hu")
    }
    return GlobalData.data
}
/**
 * Sends the user id, the first ten picks as Bet1 to Bet10 (index 0 to 9) and the current matchday
 * as one GET query. asEsiti must be non-null with at least ten entries.
 */
fun Bet() {
    val bet = URL(

            GlobalData.sProjectUrl + "bet.php?id_user=" + GlobalData.sID +
            "&Bet1=" + GlobalData.asEsiti!![0] +
            "&Bet2=" + GlobalData.asEsiti!![1] +
            "&Bet3=" + GlobalData.asEsiti!![2] +
            "&Bet4=" + GlobalData.asEsiti!![3] +
            "&Bet5=" + GlobalData.asEsiti!![4] +
            "&Bet6=" + GlobalData.asEsiti!![5] +
            "&Bet7=" + GlobalData.asEsiti!![6] +
            "&Bet8=" + GlobalData.asEsiti!![7] +
            "&Bet9=" + GlobalData.asEsiti!![8] +
            "&Bet10=" + GlobalData.asEsiti!![9]+
            "&Giornata=" + GlobalData.sGiornata
    )
    // Reading the body is what performs the request; a connection failure throws IOException,
    // which ChangeText catches.
    val b = bet.readBytes()
    val mybet = String(b)
}

/**
 * Here ReadBet runs before the downloads, while HomeScreen's effect runs it after them. Nothing
 * catches IOException, so a failed download ends the coroutine before isLoading is cleared.
 */
private fun loadHomeData(context: Context, isLoading: MutableState<Boolean>) {
    // The steps run in order off the main thread, and isLoading is cleared only after all four
    // finish.
    CoroutineScope(Dispatchers.Default).launch {
        ReadBet(context)
        getGiornata()
        getMatches()
        CheckOpen()

        // Compose state is written on the main thread.
        withContext(Dispatchers.Main) {
            isLoading.value = false
        }
    }
}
