/*
 * Compose screens for a Serie A matches app, plus helpers that download matchday, match-list and
 * open-status text from GlobalData.sProjectUrl into GlobalData strings. The match JSON is then
 * parsed into GlobalData.data, the shared list that MatchesScreenSosp renders. The outcome array
 * GlobalData.asEsiti, set by ReadBet or PrintBet, must exist before ElabMatchesJS runs, or every
 * match gets "0". Likewise getMatches must run before ElabMatchesJS and CheckOpen before
 * ElabOpenJS, because each parser reads only the string its fetcher stored. The fetchers block the
 * calling thread until the whole response is read.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dalretra.bettersoccergame.ui.theme.BetterSoccerGameTheme
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.net.URL

/**
 * Shows GlobalData.data as match cards under a top bar without a back arrow.
 */
@Composable
fun MatchesScreenSosp(navController:NavHostController){
    Scaffold(
        topBar = {
            NavTopBarSosp(
                title = "Matches",
                canNavigateBack = false
            )
        },
        content = { innerPadding ->
            PrintMatches(innerPadding)
        }
    )
}

/**
 * Fills GlobalData.asEsiti from the stored comma-separated outcomes, or with default zeros when
 * none are stored.
 */
private fun ReadBet() {
    val asEsiti: Array<String>
    val m1 = StringBuilder()
    if (GlobalData.sEsiti == null) {
        // No stored bets: start with 20 empty outcomes
        repeat (20) {
            m1.append("0,")
        }
        // Twenty "0," pieces split on commas give 21 elements, 20 "0" plus a trailing empty
        // string, so the array has room for 21 matches.
        asEsiti = m1.split(",").toTypedArray()
        GlobalData.asEsiti = asEsiti
    } else {
        // A stored string "0,2" becomes ["0","2"]; its length decides how many match indexes
        // ElabMatchesJS can look up.
        asEsiti = GlobalData.sEsiti!!.split(",").toTypedArray()
        GlobalData.asEsiti = asEsiti
    }
}

/**
 * Reads the whole giornata.php response as UTF-8; malformed-URL and I/O exceptions propagate to
 * the caller.
 */
private fun getGiornata(){
    val sUrl = GlobalData.sProjectUrl+"giornata.php"
    val url = URL(sUrl)
    val byteArray = url.readBytes()
    GlobalData.sGiornata = String(byteArray, Charsets.UTF_8)
}

private fun getMatches() {
    // The league is forced to SerieA on every call, overwriting any earlier value before it goes
    // into the query string.
    GlobalData.sLeague = "SerieA"
    val sUrl = GlobalData.sProjectUrl+"matches.php?Campionato="+GlobalData.sLeague
    val url = URL(sUrl)
    val byteArray = url.readBytes()
    GlobalData.sMatchesJS = String(byteArray, Charsets.UTF_8)
}

/**
 * Same fetch pattern as getGiornata, storing the open.php body for ElabOpenJS.
 */
private fun CheckOpen(){
    val sUrl = GlobalData.sProjectUrl+"open.php"
    val url = URL(sUrl)
    val byteArray = url.readBytes()
    GlobalData.sOpenJS = String(byteArray, Charsets.UTF_8)
}

private fun PrintBet(){
    val asEsiti: Array<String>
    val m1 = StringBuilder()
    // Stored outcomes are kept only when the remembered matchday equals the one just fetched;
    // sEsiti must then be non-null or the !! throws.
    if (GlobalData.sGiornataMem == GlobalData.sGiornata){
        asEsiti = GlobalData.sEsiti!!.split(",").toTypedArray()
        GlobalData.asEsiti = asEsiti
    } else {
        // New matchday: reset the outcomes
        repeat (20) {
            m1.append("0,")
        }
        asEsiti = m1.split(",").toTypedArray()
        GlobalData.asEsiti = asEsiti
    }
}

