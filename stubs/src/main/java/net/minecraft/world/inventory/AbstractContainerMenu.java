// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for the game's menu: slots, synced values, the carried stack and the plain click
 * rules (pick up, place, split with the right button, swap with the hotbar, shift-click).
 * broadcastChanges copies values, slots and the carried stack to the client's copy of the menu.
 * Plain, so the mod runs here.
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    @Nullable
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    @Nullable
    private AbstractContainerMenu clientMenu;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        return menuType;
    }

    /** The host's single-player link from the server menu to the client's copy. */
    public void setClientMenu(AbstractContainerMenu clientMenu) {
        this.clientMenu = clientMenu;
    }

    protected static void m_38886_(ContainerData data, int size) {
        if (data.m_6499_() < size) {
            throw new IllegalArgumentException("Container data count " + data.m_6499_() + " is smaller than expected " + size);
        }
    }

    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /**
     * Empty in this stub; the game's default calls broadcastChanges.
     */
    public void m_6199_(Container container) {
    }

    public void m_150404_(int slot, ItemStack stack) {
    }

    /** Sets one synced value, as the client does when the server sends it. */
    public void m_7511_(int index, int value) {
        for (ContainerData data : dataSlots) {
            if (index < data.m_6499_()) {
                data.m_8050_(index, value);
                return;
            }
            index -= data.m_6499_();
        }
    }

    /**
     * With no linked client menu this does nothing; otherwise it copies every value, slot and the
     * carried stack on each call, whereas the game sends only what changed to the player's client.
     */
    public void m_38946_() {
        if (clientMenu == null) {
            return;
        }
        int index = 0;
        for (ContainerData data : dataSlots) {
            for (int value = 0; value < data.m_6499_(); value++) {
                clientMenu.m_7511_(index++, data.m_6413_(value));
            }
        }
        for (int slot = 0; slot < f_38839_.size() && slot < clientMenu.f_38839_.size(); slot++) {
            clientMenu.f_38839_.get(slot).m_5852_(f_38839_.get(slot).m_7993_().m_41777_());
        }
        clientMenu.m_142503_(carried.m_41777_());
    }

    /**
     * Only QUICK_MOVE, PICKUP and SWAP are handled here; THROW, CLONE, PICKUP_ALL and QUICK_CRAFT
     * clicks do nothing in this stub, unlike the game, which handles them.
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= f_38839_.size() || !f_38839_.get(slotId).m_8010_(player)) {
                return;
            }
            Slot slot = f_38839_.get(slotId);
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
        } else if (clickType == ClickType.PICKUP) {
            pickup(slotId, button, player);
        } else if (clickType == ClickType.SWAP) {
            swap(slotId, button, player);
        }
    }

    private void pickup(int slotId, int button, Player player) {
        // A click outside the menu only adds the stack to the level's kept drops in this stub; the
        // game has the player throw it into the world.
        if (slotId == -999) {
            if (!carried.m_41619_()) {
                player.m_9236_().addDrop(button == 0 ? carried : carried.m_41620_(1));
                if (button == 0 || carried.m_41619_()) {
                    carried = ItemStack.f_41583_;
                }
            }
            return;
        }
        if (slotId < 0 || slotId >= f_38839_.size()) {
            return;
        }
        Slot slot = f_38839_.get(slotId);
        ItemStack slotStack = slot.m_7993_();
        if (slotStack.m_41619_()) {
            if (!carried.m_41619_()) {
                m_142503_(slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1));
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int count = button == 0 ? slotStack.m_41613_() : (slotStack.m_41613_() + 1) / 2;
                m_142503_(slot.m_150647_(count, Integer.MAX_VALUE, player));
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(slotStack, carried)) {
                    m_142503_(slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1));
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack previous = slot.m_6201_(slotStack.m_41613_());
                    slot.m_5852_(carried);
                    m_142503_(previous);
                }
            } else if (ItemStack.m_150942_(slotStack, carried)) {
                ItemStack taken = slot.m_150647_(slotStack.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                carried.m_41769_(taken.m_41613_());
            }
        }
        if (carried.m_41619_()) {
            carried = ItemStack.f_41583_;
        }
        slot.m_6654_();
    }

    private void swap(int slotId, int hotbarSlot, Player player) {
        // Only hotbar buttons 0 to 8 are accepted here; the game also takes button 40 to swap with
        // the offhand.
        if (slotId < 0 || slotId >= f_38839_.size() || hotbarSlot < 0 || hotbarSlot > 8) {
            return;
        }
        Slot slot = f_38839_.get(slotId);
        Inventory inventory = player.m_150109_();
        ItemStack hotbar = inventory.m_8020_(hotbarSlot);
        ItemStack slotStack = slot.m_7993_();
        if (hotbar.m_41619_() && !slotStack.m_41619_() && slot.m_8010_(player)) {
            inventory.m_6836_(hotbarSlot, slot.m_150647_(slotStack.m_41613_(), slotStack.m_41741_(), player));
        } else if (!hotbar.m_41619_() && slotStack.m_41619_() && slot.m_5857_(hotbar)) {
            slot.m_5852_(hotbar.m_41620_(slot.m_5866_(hotbar)));
        } else if (!hotbar.m_41619_() && slot.m_8010_(player) && slot.m_5857_(hotbar) && hotbar.m_41613_() <= slot.m_5866_(hotbar)) {
            ItemStack previous = slot.m_6201_(slotStack.m_41613_());
            slot.m_5852_(hotbar);
            inventory.m_6836_(hotbarSlot, previous);
        }
    }

    /** Moves the stack onto equal stacks, then into empty slots, of the range; true when any moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean fromEnd) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int step = 0; step < end - start && !stack.m_41619_(); step++) {
                Slot slot = f_38839_.get(fromEnd ? end - 1 - step : start + step);
                ItemStack existing = slot.m_7993_();
                if (pass == 0 && !existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
                    int count = Math.min(stack.m_41613_(), slot.m_5866_(stack) - existing.m_41613_());
                    if (count > 0) {
                        stack.m_41774_(count);
                        existing.m_41769_(count);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && existing.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                    slot.m_6654_();
                    moved = true;
                }
            }
        }
        return moved;
    }

    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            giveOrDrop(player, carried);
            carried = ItemStack.f_41583_;
        }
    }

    protected void m_150411_(Player player, Container container) {
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8016_(slot);
            if (!stack.m_41619_()) {
                giveOrDrop(player, stack);
            }
        }
    }

    private static void giveOrDrop(Player player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_9236_().addDrop(stack);
        }
    }
}
