// Stand-in of Minecraft's DifficultyInstance (only passed along).
package net.minecraft.world;

public class DifficultyInstance {
}
