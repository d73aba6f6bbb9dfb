// Stand-in for Minecraft 1.20.1's ClickEvent: what clicking a chat line does.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action m_130622_() { return action; }
    public String m_130623_() { return value; }

    public enum Action {
        SUGGEST_COMMAND
    }
}
