// Stand-in of Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

/**
 * Unlike Minecraft's stacks, no NBT tag is kept.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == Items.f_41852_ || count <= 0; }

    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** shrink */
    public void m_41774_(int amount) { count -= amount; }

    @Override
    public String toString() { return count + " " + item; }
}
