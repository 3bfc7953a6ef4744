/*
 * When Serie A betting is open, stores the outcomes as a comma-separated string with the current
 * round, places a Bet if a user name is set, and navigates home.
 */
package com.dalretra.bettersoccergame

import androidx.navigation.NavHostController

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun saveBetsAndNavigate(store: StoreManager, navController: NavHostController) {
    if (GlobalData.sSerieAOpen == "1") {
        /* build esiti string from Array*/

        val builder = StringBuilder()

        for (i in 0 until (GlobalData.asEsiti?.size ?: 0)) {
            // Null entries become "0" and each value gets a trailing comma, so [1, null] gives
            // "1,0,".
            builder.append(GlobalData.asEsiti?.get(i) ?: "0")
            builder.append(",")
        }
        GlobalData.sEsiti = builder.toString()
        GlobalData.sGiornataBet = GlobalData.sGiornata

        val sGiornata = GlobalData.sGiornataBet ?: "0"
        val sEsiti = GlobalData.sEsiti

        store.saveEsiti(sEsiti)
        store.saveGiornataBet(sGiornata)
        if (GlobalData.sUserName != null && GlobalData.sUserName!="")
            Bet()

        withContext(Dispatchers.Main) {
            navController.navigate("home")
        }
    }
}
