/*
 * Holds a user's login data: an alias and two topic strings at the top level, plus a nested
 * UserBean with the profile and token. Most UserBean setters write the new value and then call
 * UserAccount.saveUserInfo() straight away. setCid, setUnit, setStaff and the two bind-cell
 * setters only change the field, so these calls do not save anything.
 */
package com.rensafen.o2o.data.model;

public class UserInfo {

    private String alias;
    private String topic;
    private String gTopic;
    private UserBean user;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getgTopic() {
        return gTopic;
    }

    public void setgTopic(String gTopic) {
        this.gTopic = gTopic;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * An inner, not static, class, so each UserBean is tied to an enclosing UserInfo instance and
     * cannot be created without one.
     */
    public class UserBean {

        private int score;
        private int cid;
        private String mobile;
        private String name;
        private String avatar;
        private String community;
        private String username;
        private String token;

        private int bindCellId;
        private String bindCellName;

        private String nick;

        public String getUnit() {
            return unit;
        }

        /**
         * Unlike setNick and most other setters here, this does not call
         * UserAccount.saveUserInfo().
         */
        public void setUnit(String unit) {
            this.unit = unit;
        }

        private String unit;

        private int staff;

        private long tokenDate;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
            // The save comes after the assignment so the stored copy already has the new nick.
            // Each saving setter saves once, so setting three such fields in a row runs three
            // saves.
            UserAccount.saveUserInfo();
        }

        public long getTokenDate() {
            return tokenDate;
        }

        public void setTokenDate(long tokenDate) {
            this.tokenDate = tokenDate;
            UserAccount.saveUserInfo();
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
            UserAccount.saveUserInfo();
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
            UserAccount.saveUserInfo();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
            UserAccount.saveUserInfo();
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
            UserAccount.saveUserInfo();
        }

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
            UserAccount.saveUserInfo();
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
            UserAccount.saveUserInfo();
        }

        public int getCid() {
            return cid;
        }

        /**
         * No save here, so a new cid is not written out by this call.
         */
        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
            UserAccount.saveUserInfo();
        }

        public int getBindCellId() {
            return bindCellId;
        }

        public String getBindCellName() {
            return bindCellName;
        }

        /**
         * Neither this nor setBindCellName saves, so changing the bound cell does not persist on
         * its own.
         */
        public void setBindCellId(int bindCellId) {
            this.bindCellId = bindCellId;
        }

        public void setBindCellName(String bindCellName) {
            this.bindCellName = bindCellName;
        }

        public int getStaff() {
            return staff;
        }

        /**
         * Also does not save; staff changes stay in memory after this call.
         */
        public void setStaff(int staff) {
            this.staff = staff;
        }
    }
}
