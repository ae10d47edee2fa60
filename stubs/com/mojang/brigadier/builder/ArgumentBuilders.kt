// Stand-in for Brigadier's argument builders (not served by any registry here); not in the mod's jar.
package com.mojang.brigadier.builder

import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.context.CommandContext

/** A node of the command tree: its children and the command run when the input ends on it. */
abstract class ArgumentBuilder<S, T : ArgumentBuilder<S, T>> {
    val children = mutableListOf<ArgumentBuilder<S, *>>()
    var command: ((CommandContext<S>) -> Int)? = null
        private set

    fun then(argument: ArgumentBuilder<S, *>): T {
        children.add(argument)
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    fun executes(command: (CommandContext<S>) -> Int): T {
        this.command = command
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    /** Takes this node's part from the start of input into arguments; gives the input left, or null when it does not match. */
    abstract fun parse(input: String, arguments: MutableMap<String, Any?>): String?
}

class LiteralArgumentBuilder<S>(private val literal: String) : ArgumentBuilder<S, LiteralArgumentBuilder<S>>() {
    override fun parse(input: String, arguments: MutableMap<String, Any?>) =
        if (input.substringBefore(' ') == literal) input.substringAfter(' ', "") else null
}

class RequiredArgumentBuilder<S, V>(private val name: String, private val type: ArgumentType<V>) :
    ArgumentBuilder<S, RequiredArgumentBuilder<S, V>>() {
    override fun parse(input: String, arguments: MutableMap<String, Any?>): String {
        arguments[name] = type.parse(input)
        return ""
    }
}
