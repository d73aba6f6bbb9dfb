package com.ralveza.ancientpeaks_lore.light;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Tints light onto terrain: as each quad is put into the buffer, its vertex colours are
 * multiplied by a tint sampled from the coloured-light field and the moving light sources at
 * the quad's corners.
 */
public final class ColorLight {
	
	private ColorLight() {
	}
	
	/**
	 * Each thread gets its own Tinter because its arrays are scratch space that is rewritten on
	 * every quad.
	 */
	private static final ThreadLocal<Tinter> TINTER = ThreadLocal.withInitial(Tinter::new);
	//block position of the quads currently being put, per thread
	private static final ThreadLocal<BlockPos> POS = new ThreadLocal<>();
	
	public static void at(BlockPos pos) {
		POS.set(pos);
	}
	
	/** Shared field sampling for anything else that draws its own quads. */
	public static float[] tints(float[] corners, Direction face) {
		VoxelLight.Field f = VoxelLight.current;
		float[] moving = DynamicLights.sources();
		// && binds tighter than ||, so this returns null when inactive, when disabled, or when
		// there is neither a field nor a moving source.
		if (!ChromaLight.ACTIVE || f == null && moving.length == 0 || !Settings.enabled()) {
			return null;
		}
		Tinter t = TINTER.get();
		// corners must hold at least 12 floats (four corners, x y z each). The returned array
		// belongs to the thread's Tinter and is overwritten by the next call on that thread.
		System.arraycopy(corners, 0, t.pts, 0, 12);
		return t.compute(f, moving, face) ? t.tint : null;
	}
	
	//tint only when enabled, a position is set and something can light the quad; otherwise
	// the quad goes straight through
	public static void put(VertexConsumer out, PoseStack.Pose pose, BakedQuad quad, float[] brightness,
			float r, float g, float b, int[] lights, int overlay, boolean readExisting) {
		// POS keeps whatever the last at() call set on this thread. It is null only if at() never
		// ran here.
		BlockPos pos = POS.get();
		VoxelLight.Field f = VoxelLight.current;
		float[] moving = DynamicLights.sources();
		if (pos == null || !ChromaLight.ACTIVE || f == null && moving.length == 0 || !Settings.enabled()) {
			out.m_85995_(pose, quad, brightness, r, g, b, lights, overlay, readExisting);
			return;
		}
		Tinter t = TINTER.get();
		//no corner reached by coloured light: the quad goes through untouched
		if (!t.prepare(f, moving, pos, quad)) {
			out.m_85995_(pose, quad, brightness, r, g, b, lights, overlay, readExisting);
			return;
		}
		t.out = out;
		// k counts vertices, so vertex i takes corner i's tint. Any vertex past the fourth reuses
		// corner 3's tint.
		t.k = 0;
		try {
			t.m_85995_(pose, quad, brightness, r, g, b, lights, overlay, readExisting);
		} finally {
			// Cleared even on failure, so the Tinter never keeps a consumer from a finished put.
			t.out = null;
		}
	}
	
	/**
	 * The tint, not a per-channel light level.
	 *
	 * The hue seen at the surface is mixed into the face in proportion to how much light
	 * the field put there.
	 *
	 * Per channel c = 1 - s*(1 - hue_c/L), L the brightest channel - uniform brightening
	 * leaves the face untouched, and no tint ever goes above 1.
	 */
	private static final class Tinter implements VertexConsumer {
		
		VertexConsumer out;
		int k;
		
		final float[] tint = new float[12];
		private final float[] c = new float[4];
		private final float[] s3 = new float[3];
		
		//scratch: the face's four world corners
		final float[] pts = new float[12];
		
		//the quad's four corners in world space (quads with fewer vertices repeat the last),
		// then the tint for each
		boolean prepare(VoxelLight.Field f, float[] moving, BlockPos pos, BakedQuad quad) {
			int[] v = quad.m_111303_();
			// Vertices are 8 ints wide, and the first three ints are the float bits of the
			// position within the block.
			int n = Math.min(4, v.length / 8);
			for (int i = 0; i < 4; i++) {
				int vi = Math.min(i, n - 1) * 8;
				pts[i * 3] = pos.m_123341_() + Float.intBitsToFloat(v[vi]);
				pts[i * 3 + 1] = pos.m_123342_() + Float.intBitsToFloat(v[vi + 1]);
				pts[i * 3 + 2] = pos.m_123343_() + Float.intBitsToFloat(v[vi + 2]);
			}
			return compute(f, moving, quad.m_111306_());
		}
		
