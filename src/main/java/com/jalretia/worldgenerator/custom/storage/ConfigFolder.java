/*
 * Names the file-based feature folders; each lower-cased name is a subfolder.
 */
package com.jalretia.worldgenerator.custom.storage;

public enum ConfigFolder {
	BIOME, CAVE;
}
