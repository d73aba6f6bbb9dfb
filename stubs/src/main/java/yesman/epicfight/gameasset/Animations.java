// Stand-in for Epic Fight's Animations: the animations this mod plays.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class Animations {
    private static final StaticAnimation WRATHFUL_LIGHTING_ANIMATION =
            new StaticAnimation("epicfight:biped/skill/wrathful_lighting");

    public static final AssetAccessor<StaticAnimation> WRATHFUL_LIGHTING = () -> WRATHFUL_LIGHTING_ANIMATION;
}
