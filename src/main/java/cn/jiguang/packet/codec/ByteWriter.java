/*
 * Growable byte buffer that writes values most-significant byte first. The write methods append at
 * position and call ensureCapacity first to grow the array. putShort, putInt and putLong overwrite
 * bytes at a given offset without moving position, so a caller can reserve a field and fill it in
 * once later data is known. Range checks throw IllegalArgumentException before any byte is
 * written. toByteArray returns a copy of the first position bytes, so size() equals the length of
 * that output.
 */
package cn.jiguang.packet.codec;

import java.math.BigInteger;

public class ByteWriter {
    private final static String[] messages;
    private final static BigInteger UNSIGNED_LONG_LIMIT;
    /**
     * Backing array. Only the first position bytes hold written data; the rest is spare capacity.
     */
    private byte[] buffer;
    /**
     * Number of bytes written so far, which is also the index of the next append.
     */
    private int position;
    private int mark;

    public ByteWriter() {
        this(32);
    }

    public ByteWriter(int size) {
        this.buffer = new byte[size];
        this.position = 0;
        this.mark = -1;
    }

    private void ensureCapacity(int capacity) {
        // Grows only when fewer than capacity bytes remain free.
        if (this.buffer.length - this.position < capacity) {
            // Length 32, position 30 and capacity 4 give 64. Capacity 100 needs 130, so the larger
            // value wins. A zero-length array doubles to 0 and also falls back to position +
            // capacity.
            int newBufferSize = this.buffer.length * 2;
            if (newBufferSize < this.position + capacity) {
                newBufferSize = this.position + capacity;
            }

            byte[] newBuffer = new byte[newBufferSize];
            // Only the written prefix is copied, and the new spare bytes start as zero.
            System.arraycopy(this.buffer, 0, newBuffer, 0, this.position);
            this.buffer = newBuffer;
        }

    }

    private static void checkRange(long v, int bits) {
        long limit = 1L << bits;
        // Negative values and values above 1 << bits are rejected. For bits 16, 70000 exceeds
        // 65536 and throws.
        if (v < 0L || v > limit) {
            throw new IllegalArgumentException(new StringBuilder(Long.toString(v)).append(messages[1]).append(bits).append(messages[2]).append(limit).toString());
        }
    }

    public int size() {
        return this.position;
    }

    public void writeByte(int v) {
        checkRange((long)v, 8);
        this.ensureCapacity(1);
        // & 255 keeps the low eight bits.
        this.buffer[this.position++] = (byte)(v & 255);
    }

    public void putShort(int v, int i) {
        checkRange((long)v, 16);
        // Both target bytes must already be written: with position 10, i may be at most 8. A
        // negative i is not caught here and fails on the array access instead.
        if (i > this.position - 2) {
            throw new IllegalArgumentException(messages[0]);
        } else {
            this.buffer[i] = (byte)(v >>> 8 & 255);
            this.buffer[i + 1] = (byte)(v & 255);
        }
    }

    public void writeInt(long v) {
        checkRange(v, 32);
        this.ensureCapacity(4);
        this.buffer[this.position++] = (byte)((int)(v >>> 24 & 255L));
        this.buffer[this.position++] = (byte)((int)(v >>> 16 & 255L));
        this.buffer[this.position++] = (byte)((int)(v >>> 8 & 255L));
        this.buffer[this.position++] = (byte)((int)(v & 255L));
    }

    public void putInt(long v, int i) {
        checkRange(v, 32);
        // Same rule as putShort but for four bytes: with position 10, i may be at most 6.
        if (i > this.position - 4) {
            throw new IllegalArgumentException(messages[0]);
        } else {
            this.buffer[i++] = (byte)((int)(v >>> 24 & 255L));
            this.buffer[i++] = (byte)((int)(v >>> 16 & 255L));
            this.buffer[i++] = (byte)((int)(v >>> 8 & 255L));
            this.buffer[i] = (byte)((int)(v & 255L));
        }
    }

    public void writeByteArray(byte[] data) {
        // Writes a two-byte length prefix and then the bytes. A length above 1 << 16 makes
        // writeShort throw before anything is written.
        this.writeShort(data.length);
        this.writeBytes(data, 0, data.length);
    }

