// Stand-in of Minecraft's MutableComponent: contents, styles and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

/**
 * No equals here, so components compare by identity, while Minecraft's compare contents, style and
 * siblings.
 */
public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<ChatFormatting> styles = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    public MutableComponent(ComponentContents contents) { this.contents = contents; }

    @Override
    public ComponentContents m_214077_() { return contents; }

    /** getSiblings */
    public List<Component> m_7360_() { return siblings; }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting style) {
        styles.add(style);
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(contents);
        copy.styles.addAll(styles);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String toString() { return contents + (siblings.isEmpty() ? "" : siblings.toString()); }
}
