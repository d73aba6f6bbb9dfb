// Stand-in for Epic Fight's TakeDamageEvent: only what this mod uses, plain state.
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class TakeDamageEvent {
    private final PlayerPatch<?> playerpatch;

    public TakeDamageEvent(PlayerPatch<?> playerpatch) {
        this.playerpatch = playerpatch;
    }

    public PlayerPatch<?> getPlayerPatch() { return playerpatch; }

    /** The player took an attack, which may turn out parried. */
    public static class Attack extends TakeDamageEvent {
        private boolean parried;

        public Attack(PlayerPatch<?> playerpatch) {
            super(playerpatch);
        }

        public boolean isParried() { return parried; }

        public void setParried(boolean parried) { this.parried = parried; }
    }
}
