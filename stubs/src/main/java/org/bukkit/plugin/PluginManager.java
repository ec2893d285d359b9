// Stand-in for the Bukkit API: the permissions that plug-ins registered on the server.
package org.bukkit.plugin;

import java.util.*;

import org.bukkit.permissions.Permission;

public class PluginManager {

    private final Set<String> permissions = new HashSet<>();

    public void addPermission(Permission permission) {
        permissions.add(permission.getName());
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
