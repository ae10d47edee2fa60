/*
 * Builds a Cloth Config screen whose entries take their starting values from the shared
 * ConfigManager.config when create runs. Each entry's save consumer writes the edited value back
 * into that same object, and the builder's saving runnable calls ConfigManager.saveConfig to write
 * it to the file. Values are read only once, at build time, so a screen built earlier will not
 * show later changes to the config.
 */
package net.torsalia.highliter

import me.shedaniel.clothconfig2.api.ConfigBuilder
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
object ConfigScreen {
    fun create(parent: class_437?): class_437 {
        // Passing parent lets the built screen return to the screen it was opened from.
        val builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(class_2561.method_43471("mod.chathighliter.config.title"))
            .setSavingRunnable {
                // Only writes the file; the save consumers below are what put the edited values
                // into ConfigManager.config.
                ConfigManager.saveConfig()
            }

        val entryBuilder = ConfigEntryBuilder.create()

        // Основные настройки
        val general = builder.getOrCreateCategory(class_2561.method_43471("mod.chathighliter.category.general"))

        // Entries appear in the order they are added to general: enabled, the visual sub-category,
        // sound toggle, then volume.
        general.addEntry(
            entryBuilder.startBooleanToggle(
                class_2561.method_43471("mod.chathighliter.config.enabled"),
                ConfigManager.config.enabled
            )
                .setDefaultValue(true)
                .setSaveConsumer { ConfigManager.config.enabled = it }
                .build()
        )

        // Настройки визуального оформления
        val visualSettings = entryBuilder.startSubCategory(
            class_2561.method_43471("mod.chathighliter.config.category.colors")
        )

        // A stored code that matches no MinecraftColors entry, such as one edited by hand in the
        // file, shows as RED, and saving then writes RED's code back.
        val selectedColor = MinecraftColors.entries.find { it.code == ConfigManager.config.color
        } ?: MinecraftColors.RED

        visualSettings.add(
            entryBuilder.startEnumSelector(
                class_2561.method_43471("mod.chathighliter.config.color"),
                MinecraftColors::class.java,
                selectedColor
            )
                .setDefaultValue(MinecraftColors.RED)
                .setEnumNameProvider { color ->
                    class_2561.method_43471("mod.chathighliter.color.${color.name.lowercase()}")
                }
                .setSaveConsumer { ConfigManager.config.color = it.code }
                .build()
        )

        visualSettings.add(
            entryBuilder.startBooleanToggle(
                class_2561.method_43471("mod.chathighliter.config.bold"),
                ConfigManager.config.bold
            )
                .setDefaultValue(false)
                .setSaveConsumer { ConfigManager.config.bold = it }
                .build()
        )

        visualSettings.add(
            entryBuilder.startBooleanToggle(
                class_2561.method_43471("mod.chathighliter.config.italic"),
                ConfigManager.config.italic
            )
                .setDefaultValue(false)
                .setSaveConsumer { ConfigManager.config.italic = it }
                .build()
        )

        // The sub-category is built only after its three entries have been added, so all of them
        // are included in it.
        general.addEntry(visualSettings.build())

        // Настройки звука
        general.addEntry(
            entryBuilder.startBooleanToggle(
                class_2561.method_43471("mod.chathighliter.config.sound_enabled"),
                ConfigManager.config.soundEnabled
            )
                .setDefaultValue(true)
                .setSaveConsumer { ConfigManager.config.soundEnabled = it }
                .build()
        )

        // The Float volume is shown as a whole percent from 1 to 100: 0.75 shows as 75, and saving
        // 75 stores 0.75. toInt truncates, so 0.999 shows as 99.
        general.addEntry(
            entryBuilder.startIntSlider(
                class_2561.method_43471("mod.chathighliter.config.sound_volume"),
                (ConfigManager.config.soundVolume * 100).toInt(),
                1, 100
            )
                .setDefaultValue(100)
                .setSaveConsumer { ConfigManager.config.soundVolume = it * 0.01f }
                .build()
        )

        return builder.build()
    }
}