		//samples half a block out from each corner along the face's direction
		boolean compute(VoxelLight.Field f, float[] moving, Direction d) {
			// A face at y = 64 facing up is sampled at y = 64.5, in the air it faces rather than
			// inside the block.
			float nx = d.m_122429_() * 0.5f, ny = d.m_122430_() * 0.5f, nz = d.m_122431_() * 0.5f;
			float strength = Settings.strength();
			boolean any = false;
			for (int i = 0; i < 4; i++) {
				sample(f, moving, pts[i * 3] + nx, pts[i * 3 + 1] + ny, pts[i * 3 + 2] + nz);
				//sky light, darkened by the field's sky darkening, counts as light too
				int darken = f != null ? f.skyDarken() : 0;
				float tr = Math.max(c[0], s3[0] - darken);
				float tg = Math.max(c[1], s3[1] - darken);
				float tb = Math.max(c[2], s3[2] - darken);
				float L = Math.max(tr, Math.max(tg, tb));
				float w = 0f;
				// Below L = 0.3, w stays 0 and the corner keeps tint 1. Between 0.3 and 2.5, w
				// eases up to full strength.
				if (L > 0.3f) {
					w = smooth(0.3f, 2.5f, L) * strength;
					c[0] = tr;
					c[1] = tg;
					c[2] = tb;
				}
				// Weights this small are treated as none, so the corner stays white.
				if (w > 0.004f) {
					any = true;
					//straight in sRGB
					tint[i * 3] = 1f - w * (1f - c[0] / L);
					tint[i * 3 + 1] = 1f - w * (1f - c[1] / L);
					tint[i * 3 + 2] = 1f - w * (1f - c[2] / L);
				} else {
					tint[i * 3] = 1f;
					tint[i * 3 + 1] = 1f;
					tint[i * 3 + 2] = 1f;
				}
			}
			return any;
		}
		
		//light at one point: coloured block light into c, sky light into s3 (full when there
		// is no field), both on a 0-15 scale
		private void sample(VoxelLight.Field f, float[] moving, float x, float y, float z) {
			float r = 0, g = 0, b = 0, sr = 15, sg = 15, sb = 15;
			if (f != null) {
				//trilinear blend of the eight surrounding cells; cells outside the field count
				// as full sky light
				float fx = x - 0.5f, fy = y - 0.5f, fz = z - 0.5f;
				// The 0.5 offset puts cell values at cell centres before blending.
				int x0 = (int) Math.floor(fx), y0 = (int) Math.floor(fy), z0 = (int) Math.floor(fz);
				float tx = fx - x0, ty = fy - y0, tz = fz - z0;
				// Field channels are bytes of 0-255, and the /16 below brings them to about 0-15.
				// Cells outside the field add 240, which becomes 15.
				sr = sg = sb = 0;
				for (int dy = 0; dy < 2; dy++)
					for (int dz = 0; dz < 2; dz++)
						for (int dx = 0; dx < 2; dx++) {
							float w = (dx == 0 ? 1 - tx : tx) * (dy == 0 ? 1 - ty : ty) * (dz == 0 ? 1 - tz : tz);
							int i = f.index(x0 + dx, y0 + dy, z0 + dz);
							if (i < 0) {
								sr += 240 * w;
								sg += 240 * w;
								sb += 240 * w;
							} else {
								int lv = f.light()[i];
								r += (lv & 0xFF) * w;
								g += ((lv >> 8) & 0xFF) * w;
								b += ((lv >> 16) & 0xFF) * w;
								int sv = f.skyRgb(i);
								sr += (sv & 0xFF) * w;
								sg += ((sv >> 8) & 0xFF) * w;
								sb += ((sv >> 16) & 0xFF) * w;
							}
						}
				float u = 1f / 16f;
				r *= u;
				g *= u;
				b *= u;
				sr *= u;
				sg *= u;
				sb *= u;
			}
			//moving sources: level minus distance, coloured by the source's hue, taking the max
			for (int i = 0; i < moving.length; i += DynamicLights.S) {
				float dx = x - moving[i], dy = y - moving[i + 1], dz = z - moving[i + 2];
				// Falloff is linear: level 10 at distance 4 gives 6. The hue is scaled so its
				// brightest channel equals that level, so (1, 0.5, 0) at 6 becomes (6, 3, 0).
				// Sources are combined by max, not by sum.
				float lvl = moving[i + 3] - (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
				if (lvl <= 0) {
					continue;
				}
				float m = Math.max(moving[i + 4], Math.max(moving[i + 5], moving[i + 6]));
				if (m <= 0) {
					continue;
				}
				r = Math.max(r, moving[i + 4] / m * lvl);
				g = Math.max(g, moving[i + 5] / m * lvl);
				b = Math.max(b, moving[i + 6] / m * lvl);
			}
			c[0] = r;
			c[1] = g;
			c[2] = b;
			s3[0] = sr;
			s3[1] = sg;
			s3[2] = sb;
		}
		
		private static float clamp(float v) {
			return v < 0 ? 0 : Math.min(v, 1f);
		}
		
		private static float smooth(float a, float b, float v) {
			float t = clamp((v - a) / (b - a));
			return t * t * (3 - 2 * t);
		}
		
		/**
		 * Only this call is tinted. Every other call is forwarded to out, and the chaining ones
		 * return this so later calls stay on the Tinter.
		 */
		@Override
		public void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u, float v,
				int overlay, int light, float nx, float ny, float nz) {
			int i = Math.min(k++, 3) * 3;
			out.m_5954_(x, y, z, r * tint[i], g * tint[i + 1], b * tint[i + 2], a, u, v, overlay, light, nx, ny, nz);
		}

		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			out.m_5483_(x, y, z);
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int r, int g, int b, int a) {
			out.m_6122_(r, g, b, a);
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			out.m_7421_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			out.m_7122_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			out.m_7120_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			out.m_5601_(x, y, z);
			return this;
		}

		@Override
		public void m_5752_() {
			out.m_5752_();
		}

		@Override
		public void m_7404_(int r, int g, int b, int a) {
			out.m_7404_(r, g, b, a);
		}

		@Override
		public void m_141991_() {
			out.m_141991_();
		}

		@Override
		public VertexConsumer misc(VertexFormatElement e, int... values) {
			out.misc(e, values);
			return this;
		}
	}
}
