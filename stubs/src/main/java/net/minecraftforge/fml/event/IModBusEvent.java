// Stand-in for FML's IModBusEvent: marks events posted on a mod's own event bus.
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
