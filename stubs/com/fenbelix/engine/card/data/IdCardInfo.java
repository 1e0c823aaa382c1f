// Stand-in for the ID-card OCR engine's result (vendor library): the engine's GBK JSON.
package com.fenbelix.engine.card.data;

import java.io.Serializable;

public class IdCardInfo implements Serializable {
    private final byte[] jsonBytes;

    public IdCardInfo(byte[] jsonBytes) {
        this.jsonBytes = jsonBytes;
    }

    public byte[] getJsonBytes() {
        return jsonBytes;
    }
}
