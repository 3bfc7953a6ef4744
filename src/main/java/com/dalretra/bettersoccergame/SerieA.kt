/*
 * Shows the Serie A matches as cards where the user picks 1, X or 2 for each match, then saves the
 * picks. SerieAScreen downloads the matchday, matches and open-state text from
 * GlobalData.sProjectUrl on a background coroutine and shows a spinner until the downloads finish.
 * Once loading ends, the helper functions rebuild GlobalData.asEsiti and GlobalData.data from
 * those stored strings, and PrintMatchesSerieA renders them. Each card writes its pick into
 * GlobalData.asEsiti at its row index, and Confirm joins that array into GlobalData.sEsiti and
 * saves it through UserStoreO. All state passes through GlobalData, so the downloads must finish
 * before the parsing steps run.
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
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Font size, in sp, for the home and away team names on each card.
 */
val MyfontSizeSerieA = 13

@Composable
fun SerieAScreen(navController: NavHostController) {
    Scaffold(topBar = {NavTopBar(Modifier,"Matches",false)})
    {
        innerPadding->
        // Use 'innerPadding' to account for the height of the navigation bar
        var isLoading by remember { mutableStateOf(true) }
        val mensaje = remember { mutableStateOf("") }
        // The key is the constant true, so the effect starts once when the screen enters
        // composition and does not restart on recomposition.
        LaunchedEffect(true) {
            // The downloads use blocking readBytes, so they run off the main thread in this order;
            // a download that fails stops them and isLoading stays true.
            CoroutineScope(Dispatchers.Default).launch {
                try {

                    ReadBet();
                    getGiornata()

                    getMatches()
                    CheckOpen()
                    // isLoading is Compose state, so it is changed on the Main dispatcher; the
                    // screen then recomposes into the else branch.
                    kotlinx.coroutines.withContext(Dispatchers.Main)
                    {
                        isLoading = false
                    }
                } catch (e: IOException) {
                }
            }
        }
        // While loading, only a centered spinner is shown, inset by the scaffold padding.
        if (isLoading)

        {
            Column(
                modifier = Modifier.fillMaxSize().padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                CircularProgressIndicator()


            }
        }
        else
        {
            // These calls run on every recomposition of this branch, so asEsiti and data are
            // rebuilt from the stored strings each time. PrintBet comes first because
            // ElabMatchesJS reads asEsiti by index.
            PrintBet();
            ElabMatchesJS()
            ElabOpenJS()
            PrintMatchesSerieA(innerPadding,navController)
        }
    }
}

/** Popola GlobalData.asEsiti dalla stringa GlobalData.sEsiti. */
private fun ReadBet() {
    if (GlobalData.sEsiti == "null") {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
        return
    }
    // Splits on commas, so a trailing comma gives an empty last entry; for example, "1,X," becomes
    // ["1","X",""].
    GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
}

/** Scarica giornata.php e la salva in GlobalData.sGiornata. */
private fun getGiornata() {
    // readBytes blocks the thread and throws IOException on a network failure; the try block in
    // SerieAScreen catches it.
    val respGiornata = URL(GlobalData.sProjectUrl + "giornata.php").readBytes()
    // The raw matchday text is kept so that PrintBet can compare it with sGiornataMem.
    GlobalData.sGiornata = respGiornata.toString(Charsets.UTF_8)
}

/** Scarica matches.php per il campionato SerieA. */
private fun getMatches() {
    GlobalData.sLeague = "SerieA"
    // The league name goes straight into the query string, giving sProjectUrl +
    // "matches.php?Campionato=SerieA".
    val resp = URL(GlobalData.sProjectUrl + "matches.php?Campionato=" + GlobalData.sLeague).readBytes()
    GlobalData.sMatchesJS = String(resp, Charsets.UTF_8)
}

/** Scarica open.php per sapere se Serie A è aperta. */
private fun CheckOpen() {
    val resp = URL(GlobalData.sProjectUrl + "open.php").readBytes()
    // The response is kept as raw JSON text; ElabOpenJS parses it later.
    GlobalData.sOpenJS = String(resp, Charsets.UTF_8)
}

/** Pronostici salvati se la giornata non è cambiata, altrimenti tutti a zero. */
private fun PrintBet() {
    var EsitiTxt: StringBuilder;

    EsitiTxt = StringBuilder()
    // If the remembered matchday equals the downloaded one, the saved picks in sEsiti are reused;
    // otherwise the picks are reset to zeros.
    if (GlobalData.sGiornataMem == GlobalData.sGiornata) {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    }
    else
    {
        // Twenty "0," appends give "0,…,0,", which splits into 21 entries, the last of them empty.
        for (i in 0..19) {
            EsitiTxt.append("0,")
        }
        GlobalData.asEsiti = EsitiTxt.split(",").toTypedArray()
    }
}

