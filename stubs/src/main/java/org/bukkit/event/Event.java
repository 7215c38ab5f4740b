// Stand-in of the server API (not the real server): an event handed to listeners; the events
// the plug-in cancels keep that state here.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
