// Stand-in for Fabric API's client command API (not served by any registry here); not in the mod's jar.
package net.fabricmc.fabric.api.client.command.v2

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_2561
import net.minecraft.class_7157

/** The source a client command runs with; the host sends its feedback to the chat HUD. */
interface FabricClientCommandSource {
    fun sendFeedback(message: class_2561)
}

fun interface ClientCommandRegistrationCallback {
    fun register(dispatcher: CommandDispatcher<FabricClientCommandSource>, registryAccess: class_7157)

    companion object {
        @JvmField
        val EVENT = Event<ClientCommandRegistrationCallback>()
    }
}

object ClientCommandManager {
    @JvmStatic
    fun literal(name: String) = LiteralArgumentBuilder<FabricClientCommandSource>(name)

    @JvmStatic
    fun <T> argument(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<FabricClientCommandSource, T>(name, type)
}
