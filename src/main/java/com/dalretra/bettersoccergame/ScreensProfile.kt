/*
 * Builds the Compose screens of the profile navigation host and the plain helpers behind its
 * match-betting list. Most screens wrap a content composable in a Scaffold whose top bar shows a
 * back arrow only when it can pop the back stack. Match data takes this path: loadScreensProfile
 * fetches the round, the matches and the open flags over HTTP into GlobalData strings.
 * ElabMatchesJS turns the match JSON into GlobalData.data, pairing each match with an outcome slot
 * in GlobalData.asEsiti. MatchCard2 edits those slots, and SaveEsiti2 writes them with the round
 * to SharedPreferences. Login, register and recovery forms send their requests on an IO coroutine
 * and post the reply text back on Main.
 */
package com.dalretra.bettersoccergame

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Intent
import androidx.compose.material3.TextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Profile landing screen at the root, so it has no back arrow; its only action pushes the "search"
 * route.
 */
@Composable
fun HomeScreenProfile(
    navController: NavHostController
) {
    val context = LocalContext.current
    Scaffold(
        topBar = {
            NavTopBar(title = "Home", canNavigateBack = false)
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text("Profile")
            Text("You don't have any friend")
            Button(
                onClick = { navController.navigate("search") }
            ) {
                Text("Search Friend")
            }
        }
    }
}

/**
 * Root screen that puts the league chooser from Home under the NavTopBarSosp bar.
 */
@Composable
fun HomeScreenSosp2(
    navController: NavHostController
) {
    val context = LocalContext.current
    Scaffold(
        topBar = {
            NavTopBarSosp(title = "Home", canNavigateBack = false)
        },
    ) {innerPadding  ->
        Home(innerPadding)
    }
}

/**
 * Root-level match list screen; it shows the same PrintMatches content as the Cups, Favorite and
 * Rank screens.
 */
@Composable
fun MatchesScreen2(
    navController: NavHostController
) {
    Scaffold(
        topBar = {
            NavTopBar(title = "Matches", canNavigateBack = false)
        },
    ) {innerPadding  ->
        PrintMatches(innerPadding)
    }
}

/**
 * Cups, Favorite and Rank differ only in their title: each shows PrintMatches, and its back arrow
 * pops the back stack.
 */
@Composable
fun CupsScreen2(
    navController: NavHostController
) {
    Scaffold(
        topBar = {
            NavTopBar(
                title = "Cups",
                canNavigateBack = true,
                navigateUp = { navController.popBackStack() },
            )
        },
    ) {innerPadding  ->
        PrintMatches(innerPadding)
    }
}

@Composable
fun FavoriteScreen2(
    navController: NavHostController
) {
    Scaffold(
        topBar = {
            NavTopBar(
                title = "Favorite",
                canNavigateBack = true,
                navigateUp = { navController.popBackStack() },
            )
        },
    ) {innerPadding  ->
        PrintMatches(innerPadding)
    }
}

@Composable
fun RankScreen2(
    navController: NavHostController
) {
    Scaffold(
        topBar = {
            NavTopBar(
                title = "Rank",
                canNavigateBack = true,
                navigateUp = { navController.popBackStack() },
            )
        },
    ) {innerPadding  ->
        PrintMatches(innerPadding)
    }
}



/**
 * Seeds the outcome slots when nothing is saved yet, with one "0" per match of a 20-match round.
 */
private fun ReadBet() {
    val sValues = StringBuilder()
    if (GlobalData.sEsiti==null) {
        // Twenty "0," pieces give "0,0,…,0,"; Kotlin's split keeps the trailing empty piece, so
        // the array holds 20 "0" entries and then one empty string, 21 in all.
        for (i in 0..19) {
            sValues.append("0,")
        }
        GlobalData.asEsiti = sValues.split(",").toTypedArray()
    } else {
        // The saved string has the "a,b,…," shape that SaveEsiti2 writes, so it splits back into
        // one entry per saved slot plus a trailing empty entry.
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    }
}


