// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.gui.screens.inventory;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/**
 * Stand-in for the game's menu screen: background, slots and labels, the slot under the mouse, and
 * slot clicks sent to the server through the game mode. Plain, so the mod runs here.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    /**
     * The label positions stay 0 here, so both labels land on the window's corner; the game sets
     * them to 8, 6, 8 and the image height minus 94.
     */
    protected int f_97728_;
    protected int f_97729_;
    protected int f_97730_;
    protected int f_97731_;
    protected int f_97735_;
    protected int f_97736_;
    @Nullable
    protected Slot f_97734_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    public T m_6262_() {
        return f_97732_;
    }

    /** The window's left edge on the screen, where the host's mouse finds the slots. */
    public int getGuiLeft() {
        return f_97735_;
    }

    /** The window's top edge on the screen. */
    public int getGuiTop() {
        return f_97736_;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (f_96543_ - f_97726_) / 2;
        this.f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // No highlight is drawn on the hovered slot and no carried stack follows the mouse here,
        // unlike the game.
        f_97734_ = findSlot(mouseX, mouseY);
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6659_()) {
                guiGraphics.m_280480_(slot.m_7993_(), f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
                guiGraphics.m_280370_(f_96547_, slot.m_7993_(), f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
            }
        }
        m_280003_(new OffsetGraphics(guiGraphics, f_97735_, f_97736_), mouseX, mouseY);
    }

    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            guiGraphics.m_280153_(f_96547_, f_97734_.m_7993_(), mouseX, mouseY);
        }
    }

    @Nullable
    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.f_40220_;
            double y = mouseY - f_97736_ - slot.f_40221_;
            if (slot.m_6659_() && x >= -1 && x < 17 && y >= -1 && y < 17) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        // Only single clicks are sent here, with no spreading of a stack by dragging, no gathering
        // on a double click and no middle-click handling as in the game.
        Slot slot = findSlot(mouseX, mouseY);
        boolean outside = mouseX < f_97735_ || mouseY < f_97736_ || mouseX >= f_97735_ + f_97726_ || mouseY >= f_97736_ + f_97727_;
        if (slot != null) {
            m_6597_(slot, slot.index, button, Screen.m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        } else if (outside) {
            m_6597_(null, -999, button, ClickType.PICKUP);
        }
        return true;
    }

    protected void m_6597_(@Nullable Slot slot, int slotId, int button, ClickType clickType) {
        f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, slotId, button, clickType, f_96541_.player);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        // A fixed key code closes the screen here instead of the inventory key mapping, and number
        // keys, pick and drop on the hovered slot do nothing.
        if (keyCode == 69) {
            m_7379_();
            return true;
        }
        return false;
    }

    @Override
    public void m_7379_() {
        f_96541_.closeContainer();
        super.m_7379_();
    }

    /** Labels are drawn relative to the window's corner, as the game translates them. */
    private static final class OffsetGraphics extends GuiGraphics {
        private final GuiGraphics target;
        private final int dx;
        private final int dy;

        OffsetGraphics(GuiGraphics target, int dx, int dy) {
            super(1, 1);
            this.target = target;
            this.dx = dx;
            this.dy = dy;
        }

        @Override
        public void m_280509_(int x1, int y1, int x2, int y2, int color) {
            target.m_280509_(x1 + dx, y1 + dy, x2 + dx, y2 + dy, color);
        }

        @Override
        public int m_280056_(net.minecraft.client.gui.Font font, String text, int x, int y, int color, boolean shadow) {
            return target.m_280056_(font, text, x + dx, y + dy, color, shadow) - dx;
        }
    }
}
