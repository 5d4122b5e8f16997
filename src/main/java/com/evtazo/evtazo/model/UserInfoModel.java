/*
 * Wraps a list of user records with a status string and a tips string, matching the sample in the
 * comments. The outer class only stores and returns what it is given. Each record is a static
 * nested DataBean of plain fields with getter and setter pairs and no logic. Only DataBean
 * implements Serializable, so a single record can be serialized but the wrapper cannot.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable; writing an instance to an ObjectOutputStream throws NotSerializableException,
 * so pass its DataBean entries instead.
 */
public class UserInfoModel {

    /**
     * status : 1
     * tips :
     */

    private String status;
    /**
     * tips may be empty, as in the sample, or null if never set.
     */
    private String tips;
    /**
     * data is null until setData is called and may also be an empty list; check both before
     * reading get(0).
     */
    private List<DataBean> data;

    /**
     * Returns status as a String; the sample's 1 must be compared as "1", not as an int.
     */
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
     * Returns the stored list itself, not a copy, so any change made through it shows up in this
     * object.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference; later edits the caller makes to that list are seen
     * here too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so a record can be created and serialized without an outer UserInfoModel. With no
     * declared serialVersionUID, changing its fields changes the derived one, and older serialized
     * copies no longer read back.
     */
    public static class DataBean implements Serializable{
        /**
         * id : 12
         * personal_introduction :
         * coin : 140
         * photo_address2 : null
         * photo_address3 : null
         * photo_address4 : null
         * photo_address5 : null
         * photo_address6 : null
         * sex : 1
         * age : 18
         * heat_value : 40
         * current_rates : 0
         * charm_value : 0
         * call_rate : 0
         * call_duration : 0
         * heroism_value : 0
         * boolearn_sealed : 0
         * warning_number : 0
         */

        private int id;
        /**
         * usercpid and userid are ints kept apart from id; nothing here links them or checks that
         * they match.
         */
        private int usercpid;
        private int userid;
        private String phone;
        private String password;
        /**
         * personal_introduction is a String, while personal_introduction_second below is an int;
         * the two are independent fields.
         */
        private String personal_introduction;
        private String nickname;
        private int coin;
        private String photo_address;
        /**
         * photo_address2 through photo_address6 are five more fields beside photo_address. The
         * sample shows them as null, so code reading them must expect null before using the value.
         */
        private String photo_address2;
        private String photo_address3;
        private String photo_address4;
        private String photo_address5;
        private String photo_address6;
        private String sex;
        /**
         * age and the other int fields default to 0 when never set, so a 0 cannot tell a missing
         * value from a real zero.
         */
        private int age;
        private int heat_value;
        private int current_rates;
        private int charm_value;
        private int call_rate;
        private int call_duration;
        private int heroism_value;
        /**
         * boolearn_sealed holds any int; the setter does not limit it to 0 or 1.
         */
        private int boolearn_sealed;
        private int warning_number;
        /**
         * vipstate, moneylevel, personal_introduction_second and state do not appear in the sample
         * comment above; records that never set them keep 0.
         */
        private int vipstate;
        private int moneylevel;
        private int personal_introduction_second;
        private int state;

        /**
         * Each accessor from here on reads or writes one field directly, with no checks or side
         * effects, so setting one value never updates another.
         */
        public int getVipstate() {
            return vipstate;
        }

        public void setVipstate(int vipstate) {
            this.vipstate = vipstate;
        }

        public int getMoneylevel() {
            return moneylevel;
        }

        public void setMoneylevel(int moneylevel) {
            this.moneylevel = moneylevel;
        }

        public int getPersonal_introduction_second() {
            return personal_introduction_second;
        }

        public void setPersonal_introduction_second(int personal_introduction_second) {
            this.personal_introduction_second = personal_introduction_second;
        }

        public String getPersonal_introduction() {
            return personal_introduction;
        }

        public void setPersonal_introduction(String personal_introduction) {
            this.personal_introduction = personal_introduction;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getBoolearn_sealed() {
            return boolearn_sealed;
        }

        public void setBoolearn_sealed(int boolearn_sealed) {
            this.boolearn_sealed = boolearn_sealed;
        }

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

        public int getCharm_value() {
            return charm_value;
        }

        public void setCharm_value(int charm_value) {
            this.charm_value = charm_value;
        }

        /**
         * coin is replaced outright; changing a balance takes a get, the arithmetic and a set, and
         * a result past 2147483647 wraps negative.
         */
        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getCurrent_rates() {
            return current_rates;
        }

        public void setCurrent_rates(int current_rates) {
            this.current_rates = current_rates;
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

        /**
         * Returns null when this field was null in the source or never set, as the sample shows
         * for these fields.
         */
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getUsercpid() {
            return usercpid;
        }

        public void setUsercpid(int usercpid) {
            this.usercpid = usercpid;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        /**
         * Returns warning_number exactly as last set; nothing here increments it.
         */
        public int getWarning_number() {
            return warning_number;
        }

        public void setWarning_number(int warning_number) {
            this.warning_number = warning_number;
        }
    }
}
