/*
 * Read-only holder for one review: the author's avatar and nick, the text, and the creation time
 * as a long.
 */
package com.rensafen.o2o.data.model;

/**
 * 商品评价
 */
public class GoodsCommentBean {
    private String avatar;
    private String content;
    private long createDateLong;
    private String nick;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDateLong() {
        return createDateLong;
    }

    public String getNick() {
        return nick;
    }
}
