/*
 * Builds the Compose screens of a Serie A prediction game and the helpers that feed them: blocking
 * downloads fill the round, league, matches JSON and open-state JSON in GlobalData, then parsing
 * steps turn that text into the GlobalData.data rows that the match list shows. Picks live in
 * GlobalData.asEsiti, one string per match index ("1", "X", "2" or "0"), which PrintBet and
 * PrintMatchesO reset or split from a comma-joined string, MatchCardO toggles, and SaveEsiti joins
 * back and stores with the round in shared preferences. GlobalData is shared mutable state, so the
 * downloads must finish before the parsing steps read it, and the picks array must hold an entry
 * for each match before any card reads or writes its index.
 */
package com.dalretra.bettersoccergame

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dalretra.bettersoccergame.ui.theme.BetterSoccerGameTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.URL

/**
 * Font size in sp of the team names in MatchCardO.
 */
val MyfontSizeO = 13



/**
 * Shows the round header, a play button and the user's name and score when the userLogged
 * preference is the string "true", otherwise a single login button.
 */
@Composable
fun HomeScreen_Old(navController: NavHostController) {
    val context = LocalContext.current

    Scaffold(
        topBar = { NavTopBar(title = "Home", canNavigateBack = false) }
    )
    { padding ->
        val myPref = loadPreference(LocalContext.current, "userLogged")
        // Any other value, including a missing key (null), falls to the login branch.
        if (myPref =="true"){
            // These calls fill sGiornata, sLeague, sMatchesJS and sOpenJS, which are read by the
            // header text below and by the JSON parsing steps. They block, so they run off the
            // main thread, and the header shows the round once they return.
            var sGiornata by remember { mutableStateOf(GlobalData.sGiornata) }
            // Keyed on a constant, so the load runs once when this branch enters composition, not
            // on each recomposition.
            LaunchedEffect(true) {
                // When loadRound returns false, the header keeps the value read from GlobalData
                // when the state was first remembered.
                if (loadRound()) sGiornata = GlobalData.sGiornata
            }
            Column(
                modifier = csmModifierMatchesO()
            ) {
                Row(
                    modifier = csmModifierMatchesO(),
                    verticalAlignment = Alignment.CenterVertically, // Centrare verticalmente
                    horizontalArrangement = Arrangement.Center
                )
                { //Testo1
                    Spacer(modifier = Modifier.width(2.dp))
                    // sLeague is read straight from GlobalData, not through state, so it shows
                    // whatever is set at this recomposition; the sGiornata assignment after
                    // loadRound recomposes this text and so also picks up the league set by
                    // getMatches.
                    Text(
                        text = "Giornata " + sGiornata + " - " + GlobalData.sLeague,
                        fontSize = 26.sp,
                        modifier = csmModifierMatchesS().weight(12f),
                        textAlign = TextAlign.Center
                    )



                }
                Spacer(modifier =Modifier.height(50.dp))

                Row(  horizontalArrangement = Arrangement.SpaceEvenly,){
                    Button( modifier= Modifier.size(300.dp,100.dp),onClick = { }
                    ) {
                        Text( text = "Premi per giocare!", fontSize = 32.sp, textAlign = TextAlign.Center)
                    }
                }
                Spacer(modifier = csmModifierMatchesS())
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(36.dp)) {
                    // sUserName and sScore are plain GlobalData reads, so they change on screen
                    // only when something else recomposes this row.
                    Text(text = GlobalData.sUserName.toString(), fontSize = 20.sp)
                    Spacer(modifier = csmModifierMatchesS())
                    Text(text = "Punti Serie A: ",fontSize = 20.sp)
                    Spacer(modifier = csmModifierMatchesS())
                    Text(GlobalData.sScore.toString(),fontSize = 20.sp)
                }
            }
        } else {
            Row()
            {
                Button(
                    modifier = csmModifierMatchesO(),
                    onClick = { }
                )
                { Text(text = "Accedi!", fontSize = 36.sp) }
            }
        }
    }
}

/**
 * Home screen with a fixed title that still runs loadRound once, so GlobalData's round, matches
 * and open-state text are filled although nothing here displays them.
 */
@Composable
fun HomeScreenSosp(navController: NavHostController) {
    val context = LocalContext.current

    Scaffold(
        topBar = { NavTopBarSosp(title = "Home", canNavigateBack = false) }
    )
    { padding ->
        LaunchedEffect(true) {
            // The result is ignored; a failure stops the rest of the sequence, and values written
            // before it stay in GlobalData.
            loadRound()
        }
        Column(
            modifier = csmModifierMatchesO()
        ) {
            Row(
                modifier = csmModifierMatchesO(),
                verticalAlignment = Alignment.CenterVertically, // Centrare verticalmente
                horizontalArrangement = Arrangement.Center
            )
            { //Testo1
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = "Pronostici Serie A - BETA",
                    fontSize = 26.sp,
                    modifier = csmModifierMatchesS().weight(12f),
                    textAlign = TextAlign.Center
                )
            }

        }
    }
}

