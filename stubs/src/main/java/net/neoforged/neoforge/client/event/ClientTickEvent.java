// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted on NeoForge.EVENT_BUS at the end (Post) of each client tick. */
public abstract class ClientTickEvent extends Event {
    protected ClientTickEvent() {}

    public static class Post extends ClientTickEvent {
        public Post() {}
    }
}
