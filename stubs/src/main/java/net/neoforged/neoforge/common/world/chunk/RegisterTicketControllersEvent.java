// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.neoforged.neoforge.common.world.chunk;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterTicketControllersEvent extends Event implements IModBusEvent {
    private final List<TicketController> controllers = new ArrayList<>();

    public void register(TicketController controller) {
        controller.markRegistered();
        controllers.add(controller);
    }

    public List<TicketController> getControllers() {
        return controllers;
    }
}
