// Stand-in of Minecraft's Items: the vanilla items the mod, the example and the tests name.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these five items exist, while Minecraft defines hundreds more.
 */
public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties()));
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    public static final Item f_42390_ = register("diamond_pickaxe", new PickaxeItem(new Item.Properties()));
    public static final Item f_42472_ = register("diamond_helmet", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
