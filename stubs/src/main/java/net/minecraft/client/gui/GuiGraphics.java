// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the game's GUI drawing: fills and text painted onto an image that can be saved as PNG. Plain, so the mod runs here. */
public class GuiGraphics {
    private final BufferedImage image;
    private final List<Text> texts = new ArrayList<>();
    private final List<int[]> fills = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public List<Text> texts() {
        return texts;
    }

    /** Each fill as x1, y1, x2, y2 and colour. */
    public List<int[]> fills() {
        return fills;
    }

    public void save(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color});
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        graphics.dispose();
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y));
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(color | 0xFF000000, true));
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        graphics.drawString(text, x, y + 8);
        graphics.dispose();
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        m_280056_(font, text.getString(), x + 12, y - 12, 0xFFFFFF, true);
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        m_280557_(font, stack.m_41786_(), x, y);
    }

    /** An item is drawn as a grey square with the start of its id. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            m_280509_(x, y, x + 16, y + 16, 0xFF8B8B8B);
            String path = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
            m_280056_(new Font(), path.substring(path.indexOf(':') + 1, Math.min(path.length(), path.indexOf(':') + 3)), x + 1, y + 4, 0x202020, false);
        }
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (!stack.m_41619_() && stack.m_41613_() != 1) {
            m_280056_(font, String.valueOf(stack.m_41613_()), x + 17 - font.m_92895_(String.valueOf(stack.m_41613_())), y + 9, 0xFFFFFF, true);
        }
    }

    public record Text(String text, int x, int y) {
    }
}