/** Popola GlobalData.data con le partite della Serie A. */
private fun ElabMatchesJS() {
    // Expects an object whose "Matches" array holds objects with "SC" (home) and "SF" (away);
    // getJSONArray and getString throw JSONException if a key is missing. A null sMatchesJS leaves
    // data empty.
    val json = GlobalData.sMatchesJS?.let { JSONObject(it) }
    val array = json?.getJSONArray("Matches")
    var esito: String

    // The list is cleared first so that repeated recompositions do not append duplicate matches.
    GlobalData.data.clear()
    if (array != null) {
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val sCasaF = item.getString("SC")
            // sHomeTeam and sAwayTeam are overwritten on each pass, so after the loop they hold
            // the last match's teams.
            GlobalData.sHomeTeam = sCasaF
            val sTrasfertaF = item.getString("SF")
            GlobalData.sAwayTeam = sTrasfertaF
            // Row i takes the pick at the same index, so asEsiti needs at least as many entries as
            // there are matches; the elvis operator only covers a null array.
            esito=GlobalData.asEsiti?.get(i) ?: "0"
            GlobalData.data.add(ItemsViewModelSerieA(GlobalData.sHomeTeam, GlobalData.sAwayTeam,esito))
        }
    }
}

/** Legge sOpenJS e imposta GlobalData.sSerieAOpen */
private fun ElabOpenJS() {
    val json = GlobalData.sOpenJS?.let { JSONObject(it) }
    val openArray = json?.getJSONArray("Open")
    if (openArray != null) {
        for (i in 0 until openArray.length()) {
            val item = openArray.getJSONObject(i)
            // Each element overwrites sSerieAOpen, so the last element's "SerieA" value wins; an
            // empty array leaves it unchanged.
            GlobalData.sSerieAOpen = item.getString("SerieA")
        }
    }
}

@Composable
fun PrintMatchesSerieA(innerPadding: PaddingValues,navController: NavHostController) {
    val context = LocalContext.current
    val keyboardController =LocalSoftwareKeyboardController.current
    val mensaje = remember { mutableStateOf(TextFieldValue()) }
    // The store is built from the current context, and the Confirm handler uses it to save the
    // token and the picks.
    val dataStore = UserStoreO(context)
    val getAccessToken = dataStore.getAccessToken.collectAsState(initial = "")

    for (i in 0..9) // Inizializza asEsiti
    {
        // The non-null assertion requires asEsiti to exist with at least ten entries before the
        // ten leading slots are set to "0".
        GlobalData.asEsiti!![i] = "0"
    }

    val as2Esiti=GlobalData.as2Esiti
    // Saved picks in as2Esiti replace asEsiti unless they are empty or the literal "null". In that
    // case, ten "0," appends split into 11 entries, the last one empty.
    if (as2Esiti.isNullOrEmpty() || as2Esiti =="null") {
        val builder = StringBuilder()
        for (i in 0 .. 9) {
            builder.append("0,")
        }
        GlobalData.asEsiti = builder.split(",").toTypedArray()
    }
    else
        GlobalData.asEsiti = as2Esiti.split(",").toTypedArray()

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The list has a fixed height of 550dp, which keeps the Confirm button visible below it in
        // the column.
        AdvanceLazyColumnShowerSerieA(MatchListSerieA(),Modifier
            .padding(innerPadding)
            .height(550.dp)) // Preparazione delle partite e dei tasti casella di controllo
        // Button Zone
        Button(
            onClick =
                {
                    CoroutineScope(Dispatchers.IO).launch {
                        dataStore.saveToken("X")
                        val builder = StringBuilder()

                        // The length is read from whatever array the cards last wrote to; a null
                        // array gives zero, and the saved string is then empty.
                        val len=GlobalData.asEsiti?.size ?: 0

                        for (i in 0 until len) {

                            // Every entry gets a trailing comma; for example, ["1","X",""] becomes
                            // "1,X,,", which ReadBet later splits back with an extra empty entry.
                            builder.append(GlobalData.asEsiti?.get(i) ?: "0").append(",")
                        }
                        GlobalData.sEsiti = builder.toString()
                        dataStore.saveEsiti(GlobalData.sEsiti) // salvataggio di tutti i pronostici
                        // Navigation is done on the Main dispatcher because this coroutine runs on
                        // IO.
                        withContext(Dispatchers.Main) {
                            navController.navigate("matches")}
                    }
                },
        ) {
            Text(text = "Confirm")
        }
    }
}