/**
 * Reads the current round from giornata.php as raw UTF-8 text. URL.readBytes blocks, so this must
 * run off the main thread, and nothing here catches an IOException, so it reaches the caller.
 */
private fun getGiornata() {
    var sUrl: String
    var sResponse: String
    sUrl = GlobalData.sProjectUrl + "giornata.php"
    val url = URL(sUrl)
    url.readBytes().also { sResponse = it.toString(Charsets.UTF_8) }
    GlobalData.sGiornata = sResponse
}
/**
 * Fetches the round's matches as a JSON string for ElabMatchesJS to parse.
 */
private fun getMatches() {
    var sUrl: String
    var sResponse: String
    // The league is overwritten before the query is built, so every request asks for SerieA
    // whatever league was set before.
    GlobalData.sLeague = "SerieA"
    sUrl = GlobalData.sProjectUrl + "matches.php?Campionato=" + GlobalData.sLeague
    val url = URL(sUrl)
    url.readBytes().also {
        // Convert bytes to String using UTF-8 charset
        sResponse = it.toString(Charsets.UTF_8)
    }
    GlobalData.sMatchesJS = sResponse
}
/**
 * Fetches the open flags as JSON into sOpenJS; ElabOpenJS reads it from there. It blocks and lets
 * exceptions through, like getGiornata.
 */
private fun CheckOpen() {
    var sUrl: String
    var sResponse: String
    sUrl = GlobalData.sProjectUrl + "open.php"
    val url = URL(sUrl)
    url.readBytes().also {
        sResponse = it.toString(Charsets.UTF_8)
    }
    GlobalData.sOpenJS = sResponse
}



/**
 * Keeps the saved outcomes only when the stored round sGiornataMem equals the round just fetched.
 * Otherwise the slots are reset to zeros, so picks from an earlier round never show against a new
 * one.
 */
private fun PrintBet() {
    val sValues = StringBuilder()
    if (GlobalData.sGiornataMem == GlobalData.sGiornata) {
        GlobalData.asEsiti = GlobalData.sEsiti.split(",").toTypedArray()
    } else {
        for (i in 0..19) {
            sValues.append("0,")
        }
        GlobalData.asEsiti = sValues.split(",").toTypedArray()
    }
}



/**
 * Expects a body like {"Matches":[{"SC":home,"SF":away},…]}. A missing key makes org.json throw a
 * JSONException, and a null sMatchesJS leaves data empty.
 */
private fun ElabMatchesJS() {
    val jsonObj = GlobalData.sMatchesJS?.let { JSONObject(it) }
    var jsonArray : JSONArray? = null
    if(jsonObj != null){
        jsonArray = jsonObj.getJSONArray("Matches")
    }
    // The list is cleared first, so parsing the same response twice does not append each match a
    // second time.
    GlobalData.data.clear()
    if(jsonArray != null) {
        for (i in 0 until jsonArray.length()) {
            val rec = jsonArray.getJSONObject(i)
            // These GlobalData fields are overwritten on each pass, so afterwards they hold the
            // last match's teams.
            GlobalData.sHomeTeam = rec.getString("SC")
            GlobalData.sAwayTeam = rec.getString("SF")
            GlobalData.data.add(
                ItemsViewModelSerieA(
                    GlobalData.sHomeTeam,
                    GlobalData.sAwayTeam,
                    GlobalData.asEsiti?.get(i) ?: "0",
                )
            )
        }
    }
}

/**
 * Expects {"Open":[{"SerieA":…},…]}. Each record overwrites sSerieAOpen, so the last record's
 * value wins, and an empty array leaves the earlier value in place.
 */
private fun ElabOpenJS() {
    val jsonObj = GlobalData.sOpenJS?.let { JSONObject(it) }
    var jsonArray : JSONArray? = null
    if(jsonObj != null){
        jsonArray = jsonObj.getJSONArray("Open")
    }
    if(jsonArray != null) {
        for (i in 0 until jsonArray.length()) {
            val rec = jsonArray.getJSONObject(i)
            GlobalData.sSerieAOpen = rec.getString("SerieA")
        }
    }
}


