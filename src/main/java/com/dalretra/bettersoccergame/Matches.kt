/*
 * Loads one round of matches from a PHP backend and lets the user pick 1, X or 2 for each, keeping
 * all of it in GlobalData. The loaders make blocking reads on a background coroutine in a fixed
 * order: saved picks, round, matches, open flags. They then clear a loading flag on the main
 * thread. Only after that do PrintBet, ElabMatchesJS and ElabOpenJS turn the fetched text into the
 * picks array, the match list and the open flag. The cards read and write GlobalData.asEsiti by
 * list position, and PrintMatchesM joins that array into a comma string, saves it and navigates to
 * "matches".
 */
package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.*
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import java.io.IOException
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject
import androidx.compose.runtime.MutableState

val MyfontSizeM = 13

/**
 * Shows a spinner until the background load finishes; after that, every recomposition of the
 * loaded branch rebuilds the picks, the match list and the open flag from the fetched text before
 * drawing.
 */
@Composable
fun MatchesScreen(navController: NavHostController) {
    Scaffold(
        topBar = { NavTopBar(Modifier, "Matches", false) },

    ) { innerPadding ->
        // Declare isLoading to update after fetching data
        var isLoading by remember { mutableStateOf(true) }
        val nGiorRead = remember { mutableStateOf("")}
        // key1 = true never changes, so the load starts once when the screen enters composition;
        // the launched scope is not tied to the composition, so leaving the screen does not cancel
        // it.
        LaunchedEffect(key1 = true) {
            // readText blocks, so the four fetches run off the main thread, one after another in
            // this order. Without an answer from the server the spinner stays.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    ReadBet()
                    getGiornata()
                    getMatches()
                    CheckOpen()
                    // isLoading is Compose state; writing it on the main dispatcher recomposes the
                    // screen into the loaded branch.
                    withContext(Dispatchers.Main) {
                        isLoading = false }
                } catch (e: IOException) {
                }
            }
        }
        if (isLoading) {
            // Show loading indicator
            Column(
                modifier = Modifier.fillMaxSize().padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center) {
                CircularProgressIndicator()
            }
        } else {
            // Order matters: PrintBet sets asEsiti before ElabMatchesJS reads one pick per match
            // from it.
            PrintBet()
            ElabMatchesJS()
            ElabOpenJS()
            PrintMatches(innerPadding, navController)
        }
    }
}   //fun MatchesScreen

/**
 * In both branches asEsiti becomes sEsiti split at commas; the text "null" gives a one-element
 * array holding "null", and "1,X," gives ["1","X",""].
 */
private fun ReadBet() {
    if  (GlobalData.sEsiti == "null" ) {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
        return
    } else {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    }
}   //fun ReadBet()

/**
 * readText makes a blocking GET and returns the whole body; a network failure throws IOException,
 * which MatchesScreen catches.
 */
private fun getGiornata() {
    val urlGiornata = URL(GlobalData.sProjectUrl + "giornata.php")
    GlobalData.sGiornata = urlGiornata.readText()
}   //fun getGiornata

private fun getMatches() {
    // sLeague is appended as given, with no URL encoding.
    val urlMatches =
        URL(GlobalData.sProjectUrl + "matches.php?Campionato=" + GlobalData.sLeague)
    GlobalData.sMatchesJS = urlMatches.readText()
}   //fun getMatches

private fun CheckOpen() {
    val urlOpen = URL(GlobalData.sProjectUrl + "open.php")
    GlobalData.sOpenJS = urlOpen.readText()
}   //fun CheckOpen()

/**
 * Picks carry over only within the same round: if the remembered sGiornataMem equals the fetched
 * sGiornata the saved string is split again, otherwise twenty "0," pieces give "0,0,...,0," and
 * the split yields 21 entries, twenty "0" and one trailing empty string.
 */
private fun PrintBet() {
    val stringBuilder = StringBuilder()
    if (GlobalData.sGiornataMem == GlobalData.sGiornata) {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    } else {
        for (i in 0..19) {
            stringBuilder.append("0,")
        }   //for
        GlobalData.asEsiti = stringBuilder.split(",").toTypedArray()
    }   //if - else
}   //fun PrintBet()

private fun ElabMatchesJS() {
    // A null sMatchesJS leaves data empty; text without a "Matches" array makes getJSONArray throw
    // JSONException.
    val jsonObject = GlobalData.sMatchesJS?.let { JSONObject(it) }
    val elements =  jsonObject?.getJSONArray("Matches")
    val it = GlobalData.data
    // data is cleared first so repeated recompositions do not append the same matches again.
    it.clear()
    if (elements != null) {
        val nLen = elements.length()
        for (i in 0 until nLen) {
            val o = elements.getJSONObject(i)
            // sHomeTeam and sAwayTeam are overwritten on each pass and end up holding the last
            // match's teams.
            GlobalData.sHomeTeam = o.getString("SC")
            GlobalData.sAwayTeam = o.getString("SF")
            // The pick for match i is read from asEsiti at the same index; the "0" fallback covers
            // only a null array, so fewer picks than matches throws an index error.
            GlobalData.data.add(ItemsViewModelSerieA(GlobalData.sHomeTeam,
                GlobalData.sAwayTeam, GlobalData.asEsiti?.get(i) ?: "0"))
        }   //for (i in 0 until nLen)
    }   //if (elements != null)
}   //private fun ElabMatchesJS()

