/*
 * Logs one greeting through an SLF4J logger when the common mod entrypoint initializes.
 */
package net.torsalia.highliter

import net.fabricmc.api.ModInitializer

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object ChatHighliter : ModInitializer {
	private val logger: Logger = LoggerFactory.getLogger("chathighliter")

	override fun onInitialize() {
		logger.info("Hello Fabric world!")
	}
}
