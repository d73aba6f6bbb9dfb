package com.ralveza.ancientpeaks_lore.light;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

/**
 * Moving light sources: gathered every tick, used to raise block light and to tint terrain,
 * with the sections they touch rebuilt when they move.
 */
public final class DynamicLights {
	
	//floats per source: x, y, z, level (effective radius), r, g, b
	static final int S = 7;
	
	private DynamicLights() {
	}
	
	//read from other threads, so volatile
	private static volatile float[] SOURCES = new float[0];
	
	//the sources as they were at the last rebuild
	private static float[] lastBuilt = new float[0];
	
	//tick counter for the rebuild cadence
	private static int tick;

	/**
	 * Dynamic light level at a position: the best of every source's level minus its distance,
	 * capped at 15. Zero when there are no sources or real light is off.
	 */
	public static int levelAt(BlockPos pos) {
		float[] s = SOURCES;
		if (s.length == 0 || !Settings.realLight()) {
			return 0;
		}
		float px = pos.m_123341_() + 0.5f, py = pos.m_123342_() + 0.5f, pz = pos.m_123343_() + 0.5f;
		int best = 0;
		for (int i = 0; i < s.length; i += S) {
			float level = s[i + 3];
			float dx = px - s[i], dy = py - s[i + 1], dz = pz - s[i + 2];
			float d2 = dx * dx + dy * dy + dz * dz;
			// A source reaches only points strictly inside its level. Level 10 at distance 3.5
			// gives (int) 6.5 = 6.
			if (d2 >= level * level) {
				continue;
			}
			int v = (int) (level - Mth.m_14116_(d2));
			if (v > best) {
				best = v;
			}
		}
		return Math.min(15, best);
	}

	/**
	 * Raise the block part of a PACKED light int to the dynamic level (moving sources or the
	 * voxel field, whichever is higher). Only the block half moves - sky light stays as it is.
	 */
	public static int raise(int packed, BlockPos pos) {
		int dyn = Math.max(levelAt(pos), VoxelLight.extraAt(pos));
		if (dyn == 0) {
			return packed;
		}
		// Block light sits in bits 4-7. Block 3 raised to 9 turns 0x30 into 0x90, and every other
		// bit is kept.
		int block = (packed >> 4) & 0xF;
		if (dyn <= block) {
			return packed;
		}
		return (packed & ~0xF0) | (dyn << 4);
	}
	
	static void tick() {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null || !Settings.enabled() || !Settings.dynamic()) {
			//feature off: drop any built sources and REBUILD once so chunks forget theirs
			// (otherwise lamps keep lighting until something else rebuilds the section)
			if (SOURCES.length > 0 || lastBuilt.length > 0) {
				// SOURCES is emptied before the rebuild, so the sections that rebuild see no
				// dynamic light. The last-built reach is rebuilt too, for lamps moved since.
				float[] old = SOURCES;
				SOURCES = new float[0];
				if (mc.f_91073_ != null) {
					rebuild(old);
					rebuild(lastBuilt);
				}
				lastBuilt = new float[0];
			}
			return;
		}
		
		List<Lights.Light> lights = Lights.moving(1f);
		//a flat array, so readers need no allocations in the hot path
		float[] now = new float[lights.size() * S];
		int k = 0;
		//only sources that actually give light
		for (Lights.Light l : lights) {
			if (l.level() <= 0) {
				continue;
			}
			now[k++] = (float) l.x();
			now[k++] = (float) l.y();
			now[k++] = (float) l.z();
			now[k++] = l.level();
			now[k++] = l.r();
			now[k++] = l.g();
			now[k++] = l.b();
		}
		// Trimmed to exactly S floats per source that gives light, because moved() compares
		// lengths.
		if (k < now.length) {
			now = Arrays.copyOf(now, k);
		}
		SOURCES = now;
		
		//rebuild only at the configured cadence
		if (tick++ % Math.max(1, Settings.updateTicks()) != 0) {
			return;
		}
		//no rebuild unless something actually changed since the last one.
		//levelAt reads SOURCES (updated above, every tick), so samples stay current; only the
		// rebuild is throttled.
		if (!moved(lastBuilt, now)) {
			return;
		}
		// Both the old and the new reach are rebuilt, so sections a lamp left lose its light and
		// the ones it entered gain it.
		rebuild(lastBuilt);
		rebuild(now);
		lastBuilt = now;
	}
	
	//any lamp that is NEW, GONE, SHIFTED (three quarters of a block), re-levelled or RECOLOURED
	// needs the rebuild
	private static boolean moved(float[] a, float[] b) {
		if (a.length != b.length) {
			return true;
		}
		for (int i = 0; i < a.length; i += S) {
			// Sources are compared by index, so a change of order also counts as moved. Level and
			// colour must match exactly.
			if (Math.abs(a[i] - b[i]) >= 0.75f
					|| Math.abs(a[i + 1] - b[i + 1]) >= 0.75f
					|| Math.abs(a[i + 2] - b[i + 2]) >= 0.75f
					|| a[i + 3] != b[i + 3]
					|| a[i + 4] != b[i + 4] || a[i + 5] != b[i + 5] || a[i + 6] != b[i + 6]) {
				return true;
			}
		}
		return false;
	}
	
	//marks every section within each source's reach dirty, once each
	private static void rebuild(float[] s) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91060_ == null || mc.f_91073_ == null) {
			return;
		}
		Set<Long> done = new HashSet<>();
		for (int i = 0; i < s.length; i += S) {
			// Reach is rounded up and then shifted to section coordinates. x = 20.3 with level 6.5
			// gives r = 7 and blocks 13..27, which is sections 0..1.
			int r = (int) Math.ceil(s[i + 3]);
			int x0 = Mth.m_14143_(s[i] - r) >> 4, x1 = Mth.m_14143_(s[i] + r) >> 4;
			int y0 = Mth.m_14143_(s[i + 1] - r) >> 4, y1 = Mth.m_14143_(s[i + 1] + r) >> 4;
			int z0 = Mth.m_14143_(s[i + 2] - r) >> 4, z1 = Mth.m_14143_(s[i + 2] + r) >> 4;
			for (int x = x0; x <= x1; x++) {
				for (int y = y0; y <= y1; y++) {
					for (int z = z0; z <= z1; z++) {
						// The set keeps sections shared by several sources from being marked more
						// than once.
						if (done.add(BlockPos.m_121882_(x, y, z))) {
							try {
								mc.f_91060_.m_109770_(x, y, z);
							} catch (RuntimeException ex) {
								//the renderer refused a section: stop the loop rather
								// than crash the tick
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/** Whether any dynamic source is active. */
	static boolean active() {
		return SOURCES.length > 0;
	}
	
	/** Live sources, S floats each, for the coloured tint. */
	static float[] sources() {
		return SOURCES;
	}
	
	/** Copy of the live sources as x/y/z/level rows. */
	static List<float[]> snapshot() {
		List<float[]> l = new ArrayList<>();
		float[] s = SOURCES;
		for (int i = 0; i < s.length; i += S) {
			l.add(new float[]{s[i], s[i + 1], s[i + 2], s[i + 3]});
		}
		return l;
	}
}
