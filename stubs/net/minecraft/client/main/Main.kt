// Stand-in for the game client that loads the mod: the part that Minecraft, Fabric Loader, Fabric API and Mod Menu
// play for it (none of them is served by any registry here). Not in the mod's jar.
package net.minecraft.client.main

import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import com.terraformersmc.modmenu.api.ModMenuApi
import java.time.Instant
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry
import me.shedaniel.clothconfig2.api.ClothConfigScreen
import me.shedaniel.clothconfig2.api.SubCategoryListEntry
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_7157
import net.minecraft.class_746

object Main {
    /** The mod's entrypoints by name, created as fabric.mod.json lists them. */
    private val entrypoints = mutableMapOf<String, List<Any>>()
    private lateinit var dispatcher: CommandDispatcher<FabricClientCommandSource>
    private var screen: ClothConfigScreen? = null

    /** Feedback of client commands goes to the chat HUD. */
    private val source = object : FabricClientCommandSource {
        override fun sendFeedback(message: class_2561) = class_310.method_1551().field_1705.method_1743().method_1812(message)
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        join()
        generateSequence(::readLine).forEach(::handle)
    }

    /** Loads the mod as Fabric does: fabric.mod.json and the language file read, each entrypoint created and called. */
    fun start() {
        class_310.instance = class_310()
        ClientCommandRegistrationCallback.EVENT.listeners.clear()
        ClientReceiveMessageEvents.ALLOW_CHAT.listeners.clear()
        val mod = JsonParser.parseString(resource("/fabric.mod.json")).asJsonObject
        val language = JsonParser.parseString(resource("/assets/${mod["id"].asString}/lang/en_us.json")).asJsonObject
        class_2561.language = language.entrySet().associate { it.key to it.value.asString }
        for ((name, entries) in mod["entrypoints"].asJsonObject.entrySet()) {
            entrypoints[name] = entries.asJsonArray.map { create(if (it.isJsonObject) it.asJsonObject["value"].asString else it.asString) }
        }
        entrypoints["main"].orEmpty().forEach { (it as ModInitializer).onInitialize() }
        entrypoints["client"].orEmpty().forEach { (it as ClientModInitializer).onInitializeClient() }
    }

    private fun resource(path: String) = Main::class.java.getResource(path)!!.readText()

    /** A Kotlin object's instance, or a new instance of a plain class. */
    private fun create(className: String): Any {
        val type = Class.forName(className)
        return type.declaredFields.find { it.name == "INSTANCE" }?.get(null) ?: type.getDeclaredConstructor().newInstance()
    }

    /** Joins a world: the player is set and the client commands are registered. */
    fun join() {
        class_310.method_1551().field_1724 = class_746()
        dispatcher = CommandDispatcher()
        ClientCommandRegistrationCallback.EVENT.listeners.forEach { it.register(dispatcher, class_7157()) }
    }

    /** One line of input: a client command, a Mod Menu action, or else a chat message from the server. */
    fun handle(line: String) {
        try {
            when {
                line.startsWith("/") -> dispatcher.execute(line.substring(1), source)
                line == "#modmenu" -> {
                    val factory = entrypoints["modmenu"].orEmpty().filterIsInstance<ModMenuApi>().single().getModConfigScreenFactory()
                    screen = factory.create(null) as ClothConfigScreen
                    printScreen()
                }
                line.startsWith("#set ") -> {
                    val (number, value) = line.removePrefix("#set ").split(" ", limit = 2)
                    val entry = entries().filter { it !is SubCategoryListEntry }[number.toInt() - 1]
                    entry.set(value)
                    println(numbered(number.toInt(), entry))
                }
                line == "#save" -> screen!!.save()
                else -> {
                    val message = class_2561.method_43470(line)
                    if (ClientReceiveMessageEvents.ALLOW_CHAT.listeners.all { it.allowReceiveChatMessage(message, null, null, null, Instant.now()) }) {
                        class_310.method_1551().field_1705.method_1743().method_1812(message)
                    }
                }
            }
        } catch (e: Exception) {
            println("Error: ${e.message ?: e}")
        }
    }

    /** The open screen's entries in screen order, each subcategory followed by its own. */
    private fun entries(list: List<AbstractConfigListEntry<*>> = screen!!.entries): List<AbstractConfigListEntry<*>> =
        list.flatMap { if (it is SubCategoryListEntry) listOf(it) + entries(it.entries) else listOf(it) }

    /** Prints the title, then each entry numbered from 1 with its value; a subcategory's own line is unnumbered. */
    private fun printScreen() {
        println(screen!!.title.string)
        var number = 0
        for (entry in entries()) {
            println(if (entry is SubCategoryListEntry) entry.label.string else numbered(++number, entry))
        }
    }

    private fun numbered(number: Int, entry: AbstractConfigListEntry<*>) = "$number. ${entry.label.string}: ${entry.shown()}"
}