/**
 * Rebuilds GlobalData.data from the "Matches" array, reading home team from "SC" and away team
 * from "SF".
 */
private fun ElabMatchesJS(){
    val jMatches = GlobalData.sMatchesJS?.let { JSONObject(it) }
    val jarrayOption = jMatches?.getJSONArray("Matches")
    // Clearing first stops repeated calls from appending duplicates; if sMatchesJS is null the
    // list stays empty.
    GlobalData.data.clear()
    if (jarrayOption != null) {
        val size = jarrayOption.length()
        repeat (size) {ix ->
            val jObj = jarrayOption.getJSONObject(ix)
            // These globals are overwritten per match, so afterwards they hold the last match's
            // teams.
            GlobalData.sHomeTeam = jObj.getString("SC")
            GlobalData.sAwayTeam = jObj.getString("SF")
            // Match ix pairs with outcome ix; ix must be below the asEsiti length, and "0" is used
            // only when asEsiti is null.
            GlobalData.data.add(ItemsViewModelSerieA(GlobalData.sHomeTeam,
                GlobalData.sAwayTeam,
                GlobalData.asEsiti?.get(ix) ?: "0"))
        }
    }
}

/**
 * Each element's "SerieA" value overwrites sSerieAOpen, so the last array element wins; a missing
 * key throws JSONException.
 */
private fun ElabOpenJS(){
    val jOpen = GlobalData.sOpenJS?.let { JSONObject(it) }
    val jarrayOption = jOpen?.getJSONArray("Open")
    if (jarrayOption != null) {
        val size = jarrayOption.length()
        repeat (size) {ix ->
            val jObj = jarrayOption.getJSONObject(ix)
            GlobalData.sSerieAOpen = jObj.getString("SerieA")
        }
    }
}

@Composable
private fun PrintMatches(innerPadding: PaddingValues) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The list gets a fixed 500 dp height inside the scaffold padding, leaving room for the
        // button below it.
        AdvanceLazyColumnShowerSosp(
            MatchListSosp(),
            modifier = Modifier.padding(innerPadding).height(500.dp)
        )
        Button(
            onClick = { },
            content = { Text("Bottone") }
        )
    }
}

@Composable
fun AdvanceLazyColumnShowerSosp(MatchList: List<ItemsViewModelSerieA>, modifier: Modifier) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            horizontal = 8.dp,
            vertical = 8.dp,
        ),
    ) {
        items(
            count = MatchList.size


        ) { index ->
            val Game = MatchList[index]
            MatchCardSosp(HomeTeam = Game.sHomeTeam, AwayTeam = Game.sAwayTeam,
                modifier = Modifier.padding(vertical = 2.dp))
        }
    }
}

/**
 * Home text is end-aligned and away text start-aligned, with weights 5:1:5 keeping the separator
 * centred; a null team shows as "null".
 */
@Composable
fun MatchCardSosp(HomeTeam:String?, AwayTeam:String?, modifier: Modifier) {
    Card(
        modifier = modifier
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Absolute.Center
        ) {
            // The caller's modifier, including its vertical padding, is reused on each Text as
            // well as on the Card.
            Text(
                text = HomeTeam.toString(),
                modifier = modifier.weight(5f),
                textAlign = TextAlign.End,
            )
                Text(
                    text = " - ",
                    modifier = modifier.weight(1f),
                    textAlign = TextAlign.Center
                )


            Text(
                text = AwayTeam.toString(),
                modifier = modifier.weight(5f),
                textAlign = TextAlign.Start
            )

        }
    }
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview3Sosp() {
    BetterSoccerGameTheme {
        Text("Apertura elenco partite Serie A")
    }
}

/**
 * Returns GlobalData.data itself, the list ElabMatchesJS fills; the loop writes into 40-slot
 * arrays, so more than 40 entries would throw.
 */
