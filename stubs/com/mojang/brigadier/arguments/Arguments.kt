// Stand-in for Brigadier's argument types (not served by any registry here); not in the mod's jar.
package com.mojang.brigadier.arguments

import com.mojang.brigadier.context.CommandContext

/** Reads an argument's value from the rest of the command line, all of which it takes. */
fun interface ArgumentType<T> {
    fun parse(rest: String): T
}

object StringArgumentType {
    @JvmStatic
    fun greedyString() = ArgumentType { it }

    @JvmStatic
    fun getString(context: CommandContext<*>, name: String): String = context.getArgument(name, String::class.java)
}
