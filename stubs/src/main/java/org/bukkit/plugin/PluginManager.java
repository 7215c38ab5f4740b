// Stand-in of the server API (not the real server): the loaded plug-ins, their commands, and
// event dispatch to every @EventHandler method whose parameter accepts the event (not to those
// that ignore cancelled events, once it is cancelled).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Object[]> handlers = new ArrayList<>();

    public synchronized void add(JavaPlugin plugin) { plugins.add(plugin); }

    public synchronized JavaPlugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getName().equals(name)) return plugin;
        }
        return null;
    }

    public synchronized PluginCommand getCommand(String label) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label.toLowerCase());
            if (command != null) return command;
        }
        return null;
    }

    /**
     * Only public methods are scanned and the plug-in argument goes unused; Bukkit also registers
     * non-public handler methods declared in the listener's own class.
     */
    public synchronized void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    public synchronized List<Listener> getListeners() {
        List<Listener> listeners = new ArrayList<>();
        for (Object[] handler : handlers) {
            if (!listeners.contains(handler[0])) listeners.add((Listener) handler[0]);
        }
        return listeners;
    }

    public void callEvent(Event event) {
        List<Object[]> current;
        synchronized (this) {
            current = new ArrayList<>(handlers);
        }
        // Handlers run in the order they were registered; the EventPriority that Bukkit sorts
        // handlers by is never read here.
        for (Object[] handler : current) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)
                    && !(event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled())) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