private fun ElabOpenJS() {
    val jsonObjectOpen = GlobalData.sOpenJS?.let { JSONObject(it) }
    val elementsOpen =  jsonObjectOpen?.getJSONArray("Open")
    if (elementsOpen != null) {
        // Each element overwrites sSerieAOpen, so the last entry's "SerieA" value is kept; an
        // empty array leaves the previous value.
        for (j in 0 until elementsOpen.length()) {
            val oOpen = elementsOpen.getJSONObject(j)
            GlobalData.sSerieAOpen = oOpen.getString("SerieA")
        }
    }   //if (elementsOpen != null)
}   //private fun ElabOpenJS()

/**
 * Rebuilds asEsiti from as2Esiti every time it composes, shows the match list, and offers a button
 * that stores the picks and navigates to "matches".
 */
@Composable
fun PrintMatchesM(innerPadding: PaddingValues, navController: NavHostController) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val sEsitiRead = remember { mutableStateOf(TextFieldValue()) }
    val dataStoreOb = UserStoreO(context)
    val sTokenTmp = dataStoreOb.getAccessToken.collectAsState(initial = "")

    var sEsitiTmp = GlobalData.as2Esiti
    val stringBuilder = StringBuilder()
    // Needs asEsiti to be non-null with at least ten slots, otherwise the !! or the index throws.
    for (i in 0..9) {
        GlobalData.asEsiti!![i] = "0"
    }   //for

    // Empty, null or the text "null" gives ten "0," pieces, which split into eleven entries: ten
    // "0" and a trailing empty string.
    if (GlobalData.as2Esiti.equals("") || GlobalData.as2Esiti.equals(null) || GlobalData.as2Esiti.equals("null")) {
        for (i in 0..9)
            stringBuilder.append("0,")
        GlobalData.asEsiti = stringBuilder.split(",").toTypedArray()
    } else {
        GlobalData.asEsiti = GlobalData.as2Esiti?.split(",")?.toTypedArray()!!
    }

    sEsitiTmp = GlobalData.as2Esiti

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        AdvanceLazyColumnShower(MatchList(), modifier = Modifier.padding(innerPadding).height(550.dp))
        Button(content = { Text(text = "Aggiorna JS") }, onClick = {
            CoroutineScope(Dispatchers.IO).launch {
                //------------------resetta Token
                dataStoreOb.saveToken("X")
                val sEsitiTmp = GlobalData.asEsiti
                var stringBuilder = StringBuilder()
                // Each pick is followed by a comma, so ["1","X","0"] becomes "1,X,0,", and a later
                // split adds an empty last entry.
                for (i in 0 until (sEsitiTmp?.size ?: 0))
                    stringBuilder.append(GlobalData.asEsiti?.get(i) ?: "0")
                        .append(",")
                GlobalData.sEsiti = stringBuilder.toString()

                val sEsiti = GlobalData.sEsiti
                dataStoreOb.saveEsiti(sEsiti)
                withContext(Dispatchers.Main) {
                    // Navigation runs on the main thread and happens only after saveEsiti has
                    // returned.
                    navController.navigate("matches")
                }   //withContext(Dispatchers.Main)
            }   //CoroutineScope(Dispatchers.IO).launch { }
        })
    }   //Column
}   //fun PrintMatchesM(innerPadding: PaddingValues)

@Composable
fun AdvanceLazyColumnShowerM(
    MatchList: List<ItemsViewModelSerieA>, modifier: Modifier) {
    // Each match is passed with both team names and its list position.
    LazyColumn(modifier = modifier,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 1.dp)
    ) {
        itemsIndexed(MatchList) { index, item ->
            MatchCard(
                item.sHomeTeam, item.sAwayTeam,
                modifier = Modifier.padding(vertical = 1.dp), index)
        }   //itemsIndexed(MatchList) { index, item ->
    }   //LazyColumn
}   //fun AdvanceLazyColumnShowerM

/**
 * One row per match: home name, separator, away name and three toggle buttons for 1, X and 2. The
 * buttons share one remembered choice and write it into asEsiti at index i.
 */
