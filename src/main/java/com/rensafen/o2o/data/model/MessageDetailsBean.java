/*
 * Pairs one notice with a URL prefix string; both stay null until set, and the sample shows the
 * prefix empty.
 */
package com.rensafen.o2o.data.model;

public class MessageDetailsBean {
    /**
     * notice : {"NoticeID":180401,"PublicDate":"2017-11-13"}
     * noticeUrlPrefix :
     */

    private NoticeBean notice;
    /**
     * Returned as is by getNoticeUrlPrefix, with no trimming or checks.
     */
    private String noticeUrlPrefix;

    public String getNoticeUrlPrefix() {
        return noticeUrlPrefix;
    }

    public void setNoticeUrlPrefix(String noticeUrlPrefix) {
        this.noticeUrlPrefix = noticeUrlPrefix;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }



}
