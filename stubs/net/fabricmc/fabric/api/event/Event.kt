// Stand-in for Fabric API's event type (not served by any registry here); not in the mod's jar.
package net.fabricmc.fabric.api.event

/** Holds the registered listeners; the host (net.minecraft.client.main.Main) reads and calls them. */
class Event<T> {
    val listeners = mutableListOf<T>()

    fun register(listener: T) {
        listeners.add(listener)
    }
}