/**
 * Shows a spinner until the start-up work is done, then parses the downloaded JSON and shows the
 * match list.
 */
@Composable
fun MatchesScreenO(navController: NavHostController) {

    Scaffold(
        topBar = { NavTopBar(title = "Matches", canNavigateBack = false) }
    ) { innerPadding ->

        // Stato di caricamento
        val isLoading = remember { mutableStateOf(true) }
        val data = remember { mutableStateOf("") }
        // Runs once; after the two-second wait PrintBet prepares asEsiti and the flag flips, which
        // recomposes this screen into the list branch.
        LaunchedEffect(true) {
            fetchDataFromNetwork()
            PrintBet()
                isLoading.value = false // Dati caricati
        }

            if (isLoading.value) {
                // Mostra un'icona di caricamento mentre i dati non sono pronti
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    CircularProgressIndicator() // Indicatore di attesa
                }
            } else {
                // These run in composition, so they repeat on every recomposition of the loaded
                // branch: PrintBet rebuilds asEsiti, ElabMatchesJS clears and refills
                // GlobalData.data, and ElabOpenJS overwrites sSerieAOpen.
                PrintBet()
                // Must follow PrintBet, because each row takes asEsiti at its own index as its
                // pick.
                ElabMatchesJS()
                ElabOpenJS()

                // Dati caricati, mostra il contenuto della schermata
                PrintMatchesO(innerPadding, navController)
            }
        }

}

// Runs the three downloads below off the main thread, as they block: true once the server answered.
private suspend fun loadRound(): Boolean =
    try {
        withContext(Dispatchers.IO) {
            getGiornata()
            getMatches()
            CheckOpen()
        }
        // Only reached when all three downloads completed; an IOException from any of them makes
        // the result false, while other exceptions are not caught here and reach the caller.
        true
    } catch (e: IOException) {
        false
    }

/**
 * Stores the whole response body of giornata.php, decoded with the default charset, as the round
 * string, with no trimming, so later equality tests compare it exactly as sent.
 */
private fun getGiornata() {
    val sUrl: String = GlobalData.sProjectUrl + "giornata.php"
    val bytes = URL(sUrl).readBytes()
    GlobalData.sGiornata = String(bytes)
}

// Prende il JSON con le partite di serie A da matches.php
private fun getMatches() {
    // Set before the query is built, so the request asks for SerieA and the home header shows that
    // value.
    GlobalData.sLeague = "SerieA"
    var sUrl: String = GlobalData.sProjectUrl + "matches.php?Campionato=" + GlobalData.sLeague
    val bytes = URL(sUrl).readBytes()
    // ElabMatchesJS later parses this text, expecting an object with a Matches array.
    GlobalData.sMatchesJS = String(bytes)
}

// Check se oggi si può scommettere
private fun CheckOpen(){
    // ElabOpenJS later parses this text, expecting an object with an Open array.
    var sUrl: String = GlobalData.sProjectUrl + "open.php"
    val bytes = URL(sUrl).readBytes()
    GlobalData.sOpenJS = String(bytes)
}

/**
 * Splits the comma-joined sEsiti into asEsiti; for "1,X,0," the split gives ["1","X","0",""],
 * since the trailing comma leaves an empty last entry.
 */
private fun ReadBet(){
    if (GlobalData.sEsiti == "null") {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    } else {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    }
}

/**
 * Keeps the saved picks only when they belong to the current round, by comparing sGiornataMem with
 * the downloaded sGiornata; otherwise every pick starts at "0".
 */
private fun PrintBet() {
    val myString: StringBuilder = StringBuilder()
    if (GlobalData.sGiornataMem == GlobalData.sGiornata) {
        // sEsiti as written by SaveEsiti ends with a comma, so this array has one more entry, an
        // empty one, than there were picks.
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    } else {
        // Twenty appends give "0,0,…,0," whose split has 21 entries, the last empty, so indices 0
        // to 19 hold "0".
        for (i in 0 .. 19)
            myString.append("0,")
        GlobalData.asEsiti= myString.split(",").toTypedArray()
    }
}

