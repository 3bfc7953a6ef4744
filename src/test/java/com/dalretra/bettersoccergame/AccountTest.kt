package com.dalretra.bettersoccergame

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.net.URLEncoder

/** MainActivity: login, registration, password recovery, ask, cups. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun freshInstall() = clearStore()

    @After
    fun closeActivities() = closeLaunched()

    @get:Rule
    val rule = createComposeRule()

    private val store get() = StoreManager(ApplicationProvider.getApplicationContext())

    private fun type(vararg values: String) =
        values.forEachIndexed { i, v -> rule.onAllNodes(hasSetTextAction())[i].performTextReplacement(v) }

    private fun click(text: String) {
        rule.onAllNodesWithText(text).let { it[it.fetchSemanticsNodes().size - 1].performClick() }
        rule.settle()
    }

    private fun shows(text: String) = rule.onNodeWithText(text).assertExists()

    private fun toLogin() {
        launchOnline(MainActivity::class.java)
        rule.settle()
        click("Profile")
    }

    private fun newUser(): Triple<String, String, String> {
        val name = "user" + System.nanoTime() % 1000000
        val e = { s: String -> URLEncoder.encode(s, "UTF-8") }
        URL(GlobalData.sProjectUrl + "register.php?Mail=${e("$name@example.it")}&UserName=$name&Password=pw$name").readText()
        return Triple("$name@example.it", name, "pw$name")
    }

    @Test
    fun loginShowsFieldAndServerMessagesAndStoresTheUserOnSuccess() {
        val (_, name, password) = newUser()
        toLogin()
        type("x", "")
        type("", "")
        click("Login")
        shows("Insert User Name and Password")
        type(name, "")
        click("Login")
        shows("Insert Password")
        type(name, "wrong")
        click("Login")
        shows("Password error")
        type("nobody$name", "wrong")
        click("Login")
        shows("This User Name is not registered")
        assertEquals("", store.getUserName)

        type(name, password)
        click("Login")
        assertEquals(name, store.getUserName)
        assertTrue(store.getID.isNotEmpty())
        shows("Submit Bet")
    }

    @Test
    fun registrationChecksTheFieldsAndTheServerAndStoresTheNewUser() {
        val (usedMail, usedName, _) = newUser()
        toLogin()
        click("Register")
        type("x", "x", "x")
        type("", "", "")
        click("Register Free!")
        shows("Insert e-Mail, User Name and Password")
        type("new.example.it", "newbie", "secret")
        click("Register Free!")
        shows("Invalid e-Mail format")
        type("new@example.it", "ab", "secret")
        click("Register Free!")
        shows("Insert an User Name with almost 3 characters")
        type(usedMail, "other$usedName", "secret")
        click("Register Free!")
        shows("e-Mail already used")
        type("other$usedMail", usedName, "secret")
        click("Register Free!")
        shows("User Name already used")
        assertEquals("", store.getUserName)

        type("new$usedMail", "new$usedName", "secret")
        click("Register Free!")
        assertEquals("new$usedName", store.getUserName)
        assertTrue(Login("new$usedName", "secret").startsWith("OK"))
        shows("Submit Bet")
    }

    @Test
    fun recoverySendsACodeChecksItAndSetsTheNewPassword() {
        val (mail, name, _) = newUser()
        toLogin()
        click("Retrieve Password")
        type(mail)
        click("Send code")
        type("00000")
        click("Check Code")
        shows("Code incorrect")
        type(StandIn.server.codeFor(mail))
        click("Check Code")
        click("Set new password")
        shows("Insert Password")
        type("newpass")
        click("Set new password")
        assertEquals(name, store.getUserName)
        assertTrue(Login(name, "newpass").startsWith("OK"))
        shows("Submit Bet")
    }

    @Test
    fun aFailingServerGivesAMessageAtEachStepWithoutACrash() {
        val (mail, name, password) = newUser()
        toLogin()
        type(name, password)
        whileServerDown {
            click("Login")
            shows("Error Data Connection")
            click("Retrieve Password")
            type(mail)
            click("Send code")
            shows("Error Data Connection")
        }
        click("Send code")
        type(StandIn.server.codeFor(mail))
        whileServerDown {
            click("Check Code")
            shows("Error Data Connection")
        }
        click("Check Code")
        type("newpass")
        whileServerDown {
            click("Set new password")
            shows("Error Data Connection")
            click("Profile")
            click("Register")
            type("new$mail", "new$name", "secret")
            click("Register Free!")
            shows("Not registered")
        }
        assertEquals("", store.getUserName)
    }

    @Test
    fun codeScreenAsksForAnEmptyCode() {
        val mail = newUser().first
        toLogin()
        click("Retrieve Password")
        type(mail)
        click("Send code")
        click("Check Code")
        shows("Insert Code")
        type(StandIn.server.codeFor(mail))
        click("Check Code")
        shows("Set new password")
    }

    @Test
    fun askSendsARequestAndOpensRequestsButNotABlankOne() {
        StandIn.server
        lateinit var nav: NavHostController
        rule.setContent {
            nav = rememberNavController()
            NavHostContainer(nav, PaddingValues())
        }
        rule.runOnUiThread { nav.navigate("ask") }
        rule.settle()
        val before = StandIn.server.requests().size
        click("Send Request")
        assertEquals(before, StandIn.server.requests().size)
        shows("Ask")
        type("More matches please")
        whileServerDown { click("Send Request") }
        shows("Ask")
        click("Send Request")
        assertTrue(StandIn.server.requests().contains("More matches please"))
        shows("Requests")
    }

    @Test
    fun cupsOpensNotifyAndInfo() {
        val cups = launchOnline(MainActivity_Sosp::class.java)
        rule.settle()
        click("Cups")
        click("Notify")
        shows("Notify")
        cups.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.settle()
        click("Info")
        shows("Info")
    }
}
