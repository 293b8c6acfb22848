// Stand-in of Minecraft's PickaxeItem: the tool of the minecraft:mineable/pickaxe tag.
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(Properties properties) { super(properties); }
}