/**
 * Lays out the match list at a fixed 550dp height with the save button below it; the scaffold
 * padding goes on the list, not on the column.
 */
@Composable
private fun PrintMatches(innerPadding: PaddingValues) {
    Column(modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        AdvanceLazyColumnShower(
            MatchList(),
            modifier = Modifier
                .padding(innerPadding)
                .height(550.dp)
        )
        Button(onClick = { }) {
            Text(text = "Salva")
        }
    }
}


/**
 * Passes each row's index on as the card's slot, so card i reads and writes the same asEsiti entry
 * that ElabMatchesJS gave match i.
 */
@Composable
fun AdvanceLazyColumnShower2(MatchList: List<ItemsViewModelSerieA>, modifier: Modifier) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            horizontal = 8.dp,
            vertical = 1.dp
        )
    ) {
        itemsIndexed(MatchList) { index, item ->
            MatchCard2(
                item.sHomeTeam,
                item.sAwayTeam,
                Modifier.padding(8.dp),
                index
            )
        }
    }
}


// Card showing a match with its 1 / X / 2 bet buttons
@Composable
fun MatchCard2(
    HomeTeam: String?,
    AwayTeam: String?,
    modifier: Modifier,
    i: Int
) {
    // The 6:1:6 weights centre the " - " between the team names, and each of the three bet buttons
    // then takes a weight of 4 in the same row.
    Card(
        modifier = modifier
    ) {
        Column( horizontalAlignment = Alignment.CenterHorizontally ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(1.dp),
                horizontalArrangement = Arrangement.Absolute.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(HomeTeam.toString(), modifier = Modifier.weight(6f), textAlign = TextAlign.End)
                Text(" - ", modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                Text(AwayTeam.toString(), modifier = Modifier.weight(6f), textAlign = TextAlign.Start)

                // remember keeps the pick across recompositions of this card; " " means no button
                // is highlighted.
                val sEsito = remember { mutableStateOf(" ") }
                // Re-syncs from the global slot on every composition. Only "1", "X" or "2" change
                // the state, so "0" or an empty slot leaves the current value. For example,
                // asEsiti[3] = "X" turns card 3's X button yellow.
                if (GlobalData.asEsiti?.get(i) == "1") {
                    sEsito.value = "1"
                } else if (GlobalData.asEsiti?.get(i) == "X") {
                    sEsito.value = "X"
                } else if (GlobalData.asEsiti?.get(i) == "2") {
                    sEsito.value = "2"
                }
                // Each button toggles. Tapping the highlighted one clears the pick to "0", and
                // tapping another replaces it, so at most one of 1/X/2 is yellow per card. The
                // local state and the global slot are written together, and the !! requires
                // asEsiti to be set before any tap.
                Button(
                    onClick = {
                        if (sEsito.value == "1") {
                            sEsito.value = "0"
                            GlobalData.asEsiti!![i] = "0"
                        } else {
                            sEsito.value = "1"
                            GlobalData.asEsiti!![i] = "1"
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = if (sEsito.value == "1") {Color.Yellow} else {Color.Gray}),
                    modifier = Modifier.weight(4f),
                ) {
                    Text("1")
                }
                Button(
                    onClick = {
                        if (sEsito.value == "X") {
                            sEsito.value = "0"
                            GlobalData.asEsiti!![i] = "0"
                        } else {
                            sEsito.value = "X"
                            GlobalData.asEsiti!![i] = "X"
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = if (sEsito.value == "X") {Color.Yellow} else {Color.Gray}),
                    modifier = Modifier.weight(4f),
                ) {
                    Text("X")
                }
                Button(
                    onClick = {
                        if (sEsito.value == "2") {
                            sEsito.value = "0"
                            GlobalData.asEsiti!![i] = "0"
                        } else {
                            sEsito.value = "2"
                            GlobalData.asEsiti!![i] = "2"
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = if (sEsito.value == "2") {Color.Yellow} else {Color.Gray}),
                    modifier = Modifier.weight(4f),
                ) {
                    Text("2")
                }
            }
        }
    }
}

/**
 * Joins every slot with a trailing comma, with null entries written as "0". For example,
 * ["1","X","0"] becomes "1,X,0,". A null asEsiti gives an empty string.
 */
fun SaveEsiti2(context: Context) {

    val builder = StringBuilder()

    val sharedPreferences: SharedPreferences = context.getSharedPreferences("MyPref", MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    for (i in 0 until (GlobalData.asEsiti?.size ?: 0)) {
        builder.append(GlobalData.asEsiti?.get(i)?:"0")
        builder.append(",")
    }
    GlobalData.sEsiti = builder.toString()
    // The round is stored beside the picks under the "MyPref" file, so a later load can tell
    // whether the picks belong to the current round; apply writes the file asynchronously.
    editor.putString("sEsiti", GlobalData.sEsiti)
    editor.putString("sGiornata", GlobalData.sGiornata)
    editor.apply()
}

/**
 * Standalone toggle button that turns blue while on and gray while off.
 */
@Composable
fun ButtonColor2() {
    // Stato per tenere traccia di quale pulsante è stato cliccato
    val isClicked = remember { mutableStateOf(false) }

    Button(
        onClick = { isClicked.value = !isClicked.value }, // Inverte lo stato quando viene cliccato
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isClicked.value) Color.Blue else Color.Gray
        )
    ) {
        Text("Click me")
    }
}


/**
 * Returns GlobalData.data itself rather than a copy, so callers see exactly what ElabMatchesJS
 * filled.
 */
fun MatchList2() : List<ItemsViewModelSerieA> {
    val sTeamHomeMatches = Array(40) { "" }
    val sTeamAwayMatches = Array(40) { "" }
    // The local arrays have 40 slots, so data may hold at most 40 matches; a 41st would index past
    // them and throw.
    for (i in 0..GlobalData.data.size-1)  {
        sTeamHomeMatches[i] = GlobalData.data[i].sHomeTeam.toString()
        sTeamAwayMatches[i] = GlobalData.data[i].sAwayTeam.toString()
        ItemsViewModelSerieA( sTeamHomeMatches[i], sTeamAwayMatches[i], "Hu")
    }
    return(GlobalData.data)
}

/**
 * Returns a fixed pair of placeholder matches whatever GlobalData.data holds.
 */
fun MatchListTest2() : List<ItemsViewModelSerieA> {
    val sTeamHomeMatches = Array(40) { "" }
    val sTeamAwayMatches = Array(40) { "" }
    for (i in 0..GlobalData.data.size-1)  {
        sTeamHomeMatches[i] = GlobalData.data[i].sHomeTeam.toString()
        sTeamAwayMatches[i] = GlobalData.data[i].sAwayTeam.toString()
        ItemsViewModelSerieA( sTeamHomeMatches[i], sTeamAwayMatches[i], "Hu")
    }

    return listOf(
        ItemsViewModelSerieA("Aaaaa", "Bbbbbbbb", "Hu"),
        ItemsViewModelSerieA("Cccccccc", "Dddd", "Hu"),
    )
}

/**
 * Suspends rather than blocks, so the calling coroutine's thread is free during the wait.
 */
suspend fun fetchDataFromNetwork2() {
    // Simula un'operazione di rete
    delay(2000) // Simuliamo un ritardo di 2 secondi
}

/**
 * Shows the login form under a "Menù" title with a back arrow.
 */
@Composable
fun MenuScreen2(
    navController: NavHostController
) {
    Scaffold(
        topBar = {
            NavTopBar(
                title = "Menù",
                canNavigateBack = true,
                navigateUp = { navController.popBackStack() },
            )
        },
    ) {innerPadding  ->
        LoginUI(innerPadding)
    }
}

/**
 * Root cart screen; it takes no controller because nothing on it navigates.
 */
@Composable
fun CartScreen2() {
    Scaffold(
        topBar = {
            NavTopBar(title = "Cart", canNavigateBack = false)
        },
    ) { innerPadding ->
            CartUI(innerPadding)
    }
}

/**
 * The "Search" route shows the registration form, not a search field.
 */
@Composable
fun SearchScreen2(
    navController: NavHostController
) {
    Scaffold(
        topBar = {
            NavTopBar(
                title = "Search",
                canNavigateBack = true,
                navigateUp = { navController.popBackStack() },
            )
        },
    ) {innerPadding  ->
        RegisterUI(innerPadding)
    }
}

/**
 * Friends root screen; like the profile landing screen, its only action pushes "search".
 */
@Composable
fun FriendsScreen2( navController: NavHostController) {
    Scaffold(
        topBar = {
            NavTopBar(title = "Friends", canNavigateBack = false)
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                "You don't have any friend"
            )
            Button(onClick = { navController.navigate("search") }) {
                Text("Search Friends")
            }
        }
    }
}

/**
 * MyPageUI takes no padding and fills the screen with its text centred.
 */
@Composable
fun ProfileScreen2() {
    Scaffold(
        topBar = {
            NavTopBar(title = "Profile", canNavigateBack = false)
        },
    ) { innerPadding ->
        MyPageUI()
    }
}

/**
 * Login route: the login form under a back-arrow top bar.
 */
@Composable
fun LoginScreenO(navController: NavHostController
) {
    val context = LocalContext.current
    Scaffold(
        topBar = {
            NavTopBar(
                title = "Login",
                canNavigateBack = true,
                navigateUp = { navController.popBackStack() },
            )
        },
    ) {innerPadding  ->
            LoginUI(innerPadding)
    }
}

/**
 * Register route: the registration form under a back-arrow top bar.
 */
@Composable
fun RegisterScreenO(navController: NavHostController
) {
    val context = LocalContext.current
    Scaffold(
        topBar = {
            NavTopBar(
                title = "Register",
                canNavigateBack = true,
                navigateUp = { navController.popBackStack() },
            )
        },
    ) {innerPadding  ->
        RegisterUI(innerPadding)
    }
}

/**
 * Recovery route. The controller is passed down because a successful send navigates on to "code".
 */
@Composable
fun RecoveryScreenO(navController: NavHostController
) {
    val context = LocalContext.current
    Scaffold(
        topBar = {
            NavTopBar(
                title = "Recovery",
                canNavigateBack = true,
                navigateUp = { navController.popBackStack() },
            )
        },
    ) {innerPadding  ->
        RecoveryUI(innerPadding, navController)
    }
}


/**
 * Two TopAppBar branches keep the navigation icon out of root screens, so the no-op default
 * navigateUp is never shown there.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavTopBar2(
    modifier: Modifier = Modifier,
    title: String,
    canNavigateBack: Boolean,
    navigateUp: () -> Unit = {},
    actions: @Composable () -> Unit = {},
) {
    if (canNavigateBack) {
        TopAppBar(
            title = { Text(title) },
            modifier = modifier,
            navigationIcon = {
                IconButton(onClick = navigateUp) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            },
            actions = { actions() }
        )
    } else {
        TopAppBar(
            title = { Text(title) },
            modifier = modifier,
            actions = { actions() },
        )
    }
}

/**
 * Order matters. ReadBet seeds asEsiti before any card can read it, then the three blocking
 * fetches run in turn, so the caller must use a background dispatcher. If a fetch throws, the flag
 * is never cleared and isLoading stays true. This fills the raw JSON strings but parses none of
 * them.
 */
suspend fun loadScreensProfile(isLoading: MutableState<Boolean>){
    // Perform your data fetching or any other necessary work here
    ReadBet()
    getGiornata()
    getMatches()
    CheckOpen()
    // Update the UI on the main thread
    withContext(Dispatchers.Main) {
        isLoading.value = false
    }
}

// The start of the profile host: a button for each league, opening its Activity.
@Composable
fun Home(innerPadding: PaddingValues) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().padding(innerPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Each button starts a separate Activity through an explicit Intent on the composable's
        // context, leaving this navigation host behind it.
        Button(onClick = { context.startActivity(Intent(context, MainActivity::class.java)) }, content = ComposableSingletonsHomeO.serieA)
        Button(onClick = { context.startActivity(Intent(context, PremierActivity::class.java)) }, content = ComposableSingletonsHomeO.premier)
    }
}

