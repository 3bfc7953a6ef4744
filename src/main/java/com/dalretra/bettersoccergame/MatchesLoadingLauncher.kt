package com.dalretra.bettersoccergame

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MatchesLoadingLauncher(private val isLoading: MutableState<Boolean>) {
                suspend operator fun invoke(scope: CoroutineScope) {
                    // Runs on a new Default-dispatcher scope, so invoke returns before this work
                    // finishes.
                    CoroutineScope(Dispatchers.Default).launch {

                        ReadBet()
                        // read only for the getters' side effects
                        giornata
                        matches

                        CheckOpen()

                        // isLoading turns false on Main only after ReadBet, both reads and
                        // CheckOpen complete.
                        withContext(Dispatchers.Main) {
                            isLoading.value = false
                        }

                    }
                }
            }
