/*
 * Data holder pairing a home team and away team with a results string.
 */
package com.dalretra.bettersoccergame

data class ItemsViewModelSerieA(var sHomeTeam: String?, var sAwayTeam: String?, var asEsiti: String?) {

}
