/*
 * Saves a token, joins GlobalData.asEsiti into a comma-separated string kept in both
 * GlobalData.sEsiti and the store, then navigates home.
 */
package com.dalretra.bettersoccergame

import androidx.navigation.NavHostController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveEsitiAndNavigateHome(store: UserStoreO, navController: NavHostController) {
    store.saveToken("X")
    val arrBufStr = StringBuilder()
    for (i in 0 until (GlobalData.asEsiti?.size ?: 0)) {
        // Null entries become "0" and every entry gets a trailing comma, so [1, null] gives
        // "1,0,"; a null array gives an empty string.
        arrBufStr.append(
            if (GlobalData.asEsiti?.get(i) != null) GlobalData.asEsiti?.get(i).toString() else "0"
        ).append(",")
    }
    GlobalData.sEsiti = arrBufStr.toString()
    store.saveEsiti(GlobalData.sEsiti)
    // Navigation runs on the main dispatcher.
    withContext(Dispatchers.Main) {
        navController.navigate("home")
    }
}
