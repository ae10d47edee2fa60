/*
 * Highlights configured ban words in incoming chat on the client and manages that word list
 * through the /chath client command. At startup the list is read from ConfigManager and compiled
 * into one case-insensitive regex kept in the shared pattern field, and every add or remove
 * command saves the config and rebuilds that pattern through updateForbiddenWords. For each chat
 * message the ALLOW_CHAT handler tests the whole string once to decide on a sound. It then
 * rebuilds the message part by part with matches restyled, posts the rebuilt text itself and
 * suppresses the original.
 */
package net.torsalia.highliter

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType

import java.text.Normalizer
import java.util.Optional
import java.util.regex.Matcher
import java.util.regex.Pattern

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_310
import net.minecraft.class_3417
import net.minecraft.class_7157

@Environment(EnvType.CLIENT)
object ChatHighliterClient : ClientModInitializer {
    /**
     * Holds the same list object as ConfigManager.config.banWords, so command edits show up here
     * at once, but the pattern only follows after updatePattern runs.
     */
    private var forbiddenWords: List<String> = emptyList()

    /**
     * This pattern can match only an empty string, so nothing is highlighted before
     * onInitializeClient compiles the real one.
     */
    private var pattern: Pattern = Pattern.compile("(?i)^$", Pattern.CASE_INSENSITIVE) // Начальный паттерн, пока список пуст

    override fun onInitializeClient() {
        println("[ChatHighliter] Инициализация мода ChatHighliter!")

        // Must run first, because the word list, the pattern and every later check in the handler
        // read ConfigManager.config.
        ConfigManager.loadConfig()
        forbiddenWords = ConfigManager.config.banWords

        // Создаём паттерн из загруженного списка
        pattern = updatePattern()
        println("[ChatHighliter] Загруженные запрещённые выражения:")
        if (forbiddenWords.isEmpty()) {
            println("[ChatHighliter] Список запрещённых выражений пуст.")
        } else {
            forbiddenWords.forEachIndexed { index, word ->
                println("[ChatHighliter] ${index + 1}. $word")
            }
        }

        // Регистрация команд
        ClientCommandRegistrationCallback.EVENT.register { dispatcher: CommandDispatcher<FabricClientCommandSource>, _: class_7157 ->
            registerCommands(dispatcher)
        }

        // Обрабатываем сообщения с помощью ALLOW_CHAT, чтобы заменить полное сообщение
        ClientReceiveMessageEvents.ALLOW_CHAT.register(ClientReceiveMessageEvents.AllowChat { msg, signedMessage, sender, params, timestamp ->
            if (!ConfigManager.config.enabled) return@AllowChat true// Отключаем выделение, если enabled = false, но добавляем сообщение как есть
            try {
                var containsForbiddenWord = false
                // Нормализуем сообщение для корректной обработки НФД (разложенные символы)
                val messageContent = Normalizer.normalize(msg.string, Normalizer.Form.NFC)
                println("[ChatHighliter] Обрабатываем сообщение: '$messageContent'")
                val matcher: Matcher = pattern.matcher(messageContent)
                // The sound is decided on the whole string, while highlighting works per styled
                // part, so a word split across two differently styled parts can play the sound
                // without being highlighted.
                if (matcher.find()) {
                    containsForbiddenWord = true
                    println("[ChatHighliter] Найдено запрещённое слово: ${matcher.group()}")
                }
                // Заменяем запрещённые слова только в соответствующих частях сообщения
                val modifiedMessage = replaceForbiddenWords(msg)
                // Проигрываем звук один раз, если найдено хотя бы одно запрещённое слово
                if (containsForbiddenWord && ConfigManager.config.soundEnabled) {
                    // The safe call skips the sound when field_1724 is null; volume comes from
                    // config and pitch is fixed at 1.0.
                    class_310.method_1551().field_1724?.method_5783(
                        class_3417.field_15114.comp_349(),
                        ConfigManager.config.soundVolume,
                        1.0f
                    )
                }
                // Заменяем полное сообщение и добавляем в чат
                class_310.method_1551().field_1705.method_1743().method_1812(modifiedMessage)
                return@AllowChat false // Блокируем исходное сообщение, так как уже добавили модифицированное
            } catch (e: Exception) {
                println("[ChatHighliter] Ошибка при обработке сообщения: ${e.message}")
                e.printStackTrace()
                return@AllowChat true // Добавляем исходное сообщение, если произошла ошибка
            }
        })
    }

