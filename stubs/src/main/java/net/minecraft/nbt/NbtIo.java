// Stand-in for Minecraft 1.20.1's NbtIo: reads and writes (gzip-compressed) NBT for real.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    private NbtIo() {}

    /** readCompressed(File) */
    public static CompoundTag m_128937_(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return m_128939_(in);
        }
    }

    /** readCompressed(InputStream) */
    public static CompoundTag m_128939_(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        return m_128928_(data);
    }

    /** writeCompressed(CompoundTag, File) */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            m_128947_(tag, out);
        }
    }

    /** writeCompressed(CompoundTag, OutputStream) */
    public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        m_128941_(tag, data);
        data.close();
    }

    /** read(DataInput): a named root compound. */
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) payload(in, type, 0);
    }

    /** write(CompoundTag, DataOutput): a root compound with an empty name. */
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.m_6434_(out);
    }

    private static Tag payload(DataInput in, byte type, int depth) throws IOException {
        // Past 512 levels this throws IOException, while the game throws an unchecked exception,
        // so code catching only IOException sees the limit here but not in the game.
        if (depth > 512) throw new IOException("NBT tag too deep");
        switch (type) {
            case Tag.TAG_END: return EndTag.f_128534_;
            case Tag.TAG_BYTE: return ByteTag.m_128266_(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.m_129258_(in.readShort());
            case Tag.TAG_INT: return IntTag.m_128679_(in.readInt());
            case Tag.TAG_LONG: return LongTag.m_128882_(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.m_128566_(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.m_128500_(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_BYTE_ARRAY: {
                byte[] a = new byte[length(in)];
                in.readFully(a);
                return new ByteArrayTag(a);
            }
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[length(in)];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] a = new long[length(in)];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            case Tag.TAG_LIST: {
                // A list with the end marker as its element type and a nonzero count fills with
                // end tags here, while the game rejects such a list.
                byte element = in.readByte();
                int n = length(in);
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(payload(in, element, depth + 1));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
                    String key = in.readUTF();
                    c.m_128365_(key, payload(in, t, depth + 1));
                }
                return c;
            }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }

    private static int length(DataInput in) throws IOException {
        int n = in.readInt();
        if (n < 0) throw new IOException("Negative NBT length " + n);
        return n;
    }
}
