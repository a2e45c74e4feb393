// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Before a first-person hand is drawn; cancelling hides it. The stand-in draws no hands and never posts it. */
public class RenderHandEvent extends Event implements ICancellableEvent {
}
