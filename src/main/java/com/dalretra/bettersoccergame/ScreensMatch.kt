/*
 * Compose screens for a football betting app, each built on a shared top bar, with one matches
 * screen that loads data from server endpoints and lists the fixtures. All data passes through the
 * GlobalData object. A launched effect first reads the saved bet outcomes, then downloads the
 * current round, the match list and the open-state JSON as raw strings on the IO dispatcher.
 * Clearing the loading flag recomposes the screen, and the parse helpers then turn those strings
 * into GlobalData.asEsiti, GlobalData.data and GlobalData.sSerieAOpen. The order matters: the
 * downloads must finish before parsing, and the outcomes must be set before the match rows that
 * read them by index.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dalretra.bettersoccergame.ui.theme.BetterSoccerGameTheme
import java.io.IOException
import java.net.URL
import org.json.JSONObject

@Composable
fun HomeScreenMatch(navController: NavHostController) {        //Home Screen

    val context = LocalContext.current

    Scaffold(
        topBar = {
            NavTopBar(
                modifier = Modifier,
                title = "Home",
            )
        }
    ) {



    }
}
@Composable
fun MatchesScreenMatch(navController: NavHostController) { //Matches Screen

    Scaffold(

        topBar = {
            NavTopBar(
                modifier = Modifier,
                title = "Matches",
            )
        }

    ) { innerPadding -> // Padding values from parent Scaffold
        var isLoading by remember { mutableStateOf(true) }
        var textValue by remember { mutableStateOf("") }
        // The constant key runs the effect once while this content stays in composition; the
        // spinner shows until the fetch returns, and stays without an answer from the server.
        LaunchedEffect(true) {
            // Fetch data when the composable is created
            try {
                // The blocking URL reads run here off the main thread; running them on the main
                // thread would block the UI while the server answers.
                withContext(Dispatchers.IO) {
                    ReadBet()
                    getGiornata()
                    getMatches()
                    CheckOpen()
                }
                // Reached only when all four steps finish; an IOException from any download skips
                // this line, so the screen stays on the spinner.
                isLoading = false
            } catch (e: IOException) {
            }
        }
        if(isLoading)
        {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,


                ) {
                CircularProgressIndicator()

            } // Show loading indicator

        }
        else {

            // These run on every recomposition of the loaded branch, reparsing the stored strings
            // each time; the outcomes must be set before ElabMatchesJS reads asEsiti by index.
            PrintBet()
            ElabMatchesJS()
            ElabOpenJS()

            PrintMatches(innerPadding, navController)
        }
    }
}


@Composable
fun MenuScreenMatch(navController: NavHostController){

    Scaffold(
        topBar = {
            NavTopBar(
                modifier = Modifier,
                title = "Menù",
                canNavigateBack = true,
                navigateUp=     navController::popBackStack
            )
        }
    ) {

    }
}
@Composable
fun CartScreenMatch(){

    Scaffold(
        topBar = {
            NavTopBar(
                modifier = Modifier,
                title = "Cart",

            )
        }
    ){


    }
}
@Composable
fun SearchScreenMatch(){
    Column(
        modifier = Modifier.fillMaxSize(),

        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        Icon(imageVector = Icons.Default.Search, contentDescription = "search")
        Text(text = "Search")

    }
}
@Composable
fun ProfileScreenMatch(){
    Scaffold(
        topBar = {
            NavTopBar(
                modifier = Modifier,
                title = "Profile",

                )
        }
    ){

    }
}

@Composable
fun LoginScreenMatch(navController: NavHostController){     //Login Screen
    var context= LocalContext.current
    // Its title is "Home" even though this is the login route, and its body is empty.
    Scaffold(
        topBar = {
            NavTopBar(
                modifier = Modifier,
                title = "Home",
                canNavigateBack = true,
                navigateUp=     navController::popBackStack
            )
        }
    ) {

    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavTopBar(                         //TOPBAR
    modifier: Modifier = Modifier,
    title: String,
    canNavigateBack: Boolean = false,
    navigateUp: () -> Unit = {},
    actions: @Composable () -> Unit = {},

    ) {
    // The two branches differ only in the back arrow, which calls navigateUp when tapped.
    if (canNavigateBack) {
        TopAppBar(
            title = {
                Text(text = title)
            },
            modifier = modifier,
            navigationIcon = {
                IconButton(onClick = navigateUp) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        "back",

                        )
                }
            },
            actions = { actions() }
        )
    } else {
        TopAppBar(
            title = {
                Text(text = title)
            },
            modifier = modifier,

            actions = { actions() }
        )
    }
}

/**
 * When the saved round equals the round just downloaded, the saved outcomes are kept; otherwise
 * the bets are reset. For example, with sGiornataMem "5" and sGiornata "6", asEsiti becomes twenty
 * "0" entries followed by one empty entry left by the final comma.
 */
