/*
 * Holds a login response: a status string, a tips string and a nested DataBean with account and
 * profile values, all read and written through plain getters and setters. Both classes implement
 * Serializable without declaring serialVersionUID, so the runtime derives one from each class's
 * shape, and adding, removing or retyping a field makes earlier serialized copies unreadable.
 */
package com.evtazo.evtazo.util;

import java.io.Serializable;

public class CommonLoginResult implements Serializable{

    /**
     * Null until setData is called; the getter hands back the same DataBean reference, so changes
     * made through it show in this object.
     */
    private DataBean data;
    /**
     * status and tips are kept as raw strings; nothing here checks or converts them.
     */
    private String status;
    private String tips;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Static so it can be created and serialized without an outer instance; it has to stay
     * Serializable, or serializing a result whose data field is set would throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * Int fields default to 0 and String fields to null when never set, so an unset number
         * cannot be told apart from a real 0.
         */
        private int boolearn_sealed;
        private int charm_value;
        private int coin;
        private int heat_value;
        private int heroism_value;
        private int id;
        private String nickname;
        private String password;
        private String phone;
        /**
         * Six separate photo slots rather than a collection; each is read and written on its own,
         * and unused ones stay null.
         */
        private String photo_address;
        private String photo_address2;
        private String photo_address3;
        private String photo_address4;
        private String photo_address5;
        private String photo_address6;
        /**
         * registrationID is the only camelCase field; each getter and setter mirrors its field
         * name exactly, so renaming a field means renaming its pair.
         */
        private String registrationID;
        private String sex;
        private int state;
        private int usercpid;
        private int userid;
        private int warning_number;

        /**
         * These three fields have their accessors placed first below and otherwise behave like the
         * rest.
         */
        private int call_duration;
        private int call_rate;
        private int current_rates;

        /**
         * No accessor validates input: any int, negatives included, and any String, null included,
         * is stored as given.
         */
        public int getCall_duration() {
            return call_duration;
        }

        public void setCall_duration(int call_duration) {
            this.call_duration = call_duration;
        }

        public int getCall_rate() {
            return call_rate;
        }

        public void setCall_rate(int call_rate) {
            this.call_rate = call_rate;
        }

        public int getCurrent_rates() {
            return current_rates;
        }

        public void setCurrent_rates(int current_rates) {
            this.current_rates = current_rates;
        }

        public int getBoolearn_sealed() {
            return boolearn_sealed;
        }

        public void setBoolearn_sealed(int boolearn_sealed) {
            this.boolearn_sealed = boolearn_sealed;
        }

        public int getCharm_value() {
            return charm_value;
        }

        public void setCharm_value(int charm_value) {
            this.charm_value = charm_value;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getHeat_value() {
            return heat_value;
        }

        public void setHeat_value(int heat_value) {
            this.heat_value = heat_value;
        }

        public int getHeroism_value() {
            return heroism_value;
        }

        public void setHeroism_value(int heroism_value) {
            this.heroism_value = heroism_value;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhoto_address() {
            return photo_address;
        }

        public void setPhoto_address(String photo_address) {
            this.photo_address = photo_address;
        }

        public String getPhoto_address2() {
            return photo_address2;
        }

        public void setPhoto_address2(String photo_address2) {
            this.photo_address2 = photo_address2;
        }

        public String getPhoto_address3() {
            return photo_address3;
        }

        public void setPhoto_address3(String photo_address3) {
            this.photo_address3 = photo_address3;
        }

        public String getPhoto_address4() {
            return photo_address4;
        }

        public void setPhoto_address4(String photo_address4) {
            this.photo_address4 = photo_address4;
        }

        public String getPhoto_address5() {
            return photo_address5;
        }

        public void setPhoto_address5(String photo_address5) {
            this.photo_address5 = photo_address5;
        }

        public String getPhoto_address6() {
            return photo_address6;
        }

        public void setPhoto_address6(String photo_address6) {
            this.photo_address6 = photo_address6;
        }

        public String getRegistrationID() {
            return registrationID;
        }

        public void setRegistrationID(String registrationID) {
            this.registrationID = registrationID;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * state is a bare int with no named constants here, so its meaning comes only from whoever
         * sets it.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getUsercpid() {
            return usercpid;
        }

        public void setUsercpid(int usercpid) {
            this.usercpid = usercpid;
        }

        /**
         * id and userid are separate fields; setting one never changes the other.
         */
        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getWarning_number() {
            return warning_number;
        }

        public void setWarning_number(int warning_number) {
            this.warning_number = warning_number;
        }
    }
}
