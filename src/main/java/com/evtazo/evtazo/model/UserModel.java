/*
 * Wraps a single user record with a status string and a tips string, where UserInfoModel holds a
 * list. The outer class only stores and returns these three values. The record is a static nested
 * DataBean whose getter and setter pairs move fields in and out with no logic. Only DataBean
 * implements Serializable, so the record, not the wrapper, can be written to a stream.
 */
package com.evtazo.evtazo.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * description：用户登录信息
 */
public class UserModel {
    /**
     * status : 1
     * tips : null
     */

    private DataBean data;
    /**
     * status is a String, so the sample value 1 must be compared as "1".
     */
    private String status;
    /**
     * tips can be null, as the sample shows, so check it before using it as text.
     */
    private String tips;

    /**
     * Returns null until setData is called, so guard before reading any record field.
     */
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
     * Static, so it can be built and serialized without an outer UserModel. With no declared
     * serialVersionUID, adding or retyping a field changes the derived one, and older serialized
     * copies fail to load.
     */
    public static class DataBean implements Serializable {
        /**
         * id : 7
         * coin : 50
         * photo_address2 :
         * photo_address3 :
         * photo_address4 :
         * photo_address5 :
         * photo_address6 :
         * sex : 2
         * boolearn_sealed : 0
         * warning_number : 0
         * call_duration : 0
         * heroism_value : 0
         * call_rate : 0
         * charm_value : 0
         * current_rates : 0
         * heat_value : 0
         */

        private int id;
        /**
         * The field set differs from UserInfoModel.DataBean: this one adds signature, answer,
         * level, vipnumdays, is_show and profit, and lacks personal_introduction,
         * personal_introduction_second and moneylevel. Copying between the two drops those fields.
         */
        private String nickname;
        private int coin;
        private String photo_address;
        /**
         * The sample shows photo_address2 to photo_address6 as empty, where UserInfoModel's sample
         * shows null, so readers should treat both null and empty as no value.
         */
        private String photo_address2;
        private String photo_address3;
        private String photo_address4;
        private String photo_address5;
        private String photo_address6;
        private int usercpid;
        private int userid;
        private String phone;
        /**
         * sex is a String although the sample shows 2 without quotes; compare with "2" or parse
         * it, and expect null if it was never set.
         */
        private String sex;
        private int boolearn_sealed;
        private int warning_number;
        private int call_duration;
        private String password;
        private int heroism_value;
        private int call_rate;
        private int charm_value;
        private int current_rates;
        private int heat_value;
        private int state;
        private int age;
        private String signature;
        private int answer;
        /**
         * level, and profit below, are Strings, so any numeric use needs a null check and parsing
         * first.
         */
        private String level;
        private int vipstate;
        /**
         * vipnumdays is a java.sql.Date, not an int, and stays null until set. java.sql.Date is
         * Serializable, so this field does not stop DataBean from being serialized.
         */
        private Date vipnumdays;


        /**
         * is_show has no range check; any int passes.
         */
        private int is_show;

        private String profit;

        /**
         * Returns the stored Date object itself, so calling a mutator such as setTime on it also
         * changes this record.
         */
        public Date getVipnumdays() {
            return vipnumdays;
        }

        /**
         * Keeps the caller's Date by reference; a later change to that object is seen here.
         */
        public void setVipnumdays(Date vipnumdays) {
            this.vipnumdays = vipnumdays;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        /**
         * Each accessor from here on touches a single field with no checks or side effects, so
         * setting one value never updates another.
         */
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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getAnswer() {
            return answer;
        }

        public void setAnswer(int answer) {
            this.answer = answer;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getVipstate() {
            return vipstate;
        }

        public void setVipstate(int vipstate) {
            this.vipstate = vipstate;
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

        public int getHeat_value() {
            return heat_value;
        }

        public void setHeat_value(int heat_value) {
            this.heat_value = heat_value;
        }

        public int getCurrent_rates() {
            return current_rates;
        }

        public void setCurrent_rates(int current_rates) {
            this.current_rates = current_rates;
        }

        public int getCharm_value() {
            return charm_value;
        }

        public void setCharm_value(int charm_value) {
            this.charm_value = charm_value;
        }

        public int getCall_rate() {
            return call_rate;
        }

        public void setCall_rate(int call_rate) {
            this.call_rate = call_rate;
        }

        public String getPhoto_address() {
            return photo_address;
        }

        public void setPhoto_address(String photo_address) {
            this.photo_address = photo_address;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * boolearn_sealed accepts any int; nothing here limits it to 0 or 1.
         */
        public int getBoolearn_sealed() {
            return boolearn_sealed;
        }

        public void setBoolearn_sealed(int boolearn_sealed) {
            this.boolearn_sealed = boolearn_sealed;
        }

        public int getWarning_number() {
            return warning_number;
        }

        public void setWarning_number(int warning_number) {
            this.warning_number = warning_number;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getCall_duration() {
            return call_duration;
        }

        public void setCall_duration(int call_duration) {
            this.call_duration = call_duration;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getHeroism_value() {
            return heroism_value;
        }

        public void setHeroism_value(int heroism_value) {
            this.heroism_value = heroism_value;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getUsercpid() {
            return usercpid;
        }

        public void setUsercpid(int usercpid) {
            this.usercpid = usercpid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
    }
}
