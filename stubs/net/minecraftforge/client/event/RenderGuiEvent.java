// Stand-in of Forge's RenderGuiEvent.Post: posted once a frame, after the whole GUI.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderGuiEvent extends Event {
    public static class Post extends RenderGuiEvent {
    }
}