private fun PrintBet()
{
    val string = java.lang.StringBuilder()
    if (GlobalData.sGiornataMem==GlobalData.sGiornata)
        GlobalData.asEsiti = GlobalData.sEsiti!!.split(",").toTypedArray()
    else {
        for (i in 0..19) {
            string.append("0,")
        }
        GlobalData.asEsiti = string.split(",").toTypedArray()
    }
}

/**
 * Clears GlobalData.data and rebuilds it from the "Matches" array, using key "SC" for the home
 * team and "SF" for the away team. Each match is paired with the outcome at the same index in
 * asEsiti, or "0" when asEsiti is null. If sMatchesJS is null, the list is left empty.
 */
private fun ElabMatchesJS()
{
    val obj = GlobalData.sMatchesJS?.let { JSONObject(it) }
    val jsonArray = obj?.getJSONArray("Matches")
    GlobalData.data.clear()
    if (jsonArray != null) {
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            // The team names also pass through GlobalData.sHomeTeam and GlobalData.sAwayTeam, so
            // after the loop those fields hold the last match's names.
            GlobalData.sHomeTeam = jsonObject.getString("SC")
            GlobalData.sAwayTeam = jsonObject.getString("SF")
            GlobalData.data.add(ItemsViewModelSerieA(GlobalData.sHomeTeam, GlobalData.sAwayTeam,  GlobalData.asEsiti?.get(i) ?: "0"))

        }
    }
}

/**
 * Every element of the "Open" array overwrites sSerieAOpen, so the value from the last object
 * wins; with an empty array or a null string, the previous value stays.
 */
private fun ElabOpenJS()
{
    val obj = GlobalData.sOpenJS?.let { JSONObject(it) }
    val jsonArray = obj?.getJSONArray("Open")

    if (jsonArray != null) {
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            GlobalData.sSerieAOpen = jsonObject.getString("SerieA")


        }
    }
}
@Composable
private fun PrintMatches(innerPadding: PaddingValues) {
    // The list has a fixed height of 500dp, which keeps the confirm button below it on screen; the
    // button's click handler is empty.
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier, verticalArrangement = Arrangement.Top) {

        AdvanceLazyColumnShower(MatchList(), modifier = Modifier
            .padding(innerPadding)
            .height(500.dp) )

        Button(onClick = { }) {
            Text(stringResource(R.string.CONFERMAESITI))

        }
    }
}
@Composable
fun AdvanceLazyColumnShowerMatch(MatchList:List<ItemsViewModelSerieA>, modifier: Modifier) {         //Lista Scelta
    LazyColumn(modifier=modifier, contentPadding = PaddingValues(8.dp, 8.dp)) {
        itemsIndexed(MatchList) { index, item ->
            MatchCardMatch(item.sHomeTeam, item.sAwayTeam, modifier = Modifier.padding(4.dp))



        }
    }
}

