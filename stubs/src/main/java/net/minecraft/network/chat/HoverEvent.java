// Stand-in for Minecraft 1.20.1's HoverEvent: what hovering a chat line shows.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Action<?> m_130820_() { return action; }

    @SuppressWarnings("unchecked")
    public <T> T m_130823_(Action<T> action) { return this.action == action ? (T) value : null; }

    public static class Action<T> {
        /**
         * Only show_text exists here; the game also has show_item and show_entity.
         */
        public static final Action<Component> f_130831_ = new Action<>("show_text");

        private final String name;

        private Action(String name) {
            this.name = name;
        }

        public String m_130861_() { return name; }
    }
}
