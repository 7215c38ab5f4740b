// Stand-in of the server API (not the real server).
package org.bukkit.event;

public interface Listener {}