@Composable
fun LoginUI(innerPadding: PaddingValues) {
    // A new StoreManager is built on every recomposition from the current context.
    val manager = StoreManager(LocalContext.current)
    var userName by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize().padding(innerPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        TextField(value = userName, onValueChange = { userName = it }, placeholder = { Text("User Name") })
        TextField(value = password, onValueChange = { password = it }, placeholder = { Text("Password") })
        Button(onClick = {
            CoroutineScope(Dispatchers.IO).launch {
                val sLogin = try { Login(userName, password) } catch (e: IOException) { "Error Data Connection" }
                // A reply starting with "OK" means success, and the rest is the user id; for
                // example, "OK42" saves id "42".
                if (sLogin.startsWith("OK")) saveUser(manager, userName, password, sLogin.substring(2))
                // On success the red line shows the user name, otherwise the server's text or the
                // connection error. The write is moved to Main.
                withContext(Dispatchers.Main) { message = if (sLogin.startsWith("OK")) userName else sLogin }
            }
        }, content = profileOLogInContent)
        Text(message, color = Color.Red)
    }
}

@Composable
fun RegisterUI(innerPadding: PaddingValues) {
    val manager = StoreManager(LocalContext.current)
    var mail by remember { mutableStateOf("") }
    var userName by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize().padding(innerPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        TextField(value = mail, onValueChange = { mail = it }, placeholder = { Text("e-Mail") })
        TextField(value = userName, onValueChange = { userName = it }, placeholder = { Text("User Name") })
        TextField(value = password, onValueChange = { password = it }, placeholder = { Text("Password") })
        Button(onClick = {
            CoroutineScope(Dispatchers.IO).launch {
                // Same reply rule as login: an "OK" prefix followed by the id, with an IOException
                // shown as a connection error.
                val sRegister = try { Register(mail, userName, password) } catch (e: IOException) { "Error Data Connection" }
                if (sRegister.startsWith("OK")) saveUser(manager, userName, password, sRegister.substring(2))
                withContext(Dispatchers.Main) { message = if (sRegister.startsWith("OK")) userName else sRegister }
            }
        }, content = profileORegisterContent)
        Text(message, color = Color.Red)
    }
}

