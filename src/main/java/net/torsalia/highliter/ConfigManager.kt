package net.torsalia.highliter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import java.io.File
import java.nio.file.Files
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
object ConfigManager {
    @Environment(EnvType.CLIENT)
    data class Config(
        var enabled: Boolean = true,
        var color: String = MinecraftColors.RED.code,
        var bold: Boolean = false,
        var italic: Boolean = false,
        var soundEnabled: Boolean = true,
        var soundVolume: Float = 1f,
        var banWords: MutableList<String> = mutableListOf()
    )

    var config = Config()

    private val configFile = File("config/chat_highliter.json")
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    fun loadConfig() {
        if (configFile.exists()) {
            // Replaces the whole object; fields absent from the file keep Config's default values.
            // An empty or malformed file keeps the current values and is left as it is.
            config = try {
                gson.fromJson(String(Files.readAllBytes(configFile.toPath())), Config::class.java) ?: config
            } catch (e: JsonParseException) {
                config
            }
        } else {
            // First run writes the defaults so the file exists.
            saveConfig()
        }
    }

    fun saveConfig() {
        // The config folder may not exist yet, and writing the file would fail without it.
        configFile.parentFile.mkdirs()
        Files.writeString(configFile.toPath(), gson.toJson(config))
    }
}
