// Stand-in for Forge's eventbus Event: a plain base class with a cancel flag.
package net.minecraftforge.eventbus.api;

public class Event {

    private boolean canceled;

    public Event() {
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
