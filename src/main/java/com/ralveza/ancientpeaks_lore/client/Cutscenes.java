/*
 * Plays scripted camera cutscenes on the client. start picks a Scene by id and makes a marker the
 * view entity at a given spot and yaw, keeping the old camera type to restore later. Each client
 * tick advances t and moves the marker along the current Shot's eased path, while the angle and
 * field-of-view hooks interpolate the same shot by partial tick. Other hooks block movement,
 * clicks and the HUD and draw letterbox bars and subtitles. All state is static, so only one scene
 * runs at a time until stop, its end or logout.
 */
package com.ralveza.ancientpeaks_lore.client;

import com.ralveza.ancientpeaks_lore.LoreContent;
import com.ralveza.ancientpeaks_lore.LoreScript;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * In-engine cutscenes: camera shots eased between two points, with
 * letterbox bars, subtitles and music. Player input is frozen and a
 * marker entity serves as the camera.
 */
public final class Cutscenes {
    private Cutscenes() {
    }

    /**
     * A camera move over ticks from to to: position blends from offset a to b, the aim height
     * above the anchor from lookA to lookB, and field of view from fovA to fovB, all by one eased
     * factor.
     */
    record Shot(int from, int to, double[] a, double[] b, double lookA, double lookB, double fovA, double fovB) {
    }

    /**
     * A subtitle shown while scene time lies within from and to; an empty who hides the speaker
     * line and greys the text.
     */
    record Line(int from, int to, String who, String text) {
    }

    /**
     * length is in ticks and playback stops once t reaches it; the music supplier is resolved at
     * start, and a null sound leaves the scene silent.
     */
    record Scene(int length, List<Shot> shots, List<Line> lines, Supplier<SoundEvent> music) {
    }

    /** (forward, right, up) in blocks, relative to the anchor facing. */
    static double[] v(double fwd, double right, double up) {
        return new double[]{fwd, right, up};
    }

    static List<Line> lines(List<LoreScript.Said> said) {
        return said.stream().map(l -> new Line(l.from(), l.to(), l.who(), l.text())).toList();
    }

    /* -------------------------------- The scenes. ---------------------------- */

    static final int INTRO = LoreScript.MERLIN_INTRO_LENGTH;
    static final int FAREWELL = LoreScript.MERLIN_FAREWELL_LENGTH;

    /**
     * Keyed by the id given to start. Shots are listed in rising order from tick 0, each ending
     * where the next begins, because shotAt takes the last shot already begun.
     */
    static final Map<String, Scene> SCENES = Map.of(
            "merlin_intro", new Scene(INTRO, List.of(
                    new Shot(0, INTRO * 2 / 5,
                            v(4.2, -2.0, 1.2), v(2.6, -0.6, 1.0), 0.9, 1.0, 50, 40),
                    new Shot(INTRO * 2 / 5, INTRO,
                            v(1.9, 0.9, 0.9), v(1.4, 0.4, 1.0), 1.0, 1.05, 38, 32)
            ), lines(LoreScript.MERLIN_INTRO), () -> LoreContent.MUSIC_MERLIN.get()),

            "merlin", new Scene(FAREWELL, List.of(
                    new Shot(0, FAREWELL - 110,
                            v(3.8, -2.4, 0.9), v(1.6, 0.7, 1.0), 0.95, 1.0, 46, 34),
                    new Shot(FAREWELL - 110, FAREWELL,
                            v(2.0, 1.4, 1.5), v(4.6, 2.6, 3.0), 0.8, 0.6, 40, 58)
            ), lines(LoreScript.MERLIN_FAREWELL), () -> LoreContent.MUSIC_MERLIN.get()),

            "vortigern", new Scene(320, List.of(
                    new Shot(0, 158,
                            v(4.4, -3.2, 0.6), v(2.0, 0.6, 2.5), 2.2, 2.6, 50, 34),
                    new Shot(158, 320,
                            v(2.4, -1.6, 2.4), v(9.5, 3.5, 3.8), 2.4, 1.9, 38, 62)
            ), lines(LoreScript.VORTIGERN_WAKE), () -> LoreContent.MUSIC_VORTIGERN.get())
    );