// Takes the e-mail, has the server send a code to it and opens "code", which checks the code for lsMail.
@Composable
fun RecoveryUI(innerPadding: PaddingValues, navController: NavHostController) {
    var mail by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize().padding(innerPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        TextField(value = mail, onValueChange = { mail = it }, placeholder = { Text("e-Mail") })
        Button(onClick = {
            CoroutineScope(Dispatchers.IO).launch {
                val sSend = try { SendCode(mail) } catch (e: IOException) { "Error Data Connection" }
                withContext(Dispatchers.Main) {
                    // Unlike login and register, success here needs the reply to be exactly "OK",
                    // not just to start with it.
                    if (sSend == "OK") {
                        // lsMail is set before navigating so the "code" screen has the address
                        // whose code it checks.
                        lsMail = mail
                        navController.navigate("code")
                    } else message = sSend
                }
            }
        }, content = ComposableSingletonsRecovery.sendCode)
        Text(message, color = Color.Red)
    }
}

/**
 * Cart content is only a centred label.
 */
@Composable
fun CartUI(innerPadding: PaddingValues) {
    Column(
        modifier = Modifier.fillMaxSize().padding(innerPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text("Cart")
    }
}

// The stored user's page
@Composable
fun MyPageUI() {
    val manager = StoreManager(LocalContext.current)
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(manager.getUserName)
    }
}

// Stores the logged user as Login.kt's ChangeTextL does.
private suspend fun saveUser(manager: StoreManager, userName: String, password: String, id: String) {
    // GlobalData and the StoreManager get the same id, name and password; the password is kept as
    // the plain text typed into the form.
    GlobalData.sID = id
    GlobalData.sUserName = userName
    GlobalData.sPassword = password
    manager.saveUserName(userName)
    manager.savePassword(password)
    manager.saveID(id)
}

