package net.torsalia.highliter

import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import net.minecraft.class_310
import net.minecraft.client.main.Main
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Each test starts the stand-in game client as a run does and feeds it lines, as standard input would. */
class ChatHighliterTest {
    private val configFile = File("config/chat_highliter.json")
    /**
     * Read again on each access, because Main.start() replaces the client instance and with it the
     * chat HUD and its lines.
     */
    private val chat get() = class_310.method_1551().field_1705.method_1743().lines
    /**
     * The player exists only after Main.join(), so this fails before start() has run.
     */
    private val sounds get() = class_310.method_1551().field_1724!!.sounds
    /**
     * Parses the file as it is on disk, so a test checks what was actually saved rather than the
     * in-memory config.
     */
    private val saved get() = Gson().fromJson(configFile.readText(), ConfigManager.Config::class.java)

    /** A new game and world, with this config file or none, as on a first run. */
    private fun start(config: String? = null) {
        File("config").deleteRecursively()
        config?.let { configFile.parentFile.mkdirs(); configFile.writeText(it) }
        // ConfigManager.config is shared across tests, so it is reset here; a run with no usable
        // file is then compared against the defaults, not against an earlier test's settings.
        ConfigManager.config = ConfigManager.Config()
        Main.start()
        Main.join()
    }

    /**
     * Main.handle sends a line starting with / to the command dispatcher, sends #modmenu, #set and
     * #save to the config screen, and treats any other line as a chat message from the server.
     */
    private fun send(vararg lines: String) = lines.forEach(Main::handle)

    @Test
    fun commonStartLogs() {
        val err = System.err
        val log = ByteArrayOutputStream()
        // Autoflush makes sure everything printed to stderr during start reaches the buffer; the
        // finally block puts the real stream back even if start throws.
        System.setErr(PrintStream(log, true))
        try {
            start()
        } finally {
            System.setErr(err)
        }
        assertTrue(log.toString().contains("Hello Fabric world!"))
    }

    @Test
    fun clientStartWritesDefaultsOnFirstRun() {
        start()
        assertEquals(ConfigManager.Config(), saved)
    }

    @Test
    fun clientStartReadsConfigAndKeepsDefaultsForMissingFields() {
        start("""{"banWords": ["spam"], "bold": true}""")
        send("spam here")
        // Bold comes from the file, while the red §c is the default colour, kept because the file
        // sets no colour.
        assertEquals("§c§lspam§r here", chat.last())

        // An empty or malformed file does not stop the game: the defaults are used and the file is kept.
        for (text in listOf("", """{"banWords": ["spam",}""")) {
            start(text)
            assertEquals(ConfigManager.Config(), ConfigManager.config)
            assertEquals(text, configFile.readText())
        }
    }

    @Test
    fun addSavesAndHighlightsNewWords() {
        start()
        // A repeated word and an add with no words only give feedback; the last line is plain
        // chat, so eggs is highlighted only if the add took effect.
        send("/chath add spam eggs", "/chath add spam", "/chath add", "eggs")
        assertEquals(
            listOf(
                "Added \"spam\" to the highlighted words", "Added \"eggs\" to the highlighted words",
                "\"spam\" is already in the list", "Usage: /chath add <words...>", "§ceggs§r"
            ),
            chat
        )
        // The saved list keeps the order in which words were added and holds no duplicate.
        assertEquals(listOf("spam", "eggs"), saved.banWords)
    }

    @Test
    fun removeSavesAndStopsHighlighting() {
        start("""{"banWords": ["spam", "eggs"]}""")
        // Each word is handled separately: eggs is removed, ham is reported as not found, and
        // afterwards only spam is still highlighted.
        send("/chath remove eggs ham", "/chath remove", "eggs spam")
        assertEquals(
            listOf(
                "Removed \"eggs\" from the highlighted words", "\"ham\" is not in the list",
                "Usage: /chath remove <words...>", "eggs §cspam§r"
            ),
            chat
        )
        assertEquals(listOf("spam"), saved.banWords)
    }

    @Test
    fun listShowsWordsInOrder() {
        start()
        send("/chath list")
        assertEquals(listOf("The list of highlighted words is empty"), chat)

        start("""{"banWords": ["spam", "eggs"]}""")
        send("/chath list")
        assertEquals(listOf("Highlighted words:", "1. spam", "2. eggs"), chat)
    }

    @Test
    fun highlightingStylesListedWordsWithOneSound() {
        start("""{"banWords": ["spam", "eggs"], "italic": true, "soundVolume": 0.5}""")
        send("I like spam and eggs.")
        assertEquals(listOf("I like §c§ospam§r and §c§oeggs§r."), chat)
        // One sound plays for the whole message, although two words match; the volume 0.5 comes
        // from the file and the pitch stays 1.0.
        assertEquals(listOf("field_15114 volume 0.5 pitch 1.0"), sounds)
    }

    @Test
    fun configScreenSavesAndHighlightingFollows() {
        start("""{"banWords": ["spam"]}""")
        // #set counts the screen entries that are not subcategories, from 1, as Main prints them;
        // 50 on entry 6 is saved as soundVolume 0.5.
        send("#modmenu", "#set 2 BLUE", "#set 3 true", "#set 6 50", "#save", "spam")
        assertEquals(ConfigManager.Config(color = "§9", bold = true, soundVolume = 0.5f, banWords = mutableListOf("spam")), saved)
        assertEquals("§9§lspam§r", chat.last())
        assertEquals(listOf("field_15114 volume 0.5 pitch 1.0"), sounds)
    }

    @Test
    fun onlyWholeWordsMatchInAnyCase() {
        start("""{"banWords": ["spam"]}""")
        // Matches that sit inside longer words are left alone, case differences still match, and
        // the highlighted text keeps its own case.
        send("spamming SPAM, Spam! nospam")
        assertEquals("spamming §cSPAM§r, §cSpam§r! nospam", chat.last())
    }

    @Test
    fun configDecidesHowMessagesPass() {
        // A colour can be named, as blue here becomes §9; with soundEnabled false nothing is
        // played.
        start("""{"banWords": ["spam"], "color": "blue", "soundEnabled": false}""")
        send("spam")
        assertEquals(listOf("§9spam§r"), chat)
        assertTrue(sounds.isEmpty())

        // With enabled false the message passes unchanged and no sound is played.
        start("""{"banWords": ["spam"], "enabled": false}""")
        send("spam")
        assertEquals(listOf("spam"), chat)
        assertTrue(sounds.isEmpty())

        // A bare § cannot name a colour: the original message is let through.
        start("""{"banWords": ["spam"], "color": "§"}""")
        send("spam")
        assertEquals(listOf("spam"), chat)
    }
}