@Composable
fun MatchCardMatch(HomeTeam: String?, AwayTeam: String?, modifier: Modifier) {
    Card( // outer composable
        modifier = modifier, // modifier will define the properties of this card
    ) {
        Row( // inner composable
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Absolute.Center,
            content = {

                Text(modifier = modifier.weight(5f), text = "$HomeTeam", textAlign = TextAlign.End)
                Text(modifier = modifier.weight(1f), text = " - ", textAlign = TextAlign.Center)
                Text(modifier = modifier.weight(5f), text = "$AwayTeam", textAlign = TextAlign.Start)


            }


        )
    }
}

@Preview
@Composable
fun GreetingPreview3Match() {
    BetterSoccerGameTheme {

    }
}
/**
 * Returns the shared GlobalData.data list itself, so a later ElabMatchesJS clear and rebuild shows
 * through to whoever holds the result. The arrays and items built in the loop do not change what
 * is returned.
 */
fun MatchListMatch(): List<ItemsViewModelSerieA> {

    val HomeTeam = Array(40) { "" }
    val AwayTeam = Array(40) { "" }

    for(i in GlobalData.data.indices) {

        HomeTeam[i] = "${GlobalData.data[i].sHomeTeam}"
        AwayTeam[i] = "${GlobalData.data[i].sAwayTeam}"
        ItemsViewModelSerieA(HomeTeam[i], AwayTeam[i], "Hu")

    }
    return GlobalData.data
}
/**
 * Returns the same two fixed sample rows whatever GlobalData.data holds.
 */
fun MatchListTestMatch(): List<ItemsViewModelSerieA> {

    val HomeTeam = Array(40) { "" }
    val AwayTeam = Array(40) { "" }

    for(i in GlobalData.data.indices) {

        HomeTeam[i] = "${GlobalData.data[i].sHomeTeam}"
        AwayTeam[i] = "${GlobalData.data[i].sAwayTeam}"
        ItemsViewModelSerieA(HomeTeam[i], AwayTeam[i], "Hu")

    }

            return listOf(
        ItemsViewModelSerieA("Aaaaa", "Bbbbbbbb", "Hu"),
        ItemsViewModelSerieA("Cccccccc", "Dddd", "Hu"),
                )
            }
/**
 * Seeds asEsiti before the downloads: it splits the stored sEsiti when present, or else uses
 * twenty zero entries plus a trailing empty one. PrintBet may replace this once the round is
 * known.
 */
private fun ReadBet()
{
    val string = java.lang.StringBuilder()
    if (GlobalData.sEsiti == null) {
        for (i in 0..19) {
            string.append("0,")
        }
        GlobalData.asEsiti = string.split(",").toTypedArray()
    }else
    {
        GlobalData.asEsiti= GlobalData.sEsiti.split(",").toTypedArray()  //esiti = bet
    }
}

/**
 * It only suspends for two seconds and reads or writes no state.
 */
suspend fun fetchDataFromNetworkMatch() {
    // Simulate a network call
    kotlinx.coroutines.delay(2000) // Delay for 2 seconds
}

private fun getMatches() {
    // The league is fixed here, so the request is always the base URL followed by
    // "matches.php?Campionato=SerieA"; that value is also left in GlobalData.sLeague.
    GlobalData.sLeague="SerieA"
    val sUrl = GlobalData.sProjectUrl+"matches.php?Campionato=" + GlobalData.sLeague
    val url = URL(sUrl)
    // readText blocks until the whole body arrives and throws an IOException when the request
    // fails; the caller's catch keeps the spinner up in that case.
    GlobalData.sMatchesJS = url.readText()
}


private fun CheckOpen() {
    val sUrl = GlobalData.sProjectUrl+"open.php"
    val url = URL(sUrl)
    GlobalData.sOpenJS = url.readText()
}
private fun getGiornata() {
    val sUrl = GlobalData.sProjectUrl+"giornata.php"
    val url = URL(sUrl)
    // The raw response text is stored as is; PrintBet compares it to sGiornataMem exactly, so any
    // difference, such as whitespace in the reply, counts as a new round.
    GlobalData.sGiornata = url.readText()
}
