// Stand-in of Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting { RED, GREEN, YELLOW, LIGHT_PURPLE }
