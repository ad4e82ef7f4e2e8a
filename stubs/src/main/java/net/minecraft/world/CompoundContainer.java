// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's two containers seen as one: plain, so the mod runs here. */
public class CompoundContainer implements Container {
    /**
     * m_5856_, m_5785_ and m_7013_ keep the interface's empty or always-true defaults here, and
     * m_6893_ its fixed 64; the game's compound container passes these on to its two parts
     * instead.
     */
    private final Container first;
    private final Container second;

    public CompoundContainer(Container first, Container second) {
        this.first = first;
        this.second = second;
    }

    public boolean m_18927_(Container container) {
        return first == container || second == container;
    }

    private Container part(int slot) {
        return slot < first.m_6643_() ? first : second;
    }

    private int index(int slot) {
        return slot < first.m_6643_() ? slot : slot - first.m_6643_();
    }

    @Override
    public int m_6643_() {
        return first.m_6643_() + second.m_6643_();
    }

    @Override
    public boolean m_7983_() {
        return first.m_7983_() && second.m_7983_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return part(slot).m_8020_(index(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return part(slot).m_7407_(index(slot), amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return part(slot).m_8016_(index(slot));
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        part(slot).m_6836_(index(slot), stack);
    }

    @Override
    public void m_6596_() {
        first.m_6596_();
        second.m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return first.m_6542_(player) && second.m_6542_(player);
    }

    @Override
    public void m_6211_() {
        first.m_6211_();
        second.m_6211_();
    }
}
