/*
 * Read-only holder for the home screen data. Communities appear three ways: the current one, the
 * full list, and defaultCid. Banners, ads and views each have their own nested class with a link
 * and an int skipType. Menu and tab skins share one Skins shape of checked and unchecked icons.
 * View data comes both as a single view and as a list.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * 首页数据（index）：小区、公告、轮播图、广告、菜单与底部标签皮肤
 */
public class IndexBean {
    private List<AdBean> ads;
    private List<BannerBean> banner;
    private String bannerUrlPrefix;
    private CommunitysBean community;
    private List<CommunitysBean> communitys;
    /**
     * defaultCid is an int, but the cid on ads and banners is a String, so comparing them needs a
     * conversion.
     */
    private int defaultCid;
    private int isYFService;
    private List<Skins> menuSkins;
    private String mobile;
    private List<NoticeBean> noticeNew;
    /**
     * The banner and notice URL prefixes are kept at the top level rather than on each item.
     */
    private String noticeUrlPrefix;
    private List<Skins> tabSkins;
    private ViewBean view;
    private List<ViewBean> views;

    public List<AdBean> getAds() {
        return ads;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public String getBannerUrlPrefix() {
        return bannerUrlPrefix;
    }

    public CommunitysBean getCommunity() {
        return community;
    }

    public List<CommunitysBean> getCommunitys() {
        return communitys;
    }

    public int getDefaultCid() {
        return defaultCid;
    }

    public int getIsYFService() {
        return isYFService;
    }

    public List<Skins> getMenuSkins() {
        return menuSkins;
    }

    public String getMobile() {
        return mobile;
    }

    public List<NoticeBean> getNoticeNew() {
        return noticeNew;
    }

    public String getNoticeUrlPrefix() {
        return noticeUrlPrefix;
    }

    public List<Skins> getTabSkins() {
        return tabSkins;
    }

    public ViewBean getView() {
        return view;
    }

    public List<ViewBean> getViews() {
        return views;
    }

    /**
     * One shape serves both tab and menu skins: a pair of icon strings for the checked and
     * unchecked states.
     */
    public static class Skins {
        private String checkedIcon;
        private String uncheckedIcon;

        public String getCheckedIcon() {
            return checkedIcon;
        }

        public String getUncheckedIcon() {
            return uncheckedIcon;
        }
    }

    /**
     * HouseRentBean reuses this same class for its community list.
     */
    public static class CommunitysBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class AdBean {
        /**
         * cid is a String here, unlike CommunitysBean.id, which is an int.
         */
        private String cid;
        private String imgUrl;
        private String link;
        /**
         * skipType is an int with no mapping in this file. AdBean, BannerBean and ViewBean each
         * carry one beside a link.
         */
        private int skipType;
        private String title;

        public String getCid() {
            return cid;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }

        public int getSkipType() {
            return skipType;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class BannerBean {
        private String cid;
        private String imgUrl;
        private String link;
        /**
         * Only banners carry pageLinkUrl in addition to link.
         */
        private String pageLinkUrl;
        private int skipType;
        private String title;

        public String getCid() {
            return cid;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }

        public String getPageLinkUrl() {
            return pageLinkUrl;
        }

        public int getSkipType() {
            return skipType;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ViewBean {
        private String imgUrl;
        private String link;
        private String shortText;
        private int skipType;
        private String title;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }

        public String getShortText() {
            return shortText;
        }

        public int getSkipType() {
            return skipType;
        }

        public String getTitle() {
            return title;
        }
    }
}
