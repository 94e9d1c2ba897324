// Stand-in for the Bukkit API: a configuration in a YAML file, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	private YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** Loads the file; a missing or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		Object loaded = null;
		try {
			loaded = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new YamlConfiguration(loaded instanceof Map<?, ?> m ? withStringKeys(m) : new LinkedHashMap<>());
	}

	/** Keys such as 1 are read back as numbers; sections are keyed by strings. */
	private static Map<String, Object> withStringKeys(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<>();
		map.forEach((k, v) -> result.put(String.valueOf(k), v instanceof Map<?, ?> m ? withStringKeys(m) : v));
		return result;
	}

	@Override
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(map));
	}
}
