// Stand-in for Fabric Loader's net.fabricmc.api (not served by any registry here); not in the mod's jar.
package net.fabricmc.api

fun interface ModInitializer {
    fun onInitialize()
}

fun interface ClientModInitializer {
    fun onInitializeClient()
}

enum class EnvType { CLIENT, SERVER }

/** Marks code for one side only; the stand-in loads everything, as a client does. */
annotation class Environment(val value: EnvType)
