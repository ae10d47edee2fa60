// Stand-in for the parts of Minecraft (intermediary names) that the mod calls; the game is not served by any
// registry here. Not in the mod's jar.
package net.minecraft

import java.util.Optional

/** Text: literal or translated content, a style and appended parts. The mutable text is this same class. */
class class_2561 private constructor(private val content: () -> String) {
    private var style = class_2583.field_24360
    private val siblings = mutableListOf<class_2561>()

    val string: String
        get() = buildString { method_27658({ _, text -> append(text); Optional.empty<Unit>() }, class_2583.field_24360) }

    fun method_10852(text: class_2561) = apply { siblings.add(text) }

    fun method_10862(style: class_2583) = apply { this.style = style }

    fun method_27694(styler: (class_2583) -> class_2583) = apply { style = styler(style) }

    /** Visits each part with its style merged over its parent's; stops at the first part that gives a result. */
    fun <T : Any> method_27658(visitor: (class_2583, String) -> Optional<T>, parentStyle: class_2583): Optional<T> {
        val merged = style.withParent(parentStyle)
        visitor(merged, content()).let { if (it.isPresent) return it }
        for (sibling in siblings) sibling.method_27658(visitor, merged).let { if (it.isPresent) return it }
        return Optional.empty()
    }

    companion object {
        /** The loaded language, key to text; the host fills it from the mod's language file. */
        var language: Map<String, String> = emptyMap()

        @JvmStatic
        fun method_43470(text: String) = class_2561 { text }

        @JvmStatic
        fun method_43471(key: String) = method_43469(key)

        /** Translated when shown: the key's text with %s filled from args, or the key itself when unknown. */
        @JvmStatic
        fun method_43469(key: String, vararg args: Any) = class_2561 {
            language[key]?.format(*args.map { if (it is class_2561) it.string else it }.toTypedArray()) ?: key
        }
    }
}

/** Style; null leaves a property to the parent's style. */
data class class_2583(val color: class_124? = null, val bold: Boolean? = null, val italic: Boolean? = null) {
    fun method_10977(color: class_124?) = copy(color = color)

    fun method_10982(bold: Boolean?) = copy(bold = bold)

    fun method_10978(italic: Boolean?) = copy(italic = italic)

    fun withParent(parent: class_2583) = class_2583(color ?: parent.color, bold ?: parent.bold, italic ?: parent.italic)

    companion object {
        @JvmField
        val field_24360 = class_2583()
    }
}

/** Formatting: the 16 chat colours, each with its name and § code character. */
class class_124 private constructor(val colorName: String, val code: Char) {
    companion object {
        private val colors = listOf(
            "black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple", "gold", "gray",
            "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white"
        ).mapIndexed { index, name -> class_124(name, "0123456789abcdef"[index]) }

        @JvmStatic
        fun method_544(code: Char) = colors.find { it.code == code.lowercaseChar() }

        @JvmStatic
        fun method_533(name: String?) = colors.find { it.colorName == name?.lowercase() }

        @JvmField
        val field_1061 = method_544('c')!!
    }
}

/** The game client: the player (null until a world is joined) and the HUD. */
class class_310 {
    @JvmField
    var field_1724: class_746? = null

    @JvmField
    val field_1705 = class_329()

    companion object {
        /** The running client; the host makes a new one at each start. */
        var instance = class_310()

        @JvmStatic
        fun method_1551() = instance
    }
}

/** The player; a played sound prints its id, volume and pitch, and is kept. */
class class_746 {
    val sounds = mutableListOf<String>()

    fun method_5783(sound: class_3414, volume: Float, pitch: Float) {
        sounds.add("${sound.id} volume $volume pitch $pitch")
        println("[SOUND] ${sounds.last()}")
    }
}

/** The HUD, which holds the chat HUD. */
class class_329 {
    private val chatHud = class_338()

    fun method_1743() = chatHud
}

/** The chat HUD: prints each message it adds as one line, its styles in § codes, and keeps the lines. */
class class_338 {
    val lines = mutableListOf<String>()

    fun method_1812(message: class_2561) {
        lines.add(buildString {
            message.method_27658({ style, text ->
                val codes = listOfNotNull(
                    style.color?.let { "§${it.code}" }, "§l".takeIf { style.bold == true }, "§o".takeIf { style.italic == true }
                ).joinToString("")
                if (text.isNotEmpty()) append(codes).append(text).append(if (codes.isEmpty()) "" else "§r")
                Optional.empty<Unit>()
            }, class_2583.field_24360)
        })
        println("[CHAT] ${lines.last()}")
    }
}

/** A sound event. */
class class_3414(val id: String)

/** A registry entry, holding its value. */
class class_6880<T>(private val value: T) {
    fun comp_349() = value
}

/** The game's sounds; the stand-in names the one the mod plays by its field. */
object class_3417 {
    @JvmField
    val field_15114 = class_6880(class_3414("field_15114"))
}

/** A screen, with its title. */
open class class_437(val title: class_2561)

/** The registry access handed to command registration. */
class class_7157
