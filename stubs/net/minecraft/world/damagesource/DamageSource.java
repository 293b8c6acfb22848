// Stand-in of Minecraft's DamageSource (only passed along).
package net.minecraft.world.damagesource;

public class DamageSource {
}
