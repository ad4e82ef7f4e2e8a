// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package com.mojang.math;

import org.joml.Quaternionf;

/** Stand-in for the game's rotation axes: plain, so the mod runs here. */
@FunctionalInterface
public interface Axis {
    /** The positive y axis. */
    Axis f_252436_ = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));

    Quaternionf m_252977_(float degrees);
}