    /* -------------------------------- Playback. ------------------------------ */

    private static Scene scene;
    /**
     * Ticks played so far; render hooks use t - 1 plus the partial tick, matching the marker's
     * move from posAt(t - 1) to posAt(t).
     */
    private static int t;
    /**
     * Index of the shot used on the previous tick; -1 makes the first tick count as a cut.
     */
    private static int shotIndex = -1;
    private static Vec3 anchor;
    /**
     * fwd and right are horizontal unit vectors from the anchor yaw; place uses them to turn shot
     * offsets into world positions.
     */
    private static Vec3 fwd;
    private static Vec3 right;
    private static Marker cam;
    private static CameraType oldCamera;
    private static SoundInstance music;

    public static boolean active() {
        return scene != null;
    }

    /** Starts a cutscene anchored at the given spot; one already playing is stopped first. */
    public static void start(String id, double x, double y, double z, float yaw) {
        Minecraft mc = Minecraft.m_91087_();
        Scene s = SCENES.get(id);
        // An unknown id, or no world or player, starts nothing and leaves any running scene alone.
        if (s == null || mc.f_91073_ == null || mc.f_91074_ == null) return;
        if (active()) stop();

        scene = s;
        t = 0;
        shotIndex = -1;
        anchor = new Vec3(x, y, z);

        double r = Math.toRadians(yaw);
        // Yaw 0 gives fwd (0, 0, 1) and right (-1, 0, 0); yaw 90 gives fwd (-1, 0, 0) and right
        // (0, 0, -1).
        fwd = new Vec3(-Math.sin(r), 0, Math.cos(r));
        right = new Vec3(-fwd.f_82481_, 0, fwd.f_82479_);

        cam = EntityType.f_147036_.m_20615_(mc.f_91073_);
        if (cam == null) {
            scene = null;
            return;
        }
        Vec3 p = posAt(0);
        cam.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
        // Setting the previous position to the start point too keeps the first frame from
        // interpolating in from elsewhere.
        cam.f_19854_ = p.f_82479_;
        cam.f_19855_ = p.f_82480_;
        cam.f_19856_ = p.f_82481_;

        oldCamera = mc.f_91066_.m_92176_();
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        mc.m_91118_(cam);
        mc.m_91397_().m_120186_();

        SoundEvent m = s.music.get();
        if (m != null) {
            music = new SimpleSoundInstance(m.m_11660_(), SoundSource.RECORDS,
                    1, 1, RandomSource.m_216327_(), false, 0,
                    SoundInstance.Attenuation.NONE, 0, 0, 0, true);
            mc.m_91106_().m_120367_(music);
        }
    }

    static void stop() {
        Minecraft mc = Minecraft.m_91087_();
        // Each restore checks its own field, so stop also works after a start that gave up
        // part-way.
        if (mc.f_91074_ != null) mc.m_91118_(mc.f_91074_);
        if (oldCamera != null) mc.f_91066_.m_92157_(oldCamera);
        if (music != null) mc.m_91106_().m_120399_(music);
        scene = null;
        cam = null;
        music = null;
        oldCamera = null;
    }

    /** The last shot that has started by {@code time}. */
    private static Shot shotAt(double time) {
        Shot last = scene.shots.get(0);
        for (Shot s : scene.shots) {
            if (time >= s.from) last = s;
        }
        return last;
    }

    private static double ease(Shot s, double time) {
        // k runs from 0 to 1 across the shot and is clamped outside it, and the divisor of at
        // least 1 avoids dividing by zero on a zero-length shot. Smoothstep eases both ends: k
        // 0.25 gives 0.15625, and k 0.5 gives 0.5.
        double k = Mth.m_14008_((time - s.from) / Math.max(1, s.to - s.from), 0, 1);
        return k * k * (3 - 2 * k); // smoothstep
    }

