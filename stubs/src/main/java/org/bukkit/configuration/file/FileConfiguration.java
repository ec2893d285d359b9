// Stand-in for the Bukkit API: the values read from a plug-in's config.yml.
package org.bukkit.configuration.file;

import java.util.*;

public class FileConfiguration {

    private final Map<?, ?> values;

    public FileConfiguration(Map<?, ?> values) {
        this.values = values;
    }

    // The list under a key as strings; empty when the key is missing or holds no list.
    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        Object value = values == null ? null : values.get(key);
        if (value instanceof List)
            for (Object item : (List<?>) value)
                list.add(String.valueOf(item));
        return list;
    }
}
