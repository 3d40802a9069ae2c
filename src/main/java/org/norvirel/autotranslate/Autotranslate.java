/*
 * Registers a common mod entry point whose initializer does nothing.
 */
package org.norvirel.autotranslate;

import net.fabricmc.api.ModInitializer;

public class Autotranslate implements ModInitializer {
	public void onInitialize() {
	}
}