private fun ElabMatchesJS() {
    // With sMatchesJS null the chain yields null and the list stays cleared and empty; text that
    // is not a JSON object, or lacks Matches, makes JSONObject or getJSONArray throw
    // JSONException.
    val jObject = GlobalData.sMatchesJS?.let { JSONObject(it) }
    val jsonArray: JSONArray? = jObject?.getJSONArray("Matches")
    GlobalData.data.clear()
    if (jsonArray != null) {
        for (i in 0 until jsonArray.length()) {
            val jsonObj = jsonArray.getJSONObject(i)
            // Each match object needs string fields SC and SF, or getString throws JSONException;
            // the two GlobalData team fields end up holding the last match's teams.
            GlobalData.sHomeTeam = jsonObj.getString("SC")
            GlobalData.sAwayTeam = jsonObj.getString("SF")
            // A null asEsiti gives "0" as the pick, but an index past its end throws, so asEsiti
            // needs at least as many entries as there are matches.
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
 * Each element of the Open array overwrites sSerieAOpen, so the value kept is the SerieA field of
 * the last element; an empty or missing array leaves the earlier value.
 */
private fun ElabOpenJS() {
    val jObject = GlobalData.sOpenJS?.let { JSONObject(it) }
    val jsonArray: JSONArray? = jObject?.getJSONArray("Open")

    if (jsonArray != null) {
        for (i in 0 until jsonArray.length()) {
            val jsonObj = jsonArray.getJSONObject(i)
            GlobalData.sSerieAOpen = jsonObj.getString("SerieA")

        }
    }
}

/**
 * Resets the picks, then shows the match list above an unlabeled button that saves the picks and
 * navigates home.
 */
@Composable
fun PrintMatchesO(innerPadding: PaddingValues, navController: NavHostController) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    var text by remember { mutableStateOf(TextFieldValue()) }

    val userStore = UserStoreO(context)
    // The collected state is not stored, so the token is not read anywhere in this composable.
    userStore.getAccessToken.collectAsState(initial = "")


    GlobalData.as2Esiti
    // Needs asEsiti non-null with at least ten entries, or the !! or the index throws.
    for (i in 0 .. 9)
        GlobalData.asEsiti!![i] = "0"

    // An empty, missing or literal "null" as2Esiti gives ten "0" picks, eleven entries counting
    // the trailing empty one from "0,…,0,"; any other value is split on commas into the picks.
    if (GlobalData.as2Esiti == "" || GlobalData.as2Esiti == null || GlobalData.as2Esiti == "null") {

        val strBuilder: StringBuilder = StringBuilder()
        for (i in 0..9){
            strBuilder.append("0,")
        }
        GlobalData.asEsiti = strBuilder.split(",").toTypedArray()

    }  else GlobalData.asEsiti = GlobalData.as2Esiti?.split(",")?.toTypedArray()!!
        GlobalData.as2Esiti

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // MatchListO returns GlobalData.data, so the rows are those ElabMatchesJS built; the
        // list's fixed 550 dp height decides where the button below starts.
        AdvanceLazyColumnShowerO(
            MatchList = MatchListO(),
            modifier = Modifier
                .padding(innerPadding)
                .height(550.dp)
        )

        val printmatches: () -> Unit = remember(userStore, navController) {
            {
                // saveEsitiAndNavigateHome runs on the IO dispatcher, off the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    saveEsitiAndNavigateHome(userStore, navController)
                }
            }
        }

       Button(onClick = printmatches) { }



    }

}

/**
 * Lays out one MatchCardO per list entry and passes the position as the card's index into asEsiti,
 * so list order must match pick order.
 */
@Composable
fun AdvanceLazyColumnShowerO(MatchList: List<ItemsViewModelSerieA>, modifier: Modifier) {
    LazyColumn(contentPadding =  PaddingValues(horizontal = 8.dp, vertical = 1.dp),
        modifier = modifier) {
        items(count = MatchList.size) { position ->
            MatchCardO(HomeTeam = MatchList[position].sHomeTeam.toString(), AwayTeam = MatchList[position].sAwayTeam.toString(),
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 3.dp), position)

        }
    }
}

/**
 * Shows one match with three pick buttons for 1, X and 2, the chosen one yellow and the others
 * gray.
 */
