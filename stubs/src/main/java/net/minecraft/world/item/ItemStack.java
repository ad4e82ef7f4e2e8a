// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the game's item stack: an item, a count and an optional tag. Plain, so the mod runs here. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    private static final String DISPLAY_TAG = "display";
    private static final String NAME_TAG = "Name";

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public int m_41741_() {
        return m_41720_().getMaxStackSize(this);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public ItemStack m_255036_(int count) {
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack split = m_255036_(taken);
        m_41774_(taken);
        return split;
    }

    public static boolean m_41656_(ItemStack first, ItemStack second) {
        return first.m_41720_() == second.m_41720_();
    }

    public static boolean m_150942_(ItemStack first, ItemStack second) {
        return m_41656_(first, second) && (first.m_41619_() && second.m_41619_() || Objects.equals(first.tag, second.tag));
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    public void m_41700_(String key, CompoundTag element) {
        m_41784_().m_128365_(key, element);
    }

    public void m_41749_(String key) {
        if (tag != null) {
            tag.m_128473_(key);
            if (tag.m_128456_()) {
                tag = null;
            }
        }
    }

    public boolean m_41788_() {
        CompoundTag display = m_41737_(DISPLAY_TAG);
        return display != null && display.m_128441_(NAME_TAG);
    }

    /** The name is kept as plain text in the display tag. */
    public ItemStack m_41714_(@Nullable Component name) {
        if (name == null) {
            CompoundTag display = m_41737_(DISPLAY_TAG);
            if (display != null) {
                display.m_128473_(NAME_TAG);
                if (display.m_128456_()) {
                    m_41749_(DISPLAY_TAG);
                }
            }
        } else {
            CompoundTag display = m_41737_(DISPLAY_TAG);
            if (display == null) {
                display = new CompoundTag();
                m_41700_(DISPLAY_TAG, display);
            }
            // The name is stored with getString as plain text, where the game stores the component
            // as JSON and parses it back when reading the name.
            display.m_128359_(NAME_TAG, name.getString());
        }
        return this;
    }

    public Component m_41786_() {
        return m_41788_() ? Component.m_237113_(m_41737_(DISPLAY_TAG).m_128461_(NAME_TAG)) : m_41720_().getName(this);
    }

    public boolean m_246617_(FeatureFlagSet enabledFeatures) {
        // Always true here, whatever flag set is passed, unlike the game, which checks the item's
        // required features against it.
        return true;
    }

    /** Writes the item id, the count and the tag. */
    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        // Written as an int here, where the game writes Count as a byte.
        tag.m_128405_("Count", m_41613_());
        if (this.tag != null) {
            tag.m_128365_("tag", this.tag.m_6426_());
        }
        return tag;
    }

    public static ItemStack of(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, tag.m_128451_("Count"));
        stack.tag = tag.m_128425_("tag", 10) ? tag.m_128469_("tag").m_6426_() : null;
        return stack;
    }

    public boolean hasCraftingRemainingItem() {
        return m_41720_().getCraftingRemainingItem() != null;
    }

    public ItemStack getCraftingRemainingItem() {
        return hasCraftingRemainingItem() ? new ItemStack(m_41720_().getCraftingRemainingItem()) : f_41583_;
    }

    @Override
    public String toString() {
        // The count and the hover name, where the game prints the count and the item itself.
        return m_41613_() + " " + m_41786_().getString();
    }
}
