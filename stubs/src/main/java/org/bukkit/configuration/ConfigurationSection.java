// Stand-in for the Bukkit API: a section of a configuration; dotted paths such as Archer.spawn.1.X
// are nested sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	protected final Map<String, Object> map;

	protected ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	private Number number(String path) {
		return get(path) instanceof Number n ? n : 0;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** The section at the path, or null when there is none. */
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
	}

	/** The section's own keys; deep keys are not asked for. */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}

	public int getInt(String path) {
		return number(path).intValue();
	}

	public long getLong(String path) {
		return number(path).longValue();
	}

	public double getDouble(String path) {
		return number(path).doubleValue();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<String, Object>());
		}
		section.put(keys[keys.length - 1], value);
	}
}
