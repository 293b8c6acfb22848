// Stand-in of Forge's RenderGuiOverlayEvent.Post.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    public static class Post extends RenderGuiOverlayEvent {
    }
}
