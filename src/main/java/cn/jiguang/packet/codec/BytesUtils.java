/*
 * Helpers for length-prefixed strings and for raw byte copies between ByteBuffers and arrays. A
 * string is stored as a big-endian two-byte length followed by bytes in the charset named by
 * messages[2]. encodeString builds that form. readString and readShortString parse it: the first
 * reads through BufferReader, so failures reach a packet's code and the log, while the second
 * catches everything and returns null. The other methods split ints and shorts into big-endian
 * bytes or copy the unread part of a buffer.
 */
package cn.jiguang.packet.codec;

import cn.jiguang.log.Logger;
import cn.jiguang.packet.ErrorCodePacket;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BytesUtils {
    /**
     * Six strings built in the static block. Index 1 is the log tag, indexes 0, 4 and 5 are
     * warning texts, and index 2 is the charset name used by every string conversion except
     * writeStringBytes.
     */
    private final static String[] messages;

    public static String readString(ByteBuffer in, ErrorCodePacket errorCodePacket) {
        short i = BufferReader.readShort(in, errorCodePacket);
        // A failed readShort returns -1, and a length above 32767 is read as negative (for
        // example, 0x80 0x00 gives -32768). Both cases end here with null.
        if (i < 0) {
            Logger.warn(messages[1], messages[0]);
            return null;
        } else {
            byte[] array = new byte[i];
            BufferReader.readBytes(in, array, errorCodePacket);

            try {
                // The charset is looked up by name on each call, and an unsupported name yields
                // null instead of an exception.
                return new String(array, messages[2]);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }

    public static void writeIntToArray(byte[] des, int n, int offset) {
        // Always writes four big-endian bytes, so des needs room from offset to offset + 3 or
        // arraycopy throws.
        System.arraycopy(intToBytes(n), 0, des, offset, 4);
    }

    public static void writeStringBytes(byte[] des, String s, int offset) {
        // getBytes() uses the platform default charset and writes no length prefix, so its output
        // is not the form readString parses.
        byte[] bytes = s.getBytes();
        System.arraycopy(bytes, 0, des, offset, bytes.length);
    }

    public static byte[] intToBytes(int n) {
        // Big-endian: 0x01020304 gives {1, 2, 3, 4}. Each cast keeps the low eight bits of its
        // shift.
        byte[] b = new byte[]{(byte)(n >>> 24), (byte)(n >>> 16), (byte)(n >>> 8), (byte)n};
        return b;
    }

    public static byte[] encodeString(String s) {
        // Null and the empty string both encode as a zero length, {0, 0}.
        if (s != null && !"".equals(s)) {
            byte[] bytes = null;

            try {
                bytes = s.getBytes(messages[2]);
            } catch (UnsupportedEncodingException e) {
                bytes = null;
            }

            if (bytes != null) {
                // A 3-byte encoding gives {0, 3, b0, b1, b2}.
                short n = (short)bytes.length;
                byte[] lenBytes = shortToBytes(n);
                byte[] sBytes = new byte[n + 2];
                System.arraycopy(lenBytes, 0, sBytes, 0, 2);
                System.arraycopy(bytes, 0, sBytes, 2, n);
                return sBytes;
            }
        }

        // Also reached when the charset name is not supported.
        return new byte[]{0, 0};
    }

    public static byte[] remainingBytes(ByteBuffer in) {
        byte[] out = null;

        try {
            // Copies from the current position to the limit and moves position to the limit. A
            // null buffer is caught by the generic branch and yields null.
            out = new byte[in.remaining()];
            in.get(out);
        } catch (NegativeArraySizeException e) {
            Logger.warn(messages[1], messages[4]);
            out = null;
        } catch (Exception e) {
            out = null;
        }

        return out;
    }

    public static byte[] shortToBytes(short n) {
        // Big-endian: 258 gives {1, 2}.
        byte[] b = new byte[]{(byte)(n >>> 8), (byte)n};
        return b;
    }

    public static byte[] readAllBytes(ByteBuffer in) {
        byte[] out = null;

        try {
            out = new byte[in.remaining()];
            ((Buffer) in.asReadOnlyBuffer()).flip();
            // The flip above acts on a read-only view with its own position and limit, so in is
            // not flipped. This line copies from in's current position to its limit, just as
            // remainingBytes does.
            in.get(out);
        } catch (NegativeArraySizeException e) {
            Logger.warn(messages[1], messages[5]);
            out = null;
        } catch (Exception e) {
            out = null;
        }

        return out;
    }

    public static String readShortString(ByteBuffer in) {
        String out = null;

        try {
            // Reads the length directly, without BufferReader, so a failure is neither logged nor
            // recorded in any packet code.
            short i = in.getShort();
            // A negative length throws NegativeArraySizeException here. That and any underflow are
            // caught below and give null, with the two length bytes already consumed.
            byte[] array = new byte[i];
            in.get(array);
            out = new String(array, messages[2]);
        } catch (Exception e) {
            out = null;
        }

        return out;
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
                        // The key depends on position mod 5, so position 9 uses key 14.
                        switch (position % 5) {
                            case 0:
                                key = 60;
                                break;
                            case 1:
                                key = 85;
                                break;
                            case 2:
                                key = 44;
                                break;
                            case 3:
                                key = 40;
                                break;
                            default:
                                key = 14;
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
                    // state walks -1 to 4 and fills slots 0 to 5 in order. messages is assigned
                    // only once all six slots are set.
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