    // Метод для обновления паттерна
    private fun updatePattern(): Pattern {
        println("[ChatHighliter] Список запрещённых слов: $forbiddenWords")
        // Each word is quoted so regex characters match literally, and the lookarounds require
        // whitespace or the start before a match and whitespace, the end or one of . , ! ? after
        // it; with [spam], 'spam!' matches but 'spammer' and 'xspam' do not. Alternatives are
        // tried in list order, so with [a, a b] the text 'a b' highlights only 'a'.
        val regex = if (forbiddenWords.isEmpty()) {
            "(?i)^$" // Если список пуст, возвращаем паттерн, который ничего не найдёт
        } else {
            "(?i)(?<=\\s|^)(" + forbiddenWords.joinToString("|") { Pattern.quote(it) } + ")(?=\\s|$|[.,!?])"
        }
        println("[ChatHighliter] Регулярное выражение: $regex")
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
    }

    // Метод для обновления списка и паттерна
    fun updateForbiddenWords() {
        // Called after each add or remove command so the next message is matched against the
        // edited list.
        forbiddenWords = ConfigManager.config.banWords
        pattern = updatePattern()
    }

    // Регистрация команд
    private fun registerCommands(dispatcher: CommandDispatcher<FabricClientCommandSource>) {
        // The add and remove arguments are greedy strings split on single spaces, so 'a  b' yields
        // an empty piece that the isNotBlank checks skip; without an argument both reply with a
        // usage message and return 0.
        dispatcher.register(
            ClientCommandManager.literal("chath")
                .then(ClientCommandManager.literal("add")
                    .then(ClientCommandManager.argument("word", StringArgumentType.greedyString())
                        .executes { context ->
                            val words = StringArgumentType.getString(context, "word").split(" ")
                            // Pieces are handled in order, so 'x x' adds x once and reports the
                            // second x as already present; contains is case-sensitive, so 'Spam'
                            // and 'spam' are stored as two entries.
                            words.forEach { word ->
                                if (word.isNotBlank() && !ConfigManager.config.banWords.contains(word)) {
                                    ConfigManager.config.banWords.add(word)
                                    context.source.sendFeedback(class_2561.method_43469("mod.chathighliter.command.add.success", word))
                                } else if (word.isNotBlank()) {
                                    context.source.sendFeedback(class_2561.method_43469("mod.chathighliter.command.add.already_exists", word))
                                }
                            }
                            // The config is saved and the pattern rebuilt even when nothing
                            // changed, for example when every word already existed.
                            ConfigManager.saveConfig()
                            updateForbiddenWords()
                            println("[ChatHighliter] Обновлённый список запрещённых выражений:")
                            forbiddenWords.forEachIndexed { index, word ->
                                println("[ChatHighliter] ${index + 1}. $word")
                            }
                            1
                        })
                    .executes { context ->
                        context.source.sendFeedback(class_2561.method_43471("mod.chathighliter.command.add.usage"))
                        0
                    })
                .then(ClientCommandManager.literal("remove")
                    .then(ClientCommandManager.argument("word", StringArgumentType.greedyString())
                        .executes { context ->
                            val words = StringArgumentType.getString(context, "word").split(" ")
                            // Removal needs an exact, case-sensitive match and deletes only the
                            // first equal entry.
                            words.forEach { word ->
                                if (word.isNotBlank() && ConfigManager.config.banWords.contains(word)) {
                                    ConfigManager.config.banWords.remove(word)
                                    context.source.sendFeedback(class_2561.method_43469("mod.chathighliter.command.remove.success", word))
                                } else if (word.isNotBlank()) {
                                    context.source.sendFeedback(class_2561.method_43469("mod.chathighliter.command.remove.not_found", word))
                                }
                            }
                            ConfigManager.saveConfig()
                            updateForbiddenWords()
                            println("[ChatHighliter] Обновлённый список запрещённых выражений:")
                            forbiddenWords.forEachIndexed { index, word ->
                                println("[ChatHighliter] ${index + 1}. $word")
                            }
                            1
                        })
                    .executes { context ->
                        context.source.sendFeedback(class_2561.method_43471("mod.chathighliter.command.remove.usage"))
                        0
                    })
                .then(ClientCommandManager.literal("list")
                    .executes { context ->
                        if (ConfigManager.config.banWords.isEmpty()) {
                            context.source.sendFeedback(class_2561.method_43471("mod.chathighliter.command.list.empty"))
                        } else {
                            context.source.sendFeedback(class_2561.method_43471("mod.chathighliter.command.list.header"))
                            ConfigManager.config.banWords.forEachIndexed { index, word ->
                                context.source.sendFeedback(class_2561.method_43469("mod.chathighliter.command.list.entry", index + 1, word))
                            }
                        }
                        1
                    })
        )
    }