@Composable
fun MatchCardM(HomeTeam: String?, AwayTeam: String?, modifier: Modifier, i: Int) {
    Card(modifier = modifier) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top) {
            Row (modifier = Modifier.fillMaxWidth().padding(1.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Absolute.Center) {
                // Weights of 6, 1 and 6 for the texts plus 4 for each button split the row into 25
                // parts, so each name gets 6/25 of the width; the card's modifier is reused on
                // every child.
                Text(text = HomeTeam.toString(), modifier = modifier.weight(6F),
                    fontSize = MyfontSize.sp, textAlign = TextAlign.End)
                Text(text = " - ", modifier = modifier.weight(1F),
                    textAlign = TextAlign.Center)
                Text(text = AwayTeam.toString(), modifier = modifier.weight(6F),
                    fontSize = MyfontSize.sp, textAlign = TextAlign.Start)
                // esitoPress drives the button colours; asEsiti is plain data, so only writing
                // esitoPress triggers recomposition.
                val esitoPress: MutableState<String> = remember { mutableStateOf(" ") };
                // On each recomposition a stored 1, X or 2 overrides the remembered value; a
                // stored "0" leaves esitoPress as it was.
                if (GlobalData.asEsiti?.get(i) == "1") {
                    esitoPress.value = "1"
                } else if (GlobalData.asEsiti?.get(i) == "X") {
                    esitoPress.value = "X"
                } else  if (GlobalData.asEsiti?.get(i) == "2") {
                    esitoPress.value = "2"
                }
                Button(onClick =
                {
                    if (esitoPress.value == "1") {
                        esitoPress.value = "0"
                        GlobalData.asEsiti!!.set(i, "0")
                    } else {
                        esitoPress.value = "1"
                        GlobalData.asEsiti!!.set(i,"1")
                    }   //if - else
                },  //Button Onclick
                    modifier = modifier.weight(4F),
                    colors = ButtonDefaults.buttonColors(containerColor =
                    if (esitoPress.value == "1") Color.Yellow else Color.Gray),
                    content = { Text("1") })
                Button(onClick =
                {
                    if (esitoPress.value == "X") {
                        esitoPress.value = "0"
                        GlobalData.asEsiti!!.set(i, "0")
                    } else {
                        esitoPress.value = "X"
                        GlobalData.asEsiti!!.set(i,"X")
                    }   //if - else
                },  //Button Onclick
                    colors = ButtonDefaults.buttonColors(containerColor =
                    if (esitoPress.value == "X") Color.Yellow else Color.Gray),
                    modifier = modifier.weight(4F),
                    content = { Text("X") },
                )   //Button
                Button(onClick =
                {
                    if (esitoPress.value == "2") {
                        esitoPress.value = "0"
                        GlobalData.asEsiti!!.set(i, "0")
                    } else {
                        esitoPress.value = "2"
                        GlobalData.asEsiti!!.set(i,"2")
                    }   //if - else
                },  //Button Onclick
                    colors = ButtonDefaults.buttonColors(containerColor =
                    if (esitoPress.value == "2") Color.Yellow else Color.Gray),
                    modifier = modifier.weight(4F),
                    content = { Text("2") },
                )   //Button
            }   //Row
        }   //Column
    }   //Card(modifier = modifier)
}   //fun MatchCardM(HomeTeam: String?, AwayTeam: String?, )

/**
 * Copies the names of each entry in data into two 40-slot arrays, so data must hold at most 40
 * matches; an empty data gives the empty range 0..-1. It returns GlobalData.data itself.
 */
fun MatchListM(): MutableList< ItemsViewModelSerieA > {
    val jsHomesM: Array<String?> = arrayOfNulls(40)
    for (i in 0 until 40) {
        jsHomesM[i] = ""
    }
    val jsAwaysM: Array<String?> = arrayOfNulls(40)
    for (i in 0 until 40) {
        jsAwaysM[i] = ""
    }
    for (i in 0..GlobalData.data.size-1) {
        jsHomesM[i] = GlobalData.data[i].sHomeTeam.toString()
        jsAwaysM[i] = GlobalData.data[i].sAwayTeam.toString()
        ItemsViewModelSerieA(jsHomesM[i], jsAwaysM[i], "Hu")
    }
    return GlobalData.data

}   //fun MatchListM(): MutableList<ItemsViewModelSerieA> {

/**
 * Makes the same four reads in the same order as MatchesScreen, but with no catch: an IOException
 * escapes the coroutine and isLoading stays true.
 */
fun launchMatchesLoad(
    isLoading: MutableState<Boolean>
) {
    val scope = CoroutineScope(Dispatchers.Default)

    scope.launch {
        ReadBet()
        getGiornata()
        getMatches()
        CheckOpen()

        withContext(Dispatchers.Main) {
            isLoading.value = false
        }
    }
}

/**
 * Wraps the same load sequence behind a callable object that holds the loading flag to clear.
 */
class MatchesLoadingLauncher(private val isLoading: MutableState<Boolean>) {
                suspend operator fun invoke(scope: CoroutineScope) {
                    // The scope argument is not used: the work runs in a new Default scope, so
                    // invoke returns once the launch is made, and cancelling the caller's scope
                    // does not stop the reads.
                    CoroutineScope(Dispatchers.Default).launch {

                        ReadBet()
                        // read only for the getters' side effects
                        getGiornata()
                        getMatches()

                        CheckOpen()

                        // isLoading is cleared on the main dispatcher, and only after CheckOpen
                        // returns.
                        withContext(Dispatchers.Main) {
                            isLoading.value = false
                        }

                    }
                }
            }
