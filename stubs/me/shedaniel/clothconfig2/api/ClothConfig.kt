// Stand-in for Cloth Config's API (not served by any registry here); not in the mod's jar.
package me.shedaniel.clothconfig2.api

import net.minecraft.class_2561
import net.minecraft.class_437

class ConfigBuilder private constructor() {
    private var parent: class_437? = null
    private var title = class_2561.method_43470("")
    private var savingRunnable: () -> Unit = {}
    private val categories = mutableListOf<ConfigCategory>()

    fun setParentScreen(parent: class_437?) = apply { this.parent = parent }

    fun setTitle(title: class_2561) = apply { this.title = title }

    fun setSavingRunnable(savingRunnable: () -> Unit) = apply { this.savingRunnable = savingRunnable }

    fun getOrCreateCategory(name: class_2561) =
        categories.find { it.name.string == name.string } ?: ConfigCategory(name).also { categories.add(it) }

    fun build(): class_437 = ClothConfigScreen(title, parent, categories.flatMap { it.entries }, savingRunnable)

    companion object {
        @JvmStatic
        fun create() = ConfigBuilder()
    }
}

class ConfigCategory(val name: class_2561) {
    val entries = mutableListOf<AbstractConfigListEntry<*>>()

    fun addEntry(entry: AbstractConfigListEntry<*>) = apply { entries.add(entry) }
}

/** The screen that build() gives: its entries in order and the parent to go back to. */
class ClothConfigScreen(
    title: class_2561,
    val parent: class_437?,
    val entries: List<AbstractConfigListEntry<*>>,
    private val savingRunnable: () -> Unit
) : class_437(title) {
    /** Hands every entry's value to its save consumer, then runs the saving runnable. */
    fun save() {
        entries.forEach { it.save() }
        savingRunnable()
    }
}

/** An entry: its label, the value edited on the screen, and the consumer that saving hands it to. */
open class AbstractConfigListEntry<T>(
    val label: class_2561,
    var value: T,
    private val saveConsumer: (T) -> Unit,
    private val parse: (String) -> T = { throw IllegalArgumentException("not editable") },
    private val show: (T) -> String = { it.toString() }
) {
    fun set(text: String) {
        value = parse(text)
    }

    fun shown() = show(value)

    fun save() = saveConsumer(value)
}

class SubCategoryListEntry(label: class_2561, val entries: List<AbstractConfigListEntry<*>>) :
    AbstractConfigListEntry<Unit>(label, Unit, { entries.forEach { it.save() } })

class ConfigEntryBuilder private constructor() {
    fun startBooleanToggle(label: class_2561, value: Boolean) = BooleanToggleBuilder(label, value)

    fun <T : Enum<T>> startEnumSelector(label: class_2561, type: Class<T>, value: T) = EnumSelectorBuilder(label, type, value)

    fun startIntSlider(label: class_2561, value: Int, min: Int, max: Int) = IntSliderBuilder(label, value, min, max)

    fun startSubCategory(label: class_2561) = SubCategoryBuilder(label)

    companion object {
        @JvmStatic
        fun create() = ConfigEntryBuilder()
    }
}

abstract class FieldBuilder<T, SELF : FieldBuilder<T, SELF>>(protected val label: class_2561, protected val value: T) {
    /**
     * The default value is only stored: build() passes it to no entry, so this stub has no reset
     * to the default, unlike Cloth Config, whose entries offer a reset button that uses it.
     */
    var defaultValue: T? = null
        private set
    protected var saveConsumer: (T) -> Unit = {}

    @Suppress("UNCHECKED_CAST")
    fun setDefaultValue(defaultValue: T): SELF = apply { this.defaultValue = defaultValue } as SELF

    @Suppress("UNCHECKED_CAST")
    fun setSaveConsumer(saveConsumer: (T) -> Unit): SELF = apply { this.saveConsumer = saveConsumer } as SELF

    abstract fun build(): AbstractConfigListEntry<T>
}

class BooleanToggleBuilder(label: class_2561, value: Boolean) : FieldBuilder<Boolean, BooleanToggleBuilder>(label, value) {
    override fun build() = AbstractConfigListEntry(label, value, saveConsumer, { it.toBooleanStrict() })
}

/** A slider whose value is held within min and max. */
class IntSliderBuilder(label: class_2561, value: Int, private val min: Int, private val max: Int) :
    FieldBuilder<Int, IntSliderBuilder>(label, value) {
    override fun build() = AbstractConfigListEntry(label, value.coerceIn(min, max), saveConsumer, { it.toInt().coerceIn(min, max) })
}

class EnumSelectorBuilder<T : Enum<T>>(label: class_2561, private val type: Class<T>, value: T) :
    FieldBuilder<T, EnumSelectorBuilder<T>>(label, value) {
    private var nameProvider: (T) -> class_2561 = { class_2561.method_43470(it.name) }

    fun setEnumNameProvider(nameProvider: (T) -> class_2561) = apply { this.nameProvider = nameProvider }

    override fun build() =
        AbstractConfigListEntry(label, value, saveConsumer, { text -> type.enumConstants.first { it.name == text } }, { nameProvider(it).string })
}

class SubCategoryBuilder(private val label: class_2561) {
    private val entries = mutableListOf<AbstractConfigListEntry<*>>()

    fun add(entry: AbstractConfigListEntry<*>) = entries.add(entry)

    fun build() = SubCategoryListEntry(label, entries)
}