fun MatchListSosp(): List<ItemsViewModelSerieA> {
    var ix = 0
    val sHome = Array(40){ i -> "" }
    val sAway = Array(40){ i -> "" }
    repeat(GlobalData.data.size) {
        sHome[ix] = GlobalData.data[ix].sHomeTeam.toString()
        sAway[ix] = GlobalData.data[ix].sAwayTeam.toString()
        ItemsViewModelSerieA(
            sHome[ix],
            sAway[ix],
            "Hu" )
        ix+=1
    }
    return GlobalData.data
}

/**
 * Always returns the same two sample matches, whatever GlobalData.data holds.
 */
fun MatchListTestSosp(): List<ItemsViewModelSerieA> {
    var ix = 0
    val sHome = Array(40){ i -> "" }
    val sAway = Array(40){ i -> "" }
    repeat(GlobalData.data.size) {
        sHome[ix] = GlobalData.data[ix].sHomeTeam.toString()
        sAway[ix] = GlobalData.data[ix].sAwayTeam.toString()
        ItemsViewModelSerieA(
            sHome[ix],
            sAway[ix],
            "Hu" )
        ix+=1
    }
    return listOf(
        ItemsViewModelSerieA(
            "Aaaaa",
            "Bbbbbbbb",
            "Hu"
        ), ItemsViewModelSerieA(
            "Cccccccc",
            "Dddd",
            "Hu"
        ),
    )
}

/**
 * Only suspends for 2000 ms.
 */
suspend fun fetchDataFromNetworkSosp() {
    delay(2000)
}

/**
 * Back arrow pops the navigation back stack.
 */
@Composable
fun MenuScreenSosp(navController: NavHostController) {
    Scaffold(
        topBar = {
            NavTopBarSosp(
                title = "Menù",
                canNavigateBack = true,
                navigateUp = {
                    navController.popBackStack()
                }
            )
        },
        content = { Text("Bottone") }
    )
}

/**
 * Top bar without back arrow over a text body.
 */
@Composable
fun CartScreenSosp() {
    Scaffold(
        topBar = {
            NavTopBarSosp(
                title = "Cart",
                canNavigateBack = false
            )
        },
        content = { Text("Bottone") }
    )
}

/**
 * Centres a search icon above its label across the whole screen.
 */
@Composable
fun SearchScreenSosp() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = "search"
        )
        Text(
            text = "Search"
        )
    }
}

/**
 * Same layout as CartScreenSosp, titled Profile.
 */
@Composable
fun ProfileScreenSosp() {
    Scaffold(
        topBar = {
            NavTopBarSosp(
                title = "Profile",
                canNavigateBack = false
            )
        },
        content = { Text("Bottone") }
    )
}

/**
 * Titled "Home"; the back arrow pops the back stack.
 */
@Composable
fun LoginScreenSosp(navController: NavHostController) {
    val context = LocalContext.current
    Scaffold(
        topBar = {
            NavTopBarSosp(
                title = "Home",
                canNavigateBack = true,
                navigateUp = {
                    navController.popBackStack()
                }
            )
        },
        content = { Text("Bottone") }
    )
}

/**
 * Only the canNavigateBack branch adds a navigation icon, which calls navigateUp (a no-op by
 * default); both branches pass title, modifier and actions the same way.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavTopBarSosp(
    modifier: Modifier = Modifier,
    title: String,
    canNavigateBack:Boolean,
    navigateUp : () -> Unit = {},
    actions:@Composable () -> Unit ={}
) {
    if (canNavigateBack) {
        TopAppBar(
            title = { Text(title) },
            modifier = modifier,
            navigationIcon = {
                IconButton(onClick = navigateUp ) {
                    // The content description comes from a string resource, so it follows the
                    // device locale.
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = stringResource(
                            id = R.string.back_button
                        )
                    )
                }
            },
            actions = {
                actions()
            }
        )

    } else {
        TopAppBar(
            title = { Text(title) },
            modifier = modifier,
            actions = {
                actions()
            }
        )
    }
}