    public void writeBytes(byte[] data, int offset, int length) {
        this.ensureCapacity(length);
        // arraycopy throws IndexOutOfBoundsException if offset and length run past data. Capacity
        // may already have grown, but position only moves after a successful copy.
        System.arraycopy(data, offset, this.buffer, this.position, length);
        this.position += length;
    }

    public void writeShort(int v) {
        checkRange((long)v, 16);
        this.ensureCapacity(2);
        this.buffer[this.position++] = (byte)(v >>> 8 & 255);
        this.buffer[this.position++] = (byte)(v & 255);
    }

    public void writeLong(long v) {
        // No range check here. Any long, including a negative one, is written as its eight bytes;
        // for example, -1 becomes eight 0xFF bytes.
        this.ensureCapacity(8);
        this.buffer[this.position++] = (byte)((int)(v >>> 56 & 255L));
        this.buffer[this.position++] = (byte)((int)(v >>> 48 & 255L));
        this.buffer[this.position++] = (byte)((int)(v >>> 40 & 255L));
        this.buffer[this.position++] = (byte)((int)(v >>> 32 & 255L));
        this.buffer[this.position++] = (byte)((int)(v >>> 24 & 255L));
        this.buffer[this.position++] = (byte)((int)(v >>> 16 & 255L));
        this.buffer[this.position++] = (byte)((int)(v >>> 8 & 255L));
        this.buffer[this.position++] = (byte)((int)(v & 255L));
    }

    public void putLong(long v, int offset) {
        // Unlike putShort and putInt, this checks nothing against position and does not advance
        // it. offset + 8 must lie inside the backing array, or ArrayIndexOutOfBoundsException is
        // thrown.
        this.buffer[offset++] = (byte)((int)(v >>> 56 & 255L));
        this.buffer[offset++] = (byte)((int)(v >>> 48 & 255L));
        this.buffer[offset++] = (byte)((int)(v >>> 40 & 255L));
        this.buffer[offset++] = (byte)((int)(v >>> 32 & 255L));
        this.buffer[offset++] = (byte)((int)(v >>> 24 & 255L));
        this.buffer[offset++] = (byte)((int)(v >>> 16 & 255L));
        this.buffer[offset++] = (byte)((int)(v >>> 8 & 255L));
        this.buffer[offset] = (byte)((int)(v & 255L));
    }

    public void appendBytes(byte[] bytes) {
        this.writeBytes(bytes, 0, bytes.length);
    }

    public byte[] toByteArray() {
        // Returns a fresh array, so later writes or growth do not change what the caller holds.
        byte[] copy = new byte[this.position];
        System.arraycopy(this.buffer, 0, copy, 0, this.position);
        return copy;
    }

    // Decodes the XOR-obfuscated string table.
    static {
        String[] decoded = new String[6];
        String encoded = "";
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index;
            int decoding;
            if (length <= 1) {
                index = 0;
                decoding = 1;
            } else {
                index = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int position = index;
                    while (true) {
                        char c = chars[index];
                        int key;
                        // The key depends on position mod 5, so position 5 wraps back to key 32.
                        switch (position % 5) {
                            case 0:
                                key = 32;
                                break;
                            case 1:
                                key = 91;
                                break;
                            case 2:
                                key = 124;
                                break;
                            case 3:
                                key = 75;
                                break;
                            default:
                                key = 51;
                                break;
                        }
                        chars[index] = (char) (c ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    index = position;
                    decoding = 0;
                    continue;
                }
                if (length <= index) {
                    String value = new String(chars).intern();
                    // state walks -1 to 4 and fills slots 0 to 5. Index 0 is the offset error
                    // text, and indexes 1 and 2 frame the range error in checkRange.
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            continue outer;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            continue outer;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            continue outer;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            slot = 5;
                            state = 4;
                            continue outer;
                        case 4:
                            decoded[slot] = value;
                            messages = decoded;
                            // Set to 2 to the power 64, computed once in the final step.
                            UNSIGNED_LONG_LIMIT = BigInteger.ONE.shiftLeft(64);
                            break outer;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            continue outer;
                    }
                }
                decoding = 1;
            }
        }
    }
}
