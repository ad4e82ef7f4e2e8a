// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.NoSuchElementException;

/** Stand-in for the game's model part: a name, an x rotation and named children. Plain, so the mod runs here. */
public class ModelPart {
    private final String name;
    private final Map<String, ModelPart> children;
    public float f_104203_;

    public ModelPart(String name, Map<String, ModelPart> children) {
        this.name = name;
        this.children = children;
    }

    public ModelPart m_171324_(String child) {
        ModelPart part = children.get(child);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + child);
        }
        return part;
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        consumer.part(name, f_104203_, poseStack.pose());
        children.values().forEach(child -> child.m_104301_(poseStack, consumer, packedLight, packedOverlay));
    }
}