@Composable
fun MatchCardO(HomeTeam: String?, AwayTeam: String?, modifier: Modifier, i: Int) {

    Card(
        modifier = modifier
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(1.dp),
                horizontalArrangement = Arrangement.Absolute.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // HomeTeam
                Text(
                    text = HomeTeam.toString(), modifier = modifier.weight(6f),
                    fontSize = MyfontSizeO.sp, textAlign = TextAlign.End )
                // -
                Text(text = " - ", modifier = modifier.weight(1f), textAlign = TextAlign.Center)
                // Away team
                Text(
                    text = AwayTeam.toString(),
                    modifier = modifier.weight(6f),
                    fontSize = MyfontSizeO.sp, textAlign = TextAlign.Start
                )
                // Button 1
                val stringState = remember { mutableStateOf(" ") }
                // The state starts blank and is set from asEsiti on each composition; "0", a null
                // array or any other value leaves it as it is, while e.g. asEsiti[3] = "X" makes
                // card 3's second button yellow.
                when (GlobalData.asEsiti?.get(i)) {
                    "1" -> stringState.value = "1"
                    "X" -> stringState.value = "X"
                    "2" -> stringState.value = "2"
                }

                val backgroundColor1 = if (stringState.value == "1") {
                    Color.Yellow
                } else {
                    Color.Gray
                }
                // Keyed on i, the lambda captures this card's state and index; tapping the
                // selected button clears it to "0", tapping another replaces the pick, so a match
                // holds at most one of 1, X and 2.
                val onClick1 = remember(i) {
                    {
                        if (stringState.value == "1") {
                            stringState.value = "0"
                            // Both are written: the card state recolours the buttons, and the
                            // shared array is what SaveEsiti later joins.
                            GlobalData.asEsiti!![i] = "0"

                        } else {
                            stringState.value = "1"
                            GlobalData.asEsiti!![i] = "1"
                        }
                    }
                }

                Button(
                    onClick = onClick1,
                    modifier = modifier.weight(4f),
                    colors = ButtonDefaults.buttonColors(containerColor = backgroundColor1)
                ) {
                }
                //  Button 2
                val backgroundColor2 = if (stringState.value == "X") {
                    Color.Yellow
                } else {
                    Color.Gray
                }
                // Same toggle as the first button, for the draw pick X.
                val onClick2 = remember(i) {
                    {
                        if (stringState.value == "X") {
                            stringState.value = "0"
                            GlobalData.asEsiti!![i] = "0"
                        } else {
                            stringState.value = "X"
                            GlobalData.asEsiti!![i] = "X"
                        }
                    }
                }
                Button(
                    onClick = onClick2,
                    modifier = modifier.weight(4f),
                    colors = ButtonDefaults.buttonColors(containerColor = backgroundColor2)
                ) {
                }
                // Button 3
                val backgroundColor3 = if (stringState.value == "2") {
                    Color.Yellow
                } else {
                    Color.Gray
                }

                // Same toggle again, for the away pick 2.
                val onClick3 = remember(i) {
                    {
                        if (stringState.value == "2") {
                            stringState.value = "0"
                            GlobalData.asEsiti!![i] = "0"

                        } else {
                            stringState.value = "2"
                            GlobalData.asEsiti!![i] = "2"


                        }
                    }
                }
                Button(
                    onClick = onClick3,
                    modifier = modifier.weight(4f),
                    colors = ButtonDefaults.buttonColors(containerColor = backgroundColor3)
                ) {
                }
            }
        }
    }
}

/**
 * Joins the picks into sEsiti and saves it with the current round in the MyPref preferences.
 */
fun SaveEsiti(context: Context) {
    val myPref: SharedPreferences =
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = myPref.edit()
    val strBuilder: java.lang.StringBuilder = java.lang.StringBuilder()

    // Each entry is followed by a comma, a null entry giving "0"; ["1","X","0"] becomes "1,X,0,",
    // and a null array gives an empty string.
    for (i in 0 until (GlobalData.asEsiti?.size ?: 0)) {
        strBuilder.append(GlobalData.asEsiti?.get(i) ?: "0").append(",")
    }


    GlobalData.sEsiti = strBuilder.toString()

    editor.putString("sEsiti", GlobalData.sEsiti)
    // The round is saved with the picks so they can later be matched to a round, as PrintBet does
    // with sGiornataMem.
    editor.putString("sGiornata", GlobalData.sGiornata)
    // apply updates the in-memory preferences at once and writes to disk in the background.
    editor.apply()

}

/**
 * Toggle button that flips between blue and gray on each tap, its state kept only in this
 * composition.
 */
@Composable
fun ButtonColor() {
    val isClicked: MutableState<Boolean> = remember {
        mutableStateOf(false) }
    val backgroundColor: Color = if (isClicked.value) {
        Color.Blue
    } else {
        Color.Gray
    }

    // Remembered so the same click lambda is reused across recompositions.
    val onClick = remember {
        {
            isClicked.value = !isClicked.value
        }
    }

    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor)) {
    }
}



