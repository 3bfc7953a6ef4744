/*
 * Keeps app-wide state in a companion object: constant key strings, string arrays prefilled with
 * "0", shared lists, and nullable or lateinit strings. Any code can read and overwrite these
 * fields directly, so every caller sees the same values. The lateinit strings must be assigned
 * before their first read.
 */
package com.dalretra.bettersoccergame

import java.util.ArrayList

class GlobalData {

    companion object {
        /**
         * Being const, this value is inlined into every reader at compile time, so changing it
         * means recompiling those callers.
         */
        const val MY_PREFERENCES = "MyPref"

        /**
         * Each of these keys has a value identical to its constant's name.
         */
        const val CHAMPIONSOPEN = "CHAMPIONSOPEN"
        const val LIGAOPEN = "LIGAOPEN"
        const val PREMIEROPEN = "PREMIEROPEN"
        const val SERIEAOPEN: String = "SERIEAOPEN"
        const val EUROPEOPEN = "EUROPEOPEN"
        const val LIGUEOPEN = "LIGUEOPEN"
        const val BUNDESLIGAOPEN = "BUNDESLIGAOPEN"

        const val LEAGUE: String = "League"
        const val FAVORITE: String = "sFavorite"
        const val SANSSER: String = "sAnsSer"
        const val SESITI: String = "sEsiti"
        const val SGIORNATA: String = "sGiornata"
        const val SID: String = "sId"
        const val SUSER: String = "sUser"
        const val SPW: String = "sPw"


        /**
         * Seven rows of forty cells, each starting as "0"; as a var, the whole grid can be
         * replaced, not just its cells.
         */
        var gasEsiti = Array(7) { Array(40) { "0" } }
        /**
         * Twenty entries each, all "0" at first; the length is fixed, so index 20 or above throws
         * ArrayIndexOutOfBoundsException.
         */
        var asEsiti = arrayOf("0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0")
        var asBet = arrayOf("0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0","0")
        /**
         * These stay null until some caller assigns them, so readers must check for null.
         */
        var sAwayTeam5: Array<String>? = null
        var sHomeTeam5: Array<String>? = null
        /**
         * As val, these lists can't be swapped for other objects, but their contents stay mutable
         * and shared by every user of the companion.
         */
        val data = ArrayList<ItemsViewModelSerieA>()
        val dataRank = ArrayList<IVMRank>()

        var as2Esiti: String? = null
        /**
         * Reading any of these three before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sEsiti: String
        lateinit var sLeague: String
        lateinit var sGiornataMem: String

         var sRankJS: String? = null
         var sMatchesJS: String? = null
         var sBetJS: String? = null
         var sOpenJS: String? = null
        var sHomeTeam: String? = null
        var sAwayTeam: String? = null
        var sScore: String? = null
        var sGiornata: String? = null
        var sStart: String = "Start"
        var sGiornataGiocata: String? = null
        var sGiornataBet: String? = null
        var sUserName: String? = null
        var sPassword: String? = null
        var sSpyUserName: String? = null
        var sMail: String? = null
        var sRequest: String? = null
        /**
         * Ends with a slash, so file names are appended directly. The system property
         * "sProjectUrl" points it at another server (the stand-in in stubs/).
         */
        val sProjectUrl: String = System.getProperty("sProjectUrl", "http://bettersoccer.example/Projects/BetterSoccerGame/Utilities/")
        var sRankUserName: String? = null
        var sSerieAOpen: String? = null
        var Counter: Int = 0
        var Test: String = "1"
        var sID: String? = null
        var sX: String = ""
    }
}
