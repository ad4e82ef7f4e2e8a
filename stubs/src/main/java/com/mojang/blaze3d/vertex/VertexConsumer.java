// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package com.mojang.blaze3d.vertex;

/** Stand-in for the game's vertex sink: here a part drawn is recorded by name. Plain, so the mod runs here. */
public interface VertexConsumer {
    void part(String name, float xRot, org.joml.Matrix4f pose);
}