/**
 * Preview of the theme with no content inside it.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview3() {
    BetterSoccerGameTheme {
    }
}

/**
 * Returns the GlobalData.data list itself, not a copy, so callers see the rows ElabMatchesJS last
 * built.
 */
fun MatchListO(): List<ItemsViewModelSerieA> {
    // Array di dati
    var HC = Array(40){""}
    var hu = Array(40){""}
    for (i in 0 .. GlobalData.data.size - 1) {
        HC[i] = GlobalData.data[i].sHomeTeam.toString()
        hu[i] = GlobalData.data[i].sAwayTeam.toString()
        ItemsViewModelSerieA(HC[i], hu[i], "Hu")
    }
    return GlobalData.data
}

/**
 * Returns two fixed sample rows whatever GlobalData.data holds.
 */
fun MatchListTest(): List<ItemsViewModelSerieA> {
    // Array di dati
    var HC = Array(40){""}
    var hu = Array(40){""}
    for (i in 0 .. GlobalData.data.size - 1) {
        HC[i] = GlobalData.data[i].sHomeTeam.toString()
        hu[i] = GlobalData.data[i].sAwayTeam.toString()
        ItemsViewModelSerieA(HC[i], hu[i], "Hu")
    }
    val testdata = listOf(
        ItemsViewModelSerieA("Aaaaa", "Bbbbbbbb", "Hu"),
        ItemsViewModelSerieA("Cccccccc", "Dddd", "Hu")
    )
    return testdata
}

suspend fun fetchDataFromNetwork() {
    // delay suspends without blocking the thread, so MatchesScreenO's spinner keeps animating
    // during the wait.
    delay(2000L) // Simula una chiamata di rete che dura 2 secondi
}

/**
 * Screen with a back arrow that pops the back stack, above a centred menu icon and label.
 */
@Composable
fun MenuScreen(navController: NavHostController) {
    Scaffold(
        topBar = {
            val onButtonClick: () -> Unit = remember(navController) {
                {
                    // Remembered per navController, so the top bar gets the same lambda across
                    // recompositions.
                    navController.popBackStack()
                }
            }
            NavTopBar(title = "Menù", canNavigateBack = true, navigateUp = onButtonClick)
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            Icon(Icons.Default.Menu, contentDescription = "person")
            Text(text = "Menu")


        }
    }
}

/**
 * Screen with a top bar without back navigation and a centred cart icon and label.
 */
@Composable
fun CartScreen() {
    Scaffold(
        topBar = {
            NavTopBar(title = "Cart", canNavigateBack = false)
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            Icon(Icons.Default.ShoppingCart, contentDescription = "person")
            Text(text = "Cart")


        }
    }
}

/**
 * Has no Scaffold, so it shows no top bar and centres its icon and label in the whole area it is
 * given.
 */
@Composable
fun SearchScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
        ,horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {

        Icon(Icons.Default.Search, contentDescription = "search")
        Text(text = "Search")


    }
}

/**
 * Login screen with a back arrow that pops the back stack, a title row and a Login button.
 */
@Composable
fun LoginScreenMain(navController: NavHostController) {
    val context = LocalContext.current

    Scaffold(
        topBar = {
            val onButtonClick: () -> Unit = remember(navController) {  //  Bottone indietro
                {
                    navController.popBackStack()
                }
            }
            NavTopBar(title = "Home", canNavigateBack = true, navigateUp = onButtonClick)
        }
    )
    { padding ->
        Column(
            modifier = csmModifierMatchesO()
        ) {
            Row(  modifier = Modifier
                .fillMaxWidth()
                .padding(2.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp))
            { //Testo1

                Text("Accedi a Serie A Successi! ", fontSize = 24.sp)
            }
            Row(
                modifier = csmModifierMatchesO(),
                verticalAlignment = Alignment.CenterVertically, // Centrare verticalmente
                horizontalArrangement = Arrangement.Absolute.Center,
            )
            {

                Button(onClick = { } ) {
                    Text("Login", fontSize = 18.sp)
                }
            }



        }
    }
}

// Modifier of the matches layout's rows and columns
fun csmModifierMatchesO(): Modifier = Modifier.fillMaxWidth().padding(8.dp)

// Modifier of the matches layout's texts and spacers
fun csmModifierMatchesS(): Modifier = Modifier.padding(4.dp)

// A value saved in the "MyPref" preferences, null when it is missing
fun loadPreference(context: Context, key: String): String? =
    context.getSharedPreferences(GlobalData.MY_PREFERENCES, Context.MODE_PRIVATE).getString(key, null)
