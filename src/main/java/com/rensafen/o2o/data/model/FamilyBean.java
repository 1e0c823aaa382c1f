/*
 * Read-only holder for a house's members: the address, two single UserBean entries, a list of
 * them, and an image URL prefix. Every person, whatever the role, uses the one nested UserBean
 * shape.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * 房屋成员：房屋地址、户主（house）、当前用户（user）与成员列表（houseList）
 */
public class FamilyBean {
    private String address;
    private UserBean house;
    private List<UserBean> houseList;
    /**
     * Kept once at the top level rather than on each UserBean.
     */
    private String imgUrlPrefix;
    private UserBean user;

    public String getAddress() {
        return address;
    }

    public UserBean getHouse() {
        return house;
    }

    public List<UserBean> getHouseList() {
        return houseList;
    }

    public String getImgUrlPrefix() {
        return imgUrlPrefix;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String avatar;
        /**
         * id and userId are separate ints in the same entry, and nothing here relates one to the
         * other.
         */
        private int businessType;
        private int id;
        private String mobile;
        private String nick;
        private int userId;

        public String getAvatar() {
            return avatar;
        }

        public int getBusinessType() {
            return businessType;
        }

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNick() {
            return nick;
        }

        public int getUserId() {
            return userId;
        }
    }
}
