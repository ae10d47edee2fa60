// Stand-in for Brigadier's dispatcher (not served by any registry here); not in the mod's jar.
package com.mojang.brigadier

import com.mojang.brigadier.builder.ArgumentBuilder
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext

class CommandDispatcher<S> {
    private val roots = mutableListOf<ArgumentBuilder<S, *>>()

    fun register(command: LiteralArgumentBuilder<S>) {
        roots.add(command)
    }

    /** Walks the registered tree word by word and runs the command of the node where the input ends. */
    fun execute(input: String, source: S): Int {
        val arguments = mutableMapOf<String, Any?>()
        var children: List<ArgumentBuilder<S, *>> = roots
        var node: ArgumentBuilder<S, *>? = null
        var rest = input
        while (rest.isNotEmpty()) {
            val (child, left) = children.firstNotNullOfOrNull { child -> child.parse(rest, arguments)?.let { child to it } }
                ?: throw IllegalArgumentException("Unknown command at '$rest'")
            node = child
            children = child.children
            rest = left
        }
        val command = node?.command ?: throw IllegalArgumentException("Incomplete command '$input'")
        return command(CommandContext(source, arguments))
    }
}
