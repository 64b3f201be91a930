/*
 * Keeps a process-wide static registry of SceneConfigExpandBuild objects keyed by string, which
 * callers fill with put and later read by key or by iterating.
 */
package com.garnedor.idp.scene.container;

import com.garnedor.idp.scene.api.extend.SceneConfigExpandBuild;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @description sceneConfigExpandBuild实现bean容器
 *
 */
public class ConfigBuildMap {

	private final static Map<String, SceneConfigExpandBuild> sceneConfigExpandBuildMap = new HashMap<>();

	public static void put(String key, SceneConfigExpandBuild value) {
		// A second put with the same key replaces the earlier entry.
		sceneConfigExpandBuildMap.put(key, value);
	}

	public static SceneConfigExpandBuild get(String key) {
		// Returns null when no entry is registered for the key.
		return sceneConfigExpandBuildMap.get(key);
	}

	public static Set<Map.Entry<String, SceneConfigExpandBuild>> entrySet() {
		// Returns a live view backed by the map, not a copy.
		return sceneConfigExpandBuildMap.entrySet();
	}

	public static Collection<SceneConfigExpandBuild> values() {
		return sceneConfigExpandBuildMap.values();
	}

}
