// Stand-in for Epic Fight's AssetAccessor: only what this mod uses.
package yesman.epicfight.api.asset;

public interface AssetAccessor<A> {
    A get();
}
