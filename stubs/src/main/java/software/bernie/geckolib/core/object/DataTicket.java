// Stand-in for GeckoLib 4's DataTicket: a typed key for animation data.
package software.bernie.geckolib.core.object;

public class DataTicket<D> {
    private final String id;

    public DataTicket(String id, Class<? extends D> type) {
        this.id = id;
    }
}
