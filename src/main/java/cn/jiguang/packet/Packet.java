/*
 * Base of binary packets with two paths: the first constructor prepares a send packet with its
 * header fields and a fresh ByteWriter for writeBody, while the other two keep a received header
 * and body and decode them at once through parseBody; only the first constructor creates writer.
 */
package cn.jiguang.packet;

import cn.jiguang.packet.codec.ByteWriter;

import java.nio.ByteBuffer;

/**
 * 报文基类：发送的报文由writeBody写出，收到的报文由parseBody读出body
 */
public abstract class Packet {

    protected final boolean isRequest;
    protected int command;
    protected int version;
    protected long userId;
    protected int sid;
    protected long timestamp;
    protected Object header;
    protected ByteBuffer body;
    protected ByteWriter writer;

    public Packet(boolean isRequest, int command, int version, long userId, int sid, long timestamp) {
        this.isRequest = isRequest;
        this.command = command;
        this.version = version;
        this.userId = userId;
        this.sid = sid;
        this.timestamp = timestamp;
        this.writer = new ByteWriter();
    }

    public Packet(boolean isRequest, Object header, ByteBuffer buffer) {
        this.isRequest = isRequest;
        this.header = header;
        this.body = buffer;
        // parseBody runs inside the base constructor, so a subclass override sees its own fields
        // before their initializers have run.
        parseBody();
    }

    public Packet(boolean isRequest, ByteBuffer variableHeaders, byte[] payload) {
        this.isRequest = isRequest;
        this.header = variableHeaders;
        // A null payload leaves body null, so isNeedParseeErrorMsg returns false.
        this.body = payload == null ? null : ByteBuffer.wrap(payload);
        parseBody();
    }

    /**
     * 收到的报文带有body时才解析错误码
     */
    protected boolean isNeedParseeErrorMsg() {
        return body != null && body.hasRemaining();
    }

    protected void writeInt2(int value) {
        writer.writeShort(value);
    }

    protected abstract void parseBody();

    protected abstract void writeBody();
}
