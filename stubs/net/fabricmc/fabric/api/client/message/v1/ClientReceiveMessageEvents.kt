// Stand-in for Fabric API's client message events (not served by any registry here); not in the mod's jar.
package net.fabricmc.fabric.api.client.message.v1

import java.time.Instant
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_2561

object ClientReceiveMessageEvents {
    /** Offered each chat message from the server; the message is shown only when every listener returns true. */
    @JvmField
    val ALLOW_CHAT = Event<AllowChat>()

    fun interface AllowChat {
        fun allowReceiveChatMessage(message: class_2561, signedMessage: Any?, sender: Any?, params: Any?, receptionTimestamp: Instant): Boolean
    }
}