    // Метод для замены запрещённых слов в сообщении, сохраняя остальной текст
    private fun replaceForbiddenWords(originalMessage: class_2561): class_2561 {
        // Each styled part is copied into result; parts without a match keep their text and style,
        // while parts with matches are cut into before, match and after pieces, and only the match
        // gets the configured styling.
        val result = class_2561.method_43470("") // Создаём пустой мутабельный текст для результата
        // Используем visit для обхода всех частей сообщения
        originalMessage.method_27658({ style, text ->
            println("[ChatHighliter] Часть текста: '$text'")
            // Нормализуем текст для корректной обработки НФД (разложенные символы)
            val normalizedText = Normalizer.normalize(text, Normalizer.Form.NFC)
            val matcher: Matcher = pattern.matcher(normalizedText)
            if (matcher.find()) {
                // Разбиваем текст на части и заменяем только запрещённые слова
                var lastEnd = 0
                // The find above was only a test; without the reset the loop would resume after
                // the first match and leave it unstyled.
                matcher.reset() // Сбрасываем matcher для повторного использования
                while (matcher.find()) {
                    // For 'hi spam there' with spam banned, the match spans 3 to 7, so 'hi ' is
                    // appended in the part's style, then 'spam' restyled, and lastEnd becomes 7
                    // for the tail ' there'.
                    val startIndex = matcher.start()
                    val endIndex = matcher.end()
                    // Добавляем текст до запрещённого слова
                    if (lastEnd < startIndex) {
                        val beforeText = normalizedText.substring(lastEnd, startIndex)
                        result.method_10852(class_2561.method_43470(beforeText).method_10862(style))
                    }
                    // Добавляем запрещённое слово с заменой стиля
                    val foundWord = normalizedText.substring(startIndex, endIndex)
                    println("[ChatHighliter] Заменяем слово: '$foundWord'")
                    result.method_10852(
                        class_2561.method_43470(foundWord).method_27694 { s -> // Используем styled вместо setStyle
                            val colorCode = ConfigManager.config.color
                            // A value such as '§c' passes its second character to method_544, and
                            // any other value is looked up by name with field_1061 as fallback. A
                            // bare '§' throws at colorCode[1]. Config is read for each match, so
                            // color, bold and italic changes apply without rebuilding the pattern.
                            val color = if (colorCode.startsWith("§")) {
                                class_124.method_544(colorCode[1]) // Преобразуем § + код в Formatting
                            } else {
                                class_124.method_533(colorCode) ?: class_124.field_1061 // По имени или по умолчанию
                            }
                            s.method_10977(color)
                                .method_10982(ConfigManager.config.bold)
                                .method_10978(ConfigManager.config.italic)
                        }
                    )
                    lastEnd = endIndex
                }
                // Добавляем оставшийся текст после последнего запрещённого слова
                if (lastEnd < normalizedText.length) {
                    result.method_10852(class_2561.method_43470(normalizedText.substring(lastEnd)).method_10862(style))
                }
            } else {
                // Если запрещённых слов нет, добавляем текст как есть
                result.method_10852(class_2561.method_43470(text).method_10862(style))
            }
            Optional.empty<Void>()
        }, class_2583.field_24360) // Начинаем с пустого стиля, чтобы собрать полное сообщение
        return result
    }
}
