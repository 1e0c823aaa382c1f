/*
 * Packet subclass that carries a numeric error code. parseBody reads the code from the body as a
 * 16-bit value through BufferReader, writeBody emits it only when it is not negative, and toString
 * prints it after a fixed prefix. All three constructors pass false as the first argument to
 * Packet, and the first constructor also fixes the fifth Packet argument at -1.
 */
package cn.jiguang.packet;

import cn.jiguang.packet.codec.BufferReader;

import java.nio.ByteBuffer;

public abstract class ErrorCodePacket extends Packet {
    private final static String prefix;
    /**
     * Public and mutable, because BufferReader writes 10000 here when a read fails and this packet
     * was passed to it.
     */
    public int code;

    public ErrorCodePacket(int command, int version, long userId, long timestamp, int code, String originalMessage) {
        super(false, command, version, userId, -1, timestamp);
        this.code = code;
    }

    public ErrorCodePacket(Object header, ByteBuffer buffer) {
        super(false, header, buffer);
    }

    public ErrorCodePacket(ByteBuffer variableHeaders, byte[] payload) {
        super(false, variableHeaders, payload);
    }

    @Override
    protected void parseBody() {
        // On a failed read, readShort first sets code to 10000 and then returns -1, and this
        // assignment stores that -1.
        if (this.isNeedParseeErrorMsg()) {
            this.code = BufferReader.readShort(this.body, this);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(prefix).append(this.code).append('}').toString();
    }

    @Override
    protected void writeBody() {
        // A negative code, such as the -1 left by a failed parse, produces an empty body. Zero and
        // above go out through writeInt2.
        if (this.code >= 0) {
            this.writeInt2(this.code);
        }
    }

    // Decodes the XOR-obfuscated string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                while (true) {
                    char c = chars[index];
                    int key;
                    // The key depends on position mod 5. For example, position 7 gives 7 % 5 = 2,
                    // which selects key 1.
                    switch (position % 5) {
                        case 0:
                            key = 52;
                            break;
                        case 1:
                            key = 55;
                            break;
                        case 2:
                            key = 1;
                            break;
                        case 3:
                            key = 123;
                            break;
                        default:
                            key = 30;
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
            } while (length > index);
        }
        // intern makes prefix the pooled canonical instance of its text.
        prefix = new String(chars).intern();
    }
}
