// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.fml.event;

/** Events of this kind are posted on a mod's own bus, never on NeoForge.EVENT_BUS. */
public interface IModBusEvent {
}
