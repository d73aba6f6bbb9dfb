/*
 * Builds the op-only /aplore command tree, mirrors it as /logres, and answers each subcommand from
 * the current level and the caller's position. Island lookups get the sampler from the level's
 * generator settings through HighlandsAccess. They pick the nearest island among the 3x3 sectors
 * round the caller, then ask LoreSite and Island for the named spots. Church lookups probe
 * worldgen heightmaps column by column. The structure commands share DevStructures' id list for
 * listing, suggestions, placing and the gallery, and results go back as chat lines, many with a
 * click that fills in a teleport or place command.
 */
package com.ralveza.ancientpeaks_lore;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** /aplore (and its alias /logres): ops' commands for finding and previewing the lore structures. */
final class LoreCommands {

    /**
     * Every literal hangs off the aplore root, so the root's level-2 requirement covers all of
     * them. The quest branch sends its three literals into one method with a mode string.
     */
    static void register(CommandDispatcher<CommandSourceStack> d) {
        // The registered root node is kept so logres can redirect to it; the redirect forwards the
        // rest of the input, so /logres whereis runs the same handler as /aplore whereis.
        var node = d.register(Commands.m_82127_("aplore")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("whereis").executes(LoreCommands::whereis))
                .then(Commands.m_82127_("churches").executes(LoreCommands::churches))
                .then(Commands.m_82127_("summit").executes(LoreCommands::summit))
                .then(Commands.m_82127_("quest")
                        .then(Commands.m_82127_("status").executes(c -> quest(c, "status")))
                        .then(Commands.m_82127_("reset").executes(c -> quest(c, "reset")))
                        .then(Commands.m_82127_("bless").executes(c -> quest(c, "bless"))))
                .then(Commands.m_82127_("folder").executes(c -> {
                    // A null folder means DevStructures has no dev folder set up, which picks the
                    // first message.
                    var f = DevStructures.folder();
                    c.getSource().m_288197_(() -> Component.m_237113_(f == null
                            ? "No dev folder: using the structures in the jar."
                            : "Dev structures: " + f + "  (/reload after changing files)"), false);
                    return 1;
                }))
                .then(Commands.m_82127_("list")
                        .executes(c -> list(c, ""))
                        .then(Commands.m_82129_("folder", StringArgumentType.greedyString())
                                .suggests((c, b) -> SharedSuggestionProvider.m_82970_(folders(c.getSource()), b))
                                .executes(c -> list(c, StringArgumentType.getString(c, "folder")))))
                .then(Commands.m_82127_("place")
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                .suggests((c, b) -> SharedSuggestionProvider.m_82981_(
                                        DevStructures.listIds(c.getSource().m_81377_(), "")
                                                .stream().map(ResourceLocation::m_135815_), b))
                                .executes(c -> place(c, StringArgumentType.getString(c, "name")))))
                .then(Commands.m_82127_("gallery")
                        .executes(c -> gallery(c, ""))
                        .then(Commands.m_82129_("folder", StringArgumentType.greedyString())
                                .suggests((c, b) -> SharedSuggestionProvider.m_82970_(folders(c.getSource()), b))
                                .executes(c -> gallery(c, StringArgumentType.getString(c, "folder"))))));
        // The alias carries its own level-2 requirement, so it is refused for the same sources as
        // aplore.
        d.register(Commands.m_82127_("logres").requires(s -> s.m_6761_(2)).redirect(node));
    }

    /** Spots for the church ruins, each as x, z and an index; a column only
     * counts as land when no water covers it. */
    static java.util.List<int[]> chapelSpots(ServerLevel level) {
        // Heights come from the chunk generator's worldgen heightmaps (the _WG types), read
        // together with the level's random state.
        var gen = level.m_7726_().m_8481_();
        var rs = level.m_7726_().m_214994_();
        return LoreSite.chapelSpots(level.m_7328_(), (x, z) -> {
            int land = gen.m_223235_(x, z, net.minecraft.world.level.levelgen.Heightmap.Types.OCEAN_FLOOR_WG, level, rs);
            int surf = gen.m_223235_(x, z, net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG, level, rs);
            // Equal ocean-floor and surface heights mean no water over the ground, so the spot is
            // the top solid block, one below that height. Otherwise Integer.MIN_VALUE marks the
            // column as water. For example, floor 71 and surface 71 give 70, while floor 55 and
            // surface 63 give MIN_VALUE.
            return land == surf ? land - 1 : Integer.MIN_VALUE;
        });
    }

    /**
     * True when any template path under churches contains merlin or besieged; churches uses this
     * to decide how to label the spot with index 0.
     */
    private static boolean hasMerlin(ServerLevel level) {
        return LoreSite.templates(level.m_215082_(), "churches").stream()
                .anyMatch(rl -> rl.m_135815_().contains("merlin") || rl.m_135815_().contains("besieged"));
    }

    /** Lists the church ruins round spawn, every one with a teleport; the first
     * is Merlin's besieged chapel when that template exists. */
    private static int churches(CommandContext<CommandSourceStack> c) {
        ServerLevel level = c.getSource().m_81372_();
        // Only the overworld holds the ruins, so other dimensions fail here with result 0.
        if (level.m_46472_() != Level.f_46428_) {
            c.getSource().m_81352_(Component.m_237113_("The churches are in the overworld"));
            return 0;
        }
        var spots = chapelSpots(level);
        if (spots.isEmpty()) {
            c.getSource().m_81352_(Component.m_237113_("No church ruins found round spawn"));
            return 0;
        }
        boolean merlin = hasMerlin(level);
        var p = c.getSource().m_81371_();
        c.getSource().m_288197_(() -> Component.m_237113_("Church ruins (click to go there):"), false);
        for (int[] sp : spots) {
            // Index 0 is named as Merlin's chapel only when such a template exists; every other
            // spot, and index 0 without it, is a plain ruin.
            String name = sp[2] == 0 && merlin ? "Merlin's besieged chapel" : "Church ruin";
            // Distance is horizontal only, truncated to whole blocks: from 0, 0 to 30, 40 gives
            // 50.
            tpLine(c, name, sp[0], sp[1], (int) Math.hypot(sp[0] - p.f_82479_, sp[1] - p.f_82481_));
        }
        // The number of ruins becomes the command's result.
        return spots.size();
    }

    /**
     * Sends one clickable chat line. The click suggests a /tp to height 200 at x, z, filling the
     * chat box rather than running it, and the hover text says so.
     */
    private static void tpLine(CommandContext<CommandSourceStack> c, String what, int x, int z, int dist) {
        c.getSource().m_288197_(() -> Component.m_237113_("  " + what + ": " + x + ", " + z + "  ("
                + dist + " blocks)")
                .m_130948_(net.minecraft.network.chat.Style.f_131099_.m_131162_(true)
                        .m_131142_(new net.minecraft.network.chat.ClickEvent(
                                net.minecraft.network.chat.ClickEvent.Action.SUGGEST_COMMAND,
                                "/tp @s " + x + " 200 " + z))
                        .m_131144_(new net.minecraft.network.chat.HoverEvent(
                                net.minecraft.network.chat.HoverEvent.Action.f_130831_,
                                Component.m_237113_("Click to fill in a teleport there")))),
                false);
    }

    private static int quest(CommandContext<CommandSourceStack> c, String what)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        // The quest needs a player source. Any other source makes this throw
        // CommandSyntaxException, which the throws clause passes up to Brigadier to report.
        var p = c.getSource().m_81375_();
        // status matches no case and falls to the empty default, so it only reports. reset and
        // bless change the flags first, so the report below shows the new state.
        switch (what) {
            case "reset" -> Quest.reset(p);
            case "bless" -> Quest.set(p, Quest.BLESSED, true);
            default -> { }
        }
        StringBuilder sb = new StringBuilder("Excalibur quest for " + p.m_36316_().getName() + ":");
        sb.append("\n  Merlin's blessing: ").append(Quest.has(p, Quest.BLESSED) ? "yes" : "no");
        sb.append("\n  Drew Excalibur: ").append(Quest.has(p, Quest.EXCALIBUR) ? "yes" : "no");
        sb.append("\n  Vortigern slain: ").append(Quest.has(p, Quest.SLAIN) ? "yes" : "no");
        String msg = sb.toString();
        c.getSource().m_288197_(() -> Component.m_237113_(msg), false);
        return 1;
    }

    /** Runs SummitWatch on the summit of the nearest island. */
    private static int summit(CommandContext<CommandSourceStack> c) {
        // Finds the nearest island the same way whereis does, then hands it to SummitWatch.
        ServerLevel level = c.getSource().m_81372_();
        com.ralveza.ancientpeaks.world.IslandSampler s =
                ((com.ralveza.ancientpeaks.world.HighlandsAccess) level.m_7726_().m_214994_()).ancientpeaks$sampler();
        // A null sampler means this dimension's generator has no islands, so nothing below can
        // run.
        if (s == null) {
            c.getSource().m_81352_(Component.m_237113_("No islands in this dimension"));
            return 0;
        }
        var p = c.getSource().m_81371_();
        com.ralveza.ancientpeaks.world.Island best = null;
        double bd = 1e18;
        // Islands are looked up per 20000-block sector, and floorDiv rounds negatives down: x = -5
        // falls in sector -1 and x = 25000 in sector 1. The 3x3 loop then covers the caller's
        // sector and its eight neighbours.
        int sx = Math.floorDiv((int) p.f_82479_, 20000);
        int sz = Math.floorDiv((int) p.f_82481_, 20000);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                var is = s.islandInSector(sx + dx, sz + dz);
                // A sector may hold no island (null). Among the rest, the smallest horizontal
                // distance to the island centre wins, and the 1e18 start lets the first island
                // found beat it.
                if (is != null && Math.hypot(is.cx - p.f_82479_, is.cz - p.f_82481_) < bd) {
                    bd = Math.hypot(is.cx - p.f_82479_, is.cz - p.f_82481_);
                    best = is;
                }
            }
        }
        if (best == null) {
            c.getSource().m_81352_(Component.m_237113_("No island nearby"));
            return 0;
        }
        // A null answer is read as the summit not being loaded, so the caller is pointed at the
        // meadow_plateau anchor to come nearer.
        String r = SummitWatch.ensure(level, best);
        if (r == null) {
            int[] a = best.anchor("meadow_plateau");
            c.getSource().m_81352_(Component.m_237113_(
                    "Go nearer the summit first (" + a[0] + ", " + a[1] + "): it isn't loaded"));
            return 0;
        }
        // Passing true lets this success message be logged to other admins as well, unlike the
        // plain lists.
        c.getSource().m_288197_(() -> Component.m_237113_(r), true);
        return 1;
    }

    /**
     * Reports every named place on the nearest island in one chat message, then gives a teleport
     * line for each place that was found, then the church list.
     */
    private static int whereis(CommandContext<CommandSourceStack> c) {
        ServerLevel level = c.getSource().m_81372_();
        com.ralveza.ancientpeaks.world.IslandSampler s =
                ((com.ralveza.ancientpeaks.world.HighlandsAccess) level.m_7726_().m_214994_()).ancientpeaks$sampler();
        if (s == null) {
            c.getSource().m_81352_(Component.m_237113_("No islands in this dimension"));
            return 0;
        }
        var p = c.getSource().m_81371_();
        com.ralveza.ancientpeaks.world.Island best = null;
        double bd = 1e18;
        int sx = Math.floorDiv((int) p.f_82479_, 20000);
        int sz = Math.floorDiv((int) p.f_82481_, 20000);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                var is = s.islandInSector(sx + dx, sz + dz);
                if (is != null && Math.hypot(is.cx - p.f_82479_, is.cz - p.f_82481_) < bd) {
                    bd = Math.hypot(is.cx - p.f_82479_, is.cz - p.f_82481_);
                    best = is;
                }
            }
        }
        if (best == null) {
            c.getSource().m_81352_(Component.m_237113_("No island nearby"));
            return 0;
        }
        // The castle, dock and village layout also need the structure template manager; the tower
        // spot needs only the sampler and island.
        var mgr = level.m_215082_();
        int[] castle = LoreSite.castleSpot(s, best, mgr);
        int[] tower = LoreSite.towerSpot(s, best);
        int[] dock = LoreSite.dockSpot(s, best, mgr);
        int[] swords = best.anchor("meadow_plateau");
        // Only the number of village lots is shown, not the lots themselves.
        int lots = LoreSite.villageLayout(level.m_7328_(), s, best, mgr).size();
        StringBuilder sb = new StringBuilder("Island " + best.cx + ", " + best.cz + ":");
        line(sb, "Camelot", castle);
        sb.append("  (" + lots + " houses and fields round it)");
        line(sb, "Swords", swords);
        line(sb, "Merlin's tower", tower);
        line(sb, "Harbour", dock);
        line(sb, "Great arch", best.greatArch());
        // The cave mouth and exit are read only after complete() has run on the island, both here
        // and in the teleport list below.
        best.complete();
        line(sb, "The mere (cave mouth, at the waterline)", best.caveMouth());
        line(sb, "The mere's way up (by the meadow)", best.caveExit());
        String msg = sb.toString();
        c.getSource().m_288197_(() -> Component.m_237113_(msg), false);
        // Clickable teleports to each place that was found.
        var pos = c.getSource().m_81371_();
        // Each row pairs a label with its spot. Null spots are skipped, so only places that were
        // found get a teleport line.
        for (var e : new Object[][]{
                {"Camelot", castle}, {"Swords", swords}, {"Merlin's tower", tower},
                {"Harbour", dock}, {"the mere", best.caveMouth()}, {"the mere's way up", best.caveExit()}}) {
            int[] q = (int[]) e[1];
            if (q != null) {
                tpLine(c, "Go to " + e[0], q[0], q[1],
                        (int) Math.hypot(q[0] - pos.f_82479_, q[1] - pos.f_82481_));
            }
        }
        // The result of churches is ignored, so whereis still returns 1 off the overworld, where
        // churches only prints its error.
        churches(c); // the ruins, clickable, further down
        return 1;
    }

    private static void line(StringBuilder sb, String what, int[] p) {
        // A null spot prints none; otherwise the first two entries are printed as x, z.
        sb.append("\n  ").append(what).append(": ").append(p == null ? "none" : p[0] + ", " + p[1]);
    }

    /**
     * Folder names come from structure paths that contain a slash, cut at the last slash: a/b/c
     * and a/b/d both give a/b, and a path with no slash is left out. Duplicates are dropped and
     * the rest sorted.
     */
    private static java.util.List<String> folders(CommandSourceStack s) {
        return DevStructures.listIds(s.m_81377_(), "").stream()
                .map(rl -> rl.m_135815_())
                .filter(p -> p.contains("/"))
                .map(p -> p.substring(0, p.lastIndexOf('/')))
                .distinct().sorted().toList();
    }

    /** Every structure in the folder, each as a chat line that fills in the
     * place command when clicked. */
    private static int list(CommandContext<CommandSourceStack> c, String folder) {
        // An empty folder string goes straight to DevStructures, as the bare list command does.
        var ids = DevStructures.listIds(c.getSource().m_81377_(), folder);
        c.getSource().m_288197_(() -> Component.m_237113_(ids.size() + " structures"
                + (folder.isEmpty() ? "" : " in " + folder) + ":"), false);
        for (ResourceLocation id : ids) {
            // The click suggests the place command with the bare path, which place looks up again
            // in the ancientpeaks_lore namespace.
            String cmd = "/aplore place " + id.m_135815_();
            c.getSource().m_288197_(() -> Component.m_237113_("  " + id.m_135815_())
                    .m_130948_(net.minecraft.network.chat.Style.f_131099_.m_131162_(true)
                            .m_131142_(new net.minecraft.network.chat.ClickEvent(
                                    net.minecraft.network.chat.ClickEvent.Action.SUGGEST_COMMAND, cmd))), false);
        }
        return ids.size();
    }

    private static net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate
    template(ServerLevel level, String name) {
        // Looks the name up only in the ancientpeaks_lore namespace and turns a missing template
        // into null for place to report.
        return level.m_215082_()
                .m_230407_(new ResourceLocation("ancientpeaks_lore", name))
                .orElse(null);
    }

    /** Drop one structure at your feet. */
    private static int place(CommandContext<CommandSourceStack> c, String name) {
        ServerLevel level = c.getSource().m_81372_();
        var t = template(level, name);
        if (t == null) {
            c.getSource().m_81352_(Component.m_237113_("No structure " + name));
            return 0;
        }
        // The origin is two blocks toward +X and +Z from the caller and one block below their
        // feet, so the structure lands beside the caller and not on them.
        BlockPos at = BlockPos.m_274446_(c.getSource().m_81371_()).m_7918_(2, -1, 2);
        // Flag 2 sends the block changes to clients.
        t.m_230328_(level, at, at, new net.minecraft.world.level.levelgen.structure
                .templatesystem.StructurePlaceSettings(), level.f_46441_, 2);
        var size = t.m_163801_();
        c.getSource().m_288197_(() -> Component.m_237113_("Placed " + name + " ("
                + size.m_123341_() + "x" + size.m_123342_() + "x" + size.m_123343_() + ") at "
                + at.m_123344_()), true);
        return 1;
    }

    /** Lay every structure out in a row with labels, for walking round looking
     * at them. */
    private static int gallery(CommandContext<CommandSourceStack> c, String folder) {
        ServerLevel level = c.getSource().m_81372_();
        var ids = DevStructures.listIds(c.getSource().m_81377_(), folder);
        // The row starts four blocks out on +X and +Z and one block down, and runs along +X from
        // there.
        BlockPos at = BlockPos.m_274446_(c.getSource().m_81371_()).m_7918_(4, -1, 4);
        int x = 0, n = 0;
        for (ResourceLocation id : ids) {
            var t = level.m_215082_().m_230407_(id).orElse(null);
            // Ids with no loadable template are skipped without moving x, so they leave no gap and
            // aren't counted.
            if (t == null) continue;
            var part = at.m_7918_(x, 0, 0);
            t.m_230328_(level, part, part, new net.minecraft.world.level.levelgen
                    .structure.templatesystem.StructurePlaceSettings(), level.f_46441_, 2);
            // A sign in front with the structure's short name on two lines.
            var sp = part.m_7918_(0, 1, -2);
            level.m_7731_(sp, net.minecraft.world.level.block.Blocks.f_50095_.m_49966_(), 2);
            // The text is written only if the placed block really has a sign block entity.
            if (level.m_7702_(sp) instanceof net.minecraft.world.level.block.entity.SignBlockEntity sign) {
                String path = id.m_135815_();
                // Keeps only the text after the last slash.
                String shortName = path.substring(path.lastIndexOf('/') + 1);
                // Names over 15 characters spill onto the second line, which holds characters 15
                // to 29. A 20-character name splits 15 + 5, and anything past 30 characters is
                // dropped.
                sign.m_276956_(sign.m_277142_()
                        .m_276913_(0, Component.m_237113_(
                                shortName.length() > 15 ? shortName.substring(0, 15) : shortName))
                        .m_276913_(1, Component.m_237113_(
                                shortName.length() > 15 ? shortName.substring(15, Math.min(30, shortName.length())) : "")), true);
            }
            // The next structure starts after this one's X size plus a six-block gap: widths 10
            // then 7 put the second at x = 16 and a third at x = 29.
            x += t.m_163801_().m_123341_() + 6;
            n++;
        }
        // Copied into an effectively final local so the message lambda can use it.
        int count = n;
        c.getSource().m_288197_(() -> Component.m_237113_("Laid out " + count
                + " structures along +X from " + at.m_123344_()), true);
        return n;
    }
}