    private static Vec3 place(double[] o) {
        // Example: anchor (0, 64, 0), yaw 0 and offset v(4.2, -2.0, 1.2) give (0, 0, 4.2) + (2, 0,
        // 0) + 1.2 up = (2, 65.2, 4.2).
        return anchor.m_82549_(fwd.m_82490_(o[0])).m_82549_(right.m_82490_(o[1])).m_82520_(0, o[2], 0);
    }

    private static Vec3 posAt(double time) {
        Shot s = shotAt(time);
        double e = ease(s, time);
        return place(s.a).m_165921_(place(s.b), e);
    }

    private static Vec3 lookAt(double time) {
        Shot s = shotAt(time);
        double e = ease(s, time);
        return anchor.m_82520_(0, Mth.m_14139_(e, s.lookA, s.lookB), 0);
    }

    /* ------------------------------------ Hooks. ----------------------------- */

    public static void register() {
        // Registers every hook on the Forge bus; logging out stops a running scene, so the view
        // and camera type go back to the player.
        MinecraftForge.EVENT_BUS.addListener(Cutscenes::tick);
        MinecraftForge.EVENT_BUS.addListener(Cutscenes::angles);
        MinecraftForge.EVENT_BUS.addListener(Cutscenes::fov);
        MinecraftForge.EVENT_BUS.addListener(Cutscenes::freeze);
        MinecraftForge.EVENT_BUS.addListener(Cutscenes::noClicks);
        MinecraftForge.EVENT_BUS.addListener(Cutscenes::hideHud);
        MinecraftForge.EVENT_BUS.addListener(Cutscenes::drawOverlay);
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> {
            if (active()) stop();
        });
    }

    private static void tick(TickEvent.ClientTickEvent e) {
        // Runs only in the end phase; a lost world or player ends the scene.
        if (e.phase != TickEvent.Phase.END || !active()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            stop();
            return;
        }
        // The scene holds still while the game is paused.
        if (mc.m_91104_()) return;
        // Because t is incremented first, the last tick played is length - 1.
        if (++t >= scene.length) {
            stop();
            return;
        }
        int idx = scene.shots.indexOf(shotAt(t));
        Vec3 p = posAt(t);
        if (idx != shotIndex) {
            // a hard cut: first shot arriving, or a real shot change
            shotIndex = idx;
            // On a cut, the previous position equals the new one, so the renderer jumps instead of
            // sweeping across the gap between shots.
            cam.f_19854_ = p.f_82479_;
            cam.f_19855_ = p.f_82480_;
            cam.f_19856_ = p.f_82481_;
        } else {
            // Within a shot, the old position becomes the previous one, so the renderer
            // interpolates smoothly to the new one.
            cam.f_19854_ = cam.m_20185_();
            cam.f_19855_ = cam.m_20186_();
            cam.f_19856_ = cam.m_20189_();
        }
        cam.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
        if (mc.m_91288_() != cam) mc.m_91118_(cam);
    }

    private static void angles(ViewportEvent.ComputeCameraAngles e) {
        if (!active()) return;
        Vec3 from = e.getCamera().m_90583_();
        // Uses the same t - 1 + partial time as the marker's interpolated position, so aim and
        // position stay in step.
        Vec3 to = lookAt(t - 1 + e.getPartialTick());
        Vec3 d = to.m_82546_(from);
        double h = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        // 180/π turns radians into degrees. Subtracting 90 lines atan2's angle up with yaw 0
        // facing +Z, as fwd does; a direction (0, 0, 1) gives yaw 0.
        e.setYaw((float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * (180F / (float) Math.PI)) - 90);
        // Looking upward is a negative pitch, so a target above the camera tilts it up.
        e.setPitch((float) -(Mth.m_14136_(d.f_82480_, h) * (180F / (float) Math.PI)));
        e.setRoll(0);
    }

    private static void fov(ViewportEvent.ComputeFov e) {
        if (!active()) return;
        double time = t - 1 + e.getPartialTick();
        Shot s = shotAt(time);
        e.setFOV(Mth.m_14139_(ease(s, time), s.fovA, s.fovB));
    }

    private static void freeze(MovementInputUpdateEvent e) {
        if (!active()) return;
        Input in = e.getInput();
        // Zeroes both movement impulses and clears the key flags on each input update, so the
        // player stands still while the marker is the view.
        in.f_108567_ = 0;
        in.f_108566_ = 0;
        in.f_108573_ = in.f_108572_ = false;
        in.f_108571_ = in.f_108570_ = in.f_108569_ = in.f_108568_ = false;
    }

    private static void noClicks(InputEvent.InteractionKeyMappingTriggered e) {
        if (!active()) return;
        // Cancels attack, use and pick actions and stops the hand swing they would show.
        e.setCanceled(true);
        e.setSwingHand(false);
    }

    private static void hideHud(RenderGuiOverlayEvent.Pre e) {
        if (active()) e.setCanceled(true);
    }

    private static void drawOverlay(RenderGuiEvent.Post e) {
        if (!active()) return;
        GuiGraphics g = e.getGuiGraphics();
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        int W = g.m_280182_();
        int H = g.m_280206_();
        double time = t + e.getPartialTick();

        // Letterbox, eased in on fade-in and out on fade-out.
        double in = Mth.m_14008_(time / 16, 0, 1);
        double out = Mth.m_14008_((scene.length - time) / 16, 0, 1);
        // Bars grow to 12% of screen height over the first 16 ticks and shrink over the last 16;
        // with height 240 at time 8, in is 0.5 and bar is (int) 14.4 = 14.
        int bar = (int) (H * 0.12 * Math.min(in, out));
        g.m_280509_(0, 0, W, bar, 0xFF000000);
        g.m_280509_(0, H - bar, W, H, 0xFF000000);

        for (Line l : scene.lines) {
            if (time < l.from || time > l.to) continue;
            double a = Math.min(Mth.m_14008_((time - l.from) / 8, 0, 1),
                    Mth.m_14008_((l.to - time) / 8, 0, 1));
            int alpha = (int) (a * 255);
            if (alpha < 8) continue;

            // Wraps at 340 pixels, or at 40 less than the screen width when that is narrower.
            int wrap = Math.min(W - 40, 340);
            List<FormattedCharSequence> rows = font.m_92923_(Component.m_237113_(l.text), wrap);
            int lineH = 11;
            int total = rows.size() * lineH + (l.who.isEmpty() ? 0 : 12);
            // Measured from the full bar height even while the bars animate, so subtitles don't
            // move; with H 240, two rows and a speaker, y = 240 - 28 - 10 - 34 = 168.
            int y = H - Math.max(bar, (int) (H * 0.12)) - 10 - total;

            int boxW = 0;
            for (FormattedCharSequence s : rows) boxW = Math.max(boxW, font.m_92724_(s));
            g.m_280509_(W / 2 - boxW / 2 - 8, y - 5, W / 2 + boxW / 2 + 8, y + total + 3,
                    ((int) (a * 0x78)) << 24);

            if (!l.who.isEmpty()) {
                String who = l.who.toUpperCase();
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(W / 2f, y, 0);
                g.m_280168_().m_85841_(0.75F, 0.75F, 1);
                g.m_280056_(font, who, -font.m_92895_(who) / 2, 0, (alpha << 24) | 0xE0B050, true);
                g.m_280168_().m_85849_();
                y += 12;
            }
            for (FormattedCharSequence s : rows) {
                int color = l.who.isEmpty() ? 0xBFBFBF : 0xF2EEE6;
                g.m_280649_(font, s, W / 2 - font.m_92724_(s) / 2, y,
                        (alpha << 24) | color, true);
                y += lineH;
            }
        }
    }
}