// Printing of all the contents
@Composable
fun AdvanceLazyColumnShowerSerieA(MatchList: List<ItemsViewModelSerieA>,modifier: Modifier) {
    LazyColumn(modifier ,contentPadding = PaddingValues(horizontal = 8.dp, vertical = 1.dp)) {
        // The index is passed so that each card reads and writes the matching asEsiti slot.
        itemsIndexed(MatchList) { idx,it ->

            MatchCardSerieA (it.sHomeTeam,
            it.sAwayTeam,
            Modifier.padding(vertical = 1.dp),
            idx
            )
        }
    }
}

@Composable
fun MatchCardSerieA(HomeTeam: String?,AwayTeam: String?,modifier: Modifier, i:Int) {

    // The same modifier, which carries vertical padding, is reused with weight on the texts and
    // buttons below, so each of them gets that padding too.
    Card(modifier) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(1.dp), horizontalArrangement = Arrangement.Absolute.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = HomeTeam.toString(),
                    modifier = modifier.weight(6f),
                    fontSize = MyfontSizeSerieA.sp,
                    textAlign = TextAlign.End
                )
                Text(
                    text = " - ",
                    modifier = modifier.weight(1f),
                    textAlign = TextAlign.Center
                )

                Text(
                    text = AwayTeam.toString(),
                    modifier = modifier.weight(6f),
                    fontSize = MyfontSizeSerieA.sp,
                    textAlign = TextAlign.Start
                )
                // Each card remembers its own selection; the initial " " matches no button, so
                // none is highlighted.
                val tv = remember { mutableStateOf(" ") }


                // Only "1", "X" and "2" update tv; "0", an empty string or null leave the
                // remembered value as it is. This runs on every recomposition of the card.
                when (GlobalData.asEsiti?.get(i)) {

                    "1"  -> {tv.value="1"}

                    "X"  -> {tv.value="X"}

                    "2"  -> {tv.value="2"}
                }


                // Only the button that matches tv turns yellow; the others stay gray.
                val cq1 = when (tv.value)
                {
                    "1"  ->  Color.Yellow

                    else -> {
                        Color.Gray
                    }
                }
                
                // Tapping the selected button clears it to "0", and tapping an unselected one
                // selects it, so at most one of the three is highlighted. Both tv, which triggers
                // recomposition, and asEsiti[i], which Confirm reads, are updated.
                Button(onClick ={ if (tv.value == "1") {
                    tv.value = "0"
                    GlobalData.asEsiti!![i] = "0"
                } else {
                    tv.value = "1"
                    GlobalData.asEsiti!![i] = "1"
                } }, modifier = modifier.weight(4f),colors = ButtonDefaults.buttonColors(containerColor = cq1))  {

                    Text(text = "1")
                }

                val cqX = when (tv.value)
                {
                    "X"  ->  Color.Yellow

                    else -> {
                        Color.Gray
                    }
                }

                Button(onClick ={ if (tv.value == "X") {
                    tv.value = "0"
                    GlobalData.asEsiti!![i] = "0"
                } else {
                    tv.value = "X"
                    GlobalData.asEsiti!![i] = "X"
                } }, modifier = modifier.weight(4f), colors = ButtonDefaults.buttonColors(containerColor = cqX ))  {

                    Text(text = "X")
                }
                val cq2 = when (tv.value)
                {
                    "2"  ->
                    {
                        Color.Yellow
                    }

                    else -> {
                        Color.Gray
                    }
                }

                Button(onClick ={ if (tv.value == "2") {
                    tv.value = "0"
                    GlobalData.asEsiti!![i] = "0"
                } else {
                    tv.value = "2"
                    GlobalData.asEsiti!![i] = "2"
                } }, modifier = modifier.weight(4f), colors = ButtonDefaults.buttonColors(containerColor = cq2))  {

                    Text(text = "2")
                }

            }
        }
    }
}

/**
 * Returns GlobalData.data itself rather than a new list, so the LazyColumn shows exactly the items
 * that ElabMatchesJS built.
 */
fun MatchListSerieA():  List<ItemsViewModelSerieA>{
    var sCasaM = Array(40) { "" }
    var sTrasfertaM = Array(40) { "" }



    // When data is empty, 0..-1 is an empty range and the loop body never runs.
    for ( i in 0..GlobalData.data.size -1) {
        sCasaM[i] = GlobalData.data[i].sHomeTeam.toString()
        sTrasfertaM[i] = GlobalData.data[i].sAwayTeam.toString()
        val data = ItemsViewModelSerieA(sCasaM[i], sTrasfertaM[i],"Hu")
    }

    return  GlobalData.data
}
