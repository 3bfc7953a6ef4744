/*
 * Saves a token, joins the outcome entries into one string, stores that string in GlobalData and
 * the store, and then opens the matches screen.
 */
package com.dalretra.bettersoccergame

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveAndOpenMatches(private val store: UserStoreO, private val navController: NavHostController) {
                suspend operator fun invoke(scope: CoroutineScope) {
                    store.saveToken("X")
                    val sb: StringBuilder = StringBuilder()
                    // A null asEsiti gives length 0, so nothing is appended.
                    val nLen = GlobalData.asEsiti?.size ?: 0
                    for (i in 0..< nLen) {
                        // Each entry is followed by a comma, and null entries become "0", so
                        // entries 1 and null give "1,0,".
                        sb.append(GlobalData.asEsiti?.get(i) ?: "0")
                        sb.append(",")
                    }
                    GlobalData.sEsiti = sb.toString()
                    store.saveEsiti(GlobalData.sEsiti)


                    // navigate is called on the main dispatcher because the suspend call may
                    // resume on another thread.
                    withContext(Dispatchers.Main) {
                        navController.navigate("matches")
                    }
                }
            }
