/*
 * Profile of one user: uid, nickname, phone, real name, a verification value, and creation and
 * deletion times. All are kept as Strings in public fields with matching accessors.
 */
package com.fenlanor.mclient.client.beans;

public class UserInfo {
    /**
     * Timestamps stay raw Strings, and nothing here parses or validates their format.
     */
    public String created_at;
    public String deleted_at;
    public String uid;
    public String user_nickname;
    public String user_phone;
    public String user_realname;
    /**
     * Held as a String rather than a boolean, so callers must compare its text.
     */
    public String user_verified;


    /**
     * Accessor names keep the fields' snake_case, so name-based binding sees keys such as
     * created_at unchanged.
     */
    public String getCreated_at() {
        return created_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public String getUser_verified() {
        return user_verified;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }

    public void setUser_verified(String user_verified) {
        this.user_verified = user_verified;
    }
}
