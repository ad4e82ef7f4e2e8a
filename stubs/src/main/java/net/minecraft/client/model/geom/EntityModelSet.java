// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the game's baked entity models: every chest layer has a bottom, a lid and a lock. Plain, so the mod runs here. */
public class EntityModelSet {
    public ModelPart m_171103_(ModelLayerLocation layer) {
        Map<String, ModelPart> children = new LinkedHashMap<>();
        for (String part : new String[] {"bottom", "lid", "lock"}) {
            children.put(part, new ModelPart(layer.model().m_135815_() + "/" + part, Map.of()));
        }
        return new ModelPart(layer.model().m_135815_(), children);
    }
}
