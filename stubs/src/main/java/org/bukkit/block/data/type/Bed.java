// Stand-in of the server API (not the real server): one half of a bed.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface Bed extends Directional {
    enum Part { HEAD, FOOT }

    void setPart(Part part);
}
