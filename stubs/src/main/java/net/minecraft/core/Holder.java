// Stand-in for Minecraft 1.20.1's Holder: a value with its registry key and tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is(tag) */
    boolean m_203656_(TagKey<T> tag);

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T m_203334_() { return value; }

        /**
         * Tags that were never added just give false here, while the game's reference throws until
         * its tags are bound.
         */
        @Override
        public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }

        /** key */
        public ResourceKey<T> m_205785_() { return key; }

        public void addTag(TagKey<T> tag) { tags.add(tag); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
