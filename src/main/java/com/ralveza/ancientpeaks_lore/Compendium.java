package com.ralveza.ancientpeaks_lore;

import com.ralveza.ancientpeaks_lore.client.CompendiumScreen;
import com.ralveza.ancientpeaks_lore.client.CompendiumToast;

import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * The Compendium's server side.
 *
 * <p>Using a lore book, or right-clicking a lectern that holds one, adds the book's number
 * to a sorted list kept in the player's persisted data. The list is sent to the client on
 * every change, on login, respawn and dimension change. Reading every book awards the
 * exposition advancement.
 *
 * <p>A book is identified by its {@code LoreId} tag, or else by matching title and author.
 */
public final class Compendium {

    /**
     * Tag name of the read list inside the player's "PlayerPersisted" compound. Renaming it means
     * existing players' progress is no longer read.
     */
    static final String KEY = "ancientpeaks_lore_read";

    private Compendium() {}

    /** Number of lore books in the collection. */
    public static int total() {
        return LoreBooks.ALL.size();
    }

    /** The ids this player has read, from their persisted data. */
    public static int[] read(Player p) {
        return p.getPersistentData().m_128469_("PlayerPersisted").m_128465_(KEY);
    }

    /** The lore id of a written book, from its {@code LoreId} tag or by title and author; 0 if none. */
    public static int idOf(ItemStack st) {
        // Other items and untagged stacks yield 0, which record() ignores.
        if (!st.m_150930_(Items.f_42615_) || !st.m_41782_()) return 0;
        CompoundTag t = st.m_41783_();
        // An explicit LoreId wins over title and author, even when it is out of range. record()
        // then rejects it.
        if (t.m_128441_("LoreId")) return t.m_128451_("LoreId");
        // Books without a LoreId are matched by title and author.
        String title = t.m_128461_("title"), author = t.m_128461_("author");
        // If two entries share title and author, the first in LoreBooks.ALL order wins.
        for (LoreBooks.Book b : LoreBooks.ALL)
            if (b.title().equals(title) && b.author().equals(author)) return b.n();
        return 0;
    }

    /**
     * Adds id to the player's sorted read list, stores it, sends the whole list to the client, and
     * awards the advancement once all books are read. Ids outside 1..total() and repeats are
     * ignored, so the list stays duplicate-free.
     */
    static void record(ServerPlayer p, int id) {
        if (id <= 0 || id > total()) return;
        int[] had = read(p);
        // A repeat sends nothing, so no toast is shown for a book already read.
        for (int h : had) if (h == id) return;
        // Example: had [1, 4] and id 2 gives [1, 4, 2], which sorts to [1, 2, 4].
        int[] now = Arrays.copyOf(had, had.length + 1);
        now[had.length] = id;
        Arrays.sort(now);

        CompoundTag persisted = p.getPersistentData().m_128469_("PlayerPersisted");
        persisted.m_128385_(KEY, now);
        p.getPersistentData().m_128365_("PlayerPersisted", persisted);

        // Sends the full list, not a delta. A non-zero added makes the client show a toast.
        LoreNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new Sync(now, id));

        // A length check is enough because the list holds only unique in-range ids. Once it is
        // full, every later id is a repeat and returns early, so this is reached once.
        if (now.length >= total()) {
            Advancement adv = p.f_8924_.m_129889_().m_136041_(EXPOSITION);
            // Nothing is awarded when the server has no advancement under EXPOSITION. The
            // criterion name must match the one in that advancement's definition.
            if (adv != null) p.m_8960_().m_135988_(adv, "read_all");
        }
    }

    /**
     * Resends the stored list with added 0, so the client shows no toast.
     */
    static void sync(ServerPlayer p) {
        LoreNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new Sync(read(p), 0));
    }

    static final ResourceLocation EXPOSITION =
            new ResourceLocation("ancientpeaks_lore", "exposition");

    /**
     * Server \u2192 client: the full list of read ids. {@code added} is the id just read,
     * or 0 for a plain sync.
     */
    public record Sync(int[] ids, int added) {
        /**
         * Field order must match decode.
         */
        void encode(FriendlyByteBuf b) {
            b.m_130089_(ids);
            b.m_130130_(added);
        }
        static Sync decode(FriendlyByteBuf b) {
            return new Sync(b.m_130100_(), b.m_130242_());
        }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            // The client-only code runs on the main thread and is reached only on the client dist.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                    Dist.CLIENT, () -> () -> {
                        CompendiumScreen.known(ids);
                        if (added > 0) {
                            // ids.length already counts added.
                            CompendiumToast.show(added, ids.length);
                        }
                    }));
            ctx.get().setPacketHandled(true);
        }
    }

    static void register() {
        MinecraftForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickItem e) -> {
            // These events fire on both sides; only the server records.
            if (!(e.getEntity() instanceof ServerPlayer p)) return;
            record(p, idOf(e.getItemStack()));
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickBlock e) -> {
            if (!(e.getEntity() instanceof ServerPlayer p)) return;
            // Only a lectern reports a book here; other block entities are ignored.
            BlockEntity be = p.m_9236_().m_7702_(e.getPos());
            if (be instanceof LecternBlockEntity l
                    && l.m_59567_()) record(p, idOf(l.m_59566_()));
        });
        // Login, respawn and dimension change resend the list so the client matches the stored
        // data.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer p) sync(p);
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer p) sync(p);
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerChangedDimensionEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer p) sync(p);
        });
    }
}
