// Stand-in of Minecraft's chat Component: kept as its contents, style and siblings; no language lookup.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key, new Object[0]));
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    /** getContents */
    ComponentContents m_214077_();

    /** copy */
    MutableComponent m_6881_();
}
