// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a growable big-endian byte buffer (no netty)
// with the reads and writes the mod's packets use; one buffer is written, then read back.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeByte(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2 + 8);
        data[writerIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") past writerIndex(" + writerIndex + ")");
        }
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeInt(int v) {
        for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (readByte() & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeLong(long v) {
        for (int s = 56; s >= 0; s -= 8) writeByte((int) (v >>> s));
        return this;
    }

    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) v = (v << 8) | (readByte() & 0xFF);
        return v;
    }

    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int m_130242_() {
        int v = 0;
        for (int i = 0; ; i++) {
            if (i >= 5) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            v |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return v;
        }
    }

    public FriendlyByteBuf m_130089_(int[] values) {
        m_130130_(values.length);
        for (int v : values) m_130130_(v);
        return this;
    }

    public int[] m_130100_() {
        int n = m_130242_();
        if (n < 0 || n > readableBytes()) throw new RuntimeException("VarIntArray with size " + n + " is too big");
        int[] a = new int[n];
        for (int i = 0; i < n; i++) a[i] = m_130242_();
        return a;
    }

    /**
     * Only the encoded byte count is checked here, and the error is a plain RuntimeException; the
     * game also rejects strings over 32767 characters and throws netty's EncoderException.
     */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        if (b.length > 32767 * 3) throw new RuntimeException("String too big (was " + b.length + " bytes encoded)");
        m_130130_(b.length);
        for (byte x : b) writeByte(x);
        return this;
    }

    /**
     * The length is bounded only by the bytes left, not by the game's 32767-character limit, and
     * errors are plain RuntimeExceptions where the game throws DecoderException.
     */
    public String m_130277_() {
        int n = m_130242_();
        if (n < 0 || n > readableBytes()) throw new RuntimeException("The received string length is invalid: " + n);
        String s = new String(data, readerIndex, n, StandardCharsets.UTF_8);
        readerIndex += n;
        return s;
    }
}
