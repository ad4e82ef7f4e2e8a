// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for the game's anvil, plainly: a left and a right input and a result. A new name costs
 * one level, an equal item on the right two more; taking the result pays the cost from the
 * player's levels and uses up the inputs. Plain, so the mod runs here.
 */
public class AnvilMenu extends AbstractContainerMenu {
    protected final Container f_39769_ = new SimpleContainer(2) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            AnvilMenu.this.m_6199_(this);
        }
    };
    protected final ResultContainer f_39768_ = new ResultContainer();
    protected final ContainerLevelAccess access;
    @Nullable
    private String itemName;
    private int cost;

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
        m_38897_(new Slot(f_39769_, 0, 27, 47));
        m_38897_(new Slot(f_39769_, 1, 76, 47));
        m_38897_(new Slot(f_39768_, 0, 134, 47) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public boolean m_8010_(Player player) {
                return m_6560_(player, m_6657_());
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                m_142365_(player, stack);
            }
        });
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        if (container == f_39769_) {
            m_6640_();
        }
    }

    public void m_6640_() {
        ItemStack left = f_39769_.m_8020_(0);
        ItemStack right = f_39769_.m_8020_(1);
        cost = 0;
        ItemStack result = ItemStack.f_41583_;
        if (!left.m_41619_() && (right.m_41619_() || ItemStack.m_41656_(left, right))) {
            result = left.m_41777_();
            int price = right.m_41619_() ? 0 : 2;
            if (itemName == null || itemName.isBlank()) {
                if (left.m_41788_()) {
                    price++;
                    result.m_41714_(null);
                }
            } else if (!itemName.equals(left.m_41786_().getString())) {
                price++;
                result.m_41714_(Component.m_237113_(itemName));
            }
            cost = price;
            if (price <= 0) {
                result = ItemStack.f_41583_;
            }
        }
        f_39768_.m_6836_(0, result);
    }

    public boolean m_39020_(String name) {
        if (name != null && name.length() > 50) {
            return false;
        }
        this.itemName = name;
        m_6640_();
        return true;
    }

    public int m_39028_() {
        return cost;
    }

    /**
     * Creative players get no exemption from the level cost here, unlike the game.
     */
    protected boolean m_6560_(Player player, boolean hasStack) {
        return player.f_36078_ >= cost && cost > 0 && hasStack;
    }

    protected void m_142365_(Player player, ItemStack stack) {
        player.m_6749_(-cost);
        f_39769_.m_6836_(0, ItemStack.f_41583_);
        if (!f_39769_.m_8020_(1).m_41619_()) {
            f_39769_.m_7407_(1, 1);
        }
        cost = 0;
    }

    /**
     * Always true in this stub, unlike the game, which closes the menu once the anvil block is
     * gone or the player is too far away.
     */
    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /**
     * Shift-click moves nothing in this stub, unlike the game, which moves the stack between the
     * input slots and the player's inventory.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
