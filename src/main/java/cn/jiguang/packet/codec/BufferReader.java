/*
 * Wraps ByteBuffer's relative reads so that a failure never throws to the caller. Each read method
 * catches any exception and hands it to logError, sets the supplied packet's code to 10000, and
 * returns a sentinel: -1 for int and short, 0 for long, and null for Byte and byte arrays.
 * logError logs the packet, the buffer state and the stack trace under one tag from the messages
 * table built in the static block. Callers that pass null for the packet get only the log line and
 * the sentinel.
 */
package cn.jiguang.packet.codec;

import cn.jiguang.log.Logger;
import cn.jiguang.packet.ErrorCodePacket;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class BufferReader {
    /**
     * Five strings built once in the static block. Index 4 is the first argument of every
     * Logger.error call. Indexes 0, 1 and 3 prefix the logged text, and index 2 is logged in place
     * of a null buffer.
     */
    private final static String[] messages;

    public BufferReader() {
    }

    public static int readInt(ByteBuffer buffer, ErrorCodePacket errorCodePacket) {
        Throwable throwable;
        try {
            // A successful read advances the position by four. On underflow, getInt throws and
            // leaves the position where it was.
            return buffer.getInt();
        } catch (BufferUnderflowException e) {
            // fillInStackTrace records the current stack and returns the same exception. All three
            // catch branches do the same thing, so they differ only by type.
            throwable = e.fillInStackTrace();
        } catch (BufferOverflowException e) {
            throwable = e.fillInStackTrace();
        } catch (Exception e) {
            throwable = e.fillInStackTrace();
        }

        logError(throwable, errorCodePacket, buffer);
        if (errorCodePacket != null) {
            errorCodePacket.code = 10000;
        }

        // -1 is also a valid stored int, so when a packet is passed, its code of 10000 is what
        // marks the failure.
        return -1;
    }

    private static String logError(Throwable exception, ErrorCodePacket errorCodePacket, ByteBuffer buffer) {
        StringBuilder debugInfo = new StringBuilder();
        // Without a packet, only the fixed prefix is logged, with no packet or buffer details.
        if (errorCodePacket != null) {
            debugInfo.append(errorCodePacket.toString());
            debugInfo.append(new StringBuilder(messages[3]).append(buffer == null ? messages[2] : buffer.toString()).toString());
        }

        Logger.error(messages[4], new StringBuilder(messages[1]).append(debugInfo.toString()).toString());

        // Rendering the trace is guarded so that a failure while logging never escapes into the
        // read path.
        try {
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            String stackTrace = sw.toString();
            Logger.error(messages[4], new StringBuilder(messages[0]).append(stackTrace).toString());
        } catch (Exception e) {
        }

        // Returns the packet and buffer text, which the read methods here ignore.
        return debugInfo.toString();
    }

    public static ByteBuffer readBytes(ByteBuffer buffer, byte[] dst, ErrorCodePacket errorCodePacket) {
        Throwable throwable;
        try {
            // get(byte[]) returns this same buffer. On underflow it transfers no bytes and throws,
            // so the position does not move.
            return buffer.get(dst);
        } catch (BufferUnderflowException e) {
            throwable = e.fillInStackTrace();
        } catch (BufferOverflowException e) {
            throwable = e.fillInStackTrace();
        } catch (Exception e) {
            throwable = e.fillInStackTrace();
        }

        logError(throwable, errorCodePacket, buffer);
        if (errorCodePacket != null) {
            errorCodePacket.code = 10000;
        }

        // When no packet is passed, null (instead of the buffer returned on success) is the only
        // failure signal.
        return null;
    }

    public static short readShort(ByteBuffer buffer, ErrorCodePacket errorCodePacket) {
        Throwable throwable;
        try {
            return buffer.getShort();
        } catch (BufferUnderflowException e) {
            throwable = e.fillInStackTrace();
        } catch (BufferOverflowException e) {
            throwable = e.fillInStackTrace();
        } catch (Exception e) {
            throwable = e.fillInStackTrace();
        }

        logError(throwable, errorCodePacket, buffer);
        if (errorCodePacket != null) {
            errorCodePacket.code = 10000;
        }

        // -1 is also a legal short, for example the bytes 0xFF 0xFF, so the sentinel alone cannot
        // flag an error.
        return -1;
    }

    public static Byte readByte(ByteBuffer buffer, ErrorCodePacket errorCodePacket) {
        Throwable throwable;
        try {
            // The byte is autoboxed into a Byte so that null can mark a failure.
            return buffer.get();
        } catch (BufferUnderflowException e) {
            throwable = e.fillInStackTrace();
        } catch (BufferOverflowException e) {
            throwable = e.fillInStackTrace();
        } catch (Exception e) {
            throwable = e.fillInStackTrace();
        }

        logError(throwable, errorCodePacket, buffer);
        if (errorCodePacket != null) {
            errorCodePacket.code = 10000;
        }

        return null;
    }

    public static long readLong(ByteBuffer buffer, ErrorCodePacket errorCodePacket) {
        Throwable throwable;
        try {
            return buffer.getLong();
        } catch (BufferUnderflowException e) {
            throwable = e.fillInStackTrace();
        } catch (BufferOverflowException e) {
            throwable = e.fillInStackTrace();
        } catch (Exception e) {
            throwable = e.fillInStackTrace();
        }

        logError(throwable, errorCodePacket, buffer);
        if (errorCodePacket != null) {
            errorCodePacket.code = 10000;
        }

        // For longs the failure value is 0L, not -1.
        return 0L;
    }

    // Decodes the XOR-obfuscated string table.
    static {
        String[] decoded = new String[5];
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
                        // The key depends on position mod 5, so the char at position 6 is XORed
                        // with 100.
                        switch (position % 5) {
                            case 0:
                                key = 78;
                                break;
                            case 1:
                                key = 100;
                                break;
                            case 2:
                                key = 88;
                                break;
                            case 3:
                                key = 116;
                                break;
                            default:
                                key = 103;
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
                    // state walks -1, 0, 1, 2, 3 and fills slots 0 to 4 in order. Only the last
                    // step assigns the finished array to messages and leaves the loop.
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
                            slot = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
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
