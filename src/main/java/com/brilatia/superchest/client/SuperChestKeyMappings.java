/*
 * Defines the three client key mappings, all under one category key: favorite item on the middle
 * mouse button, lock slot on left control, and the wireless connector on G. ClientModEvents
 * registers each one. The private constructor leaves the class with static members only.
 */
package com.brilatia.superchest.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

public final class SuperChestKeyMappings {
    public static final String CATEGORY = "key.categories.superchest";

    public static final KeyMapping FAVORITE_ITEM = new KeyMapping(
            "key.superchest.favorite_item",
            InputConstants.Type.MOUSE,
            GLFW.GLFW_MOUSE_BUTTON_MIDDLE,
            CATEGORY);

    public static final KeyMapping LOCK_SLOT = new KeyMapping(
            "key.superchest.lock_slot",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_CONTROL,
            CATEGORY);

    public static final KeyMapping OPEN_WIRELESS_CONNECTOR = new KeyMapping(
            "key.superchest.open_wireless_connector",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            CATEGORY);

    private SuperChestKeyMappings() {
    }
}
