package com.dalretra.bettersoccergame

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads run one after another, and if any throws, isLoading stays true.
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
