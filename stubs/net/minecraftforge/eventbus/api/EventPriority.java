// Stand-in of Forge's EventPriority (eventbus); listeners run in the order they were added.
package net.minecraftforge.eventbus.api;

public enum EventPriority { NORMAL }
