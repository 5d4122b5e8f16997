/*
 * Holds one user's profile, account and social data as a mutable Serializable bean, with a plain
 * getter and setter for each field and no logic linking them. age is the only field with an
 * initializer, -1. Every other int starts at 0, and every String or list starts at null. The gift,
 * skill and visitor lists are stored and returned by reference, so a caller that keeps a list
 * shares it with the model.
 */
package com.evtazo.evtazo.model.models;

import com.evtazo.evtazo.model.SendGiftModel;
import com.evtazo.evtazo.model.UserSkillRelationModel;
import com.evtazo.evtazo.model.WhoSeeMeModel;

import java.io.Serializable;
import java.util.List;

/**
 * The serialVersionUID is left to the JVM to derive, so changing the set or types of fields makes
 * previously serialized copies unreadable.
 */
public class UserModel implements Serializable {
    /**
     * Written by setRegistrationID through a parameter whose name differs only in letter case.
     */
    private String RegistrationID;
    private String sex;//性别
    private String nickname;//昵称
    private String phone;//手机号
    /**
     * Being non-transient, the password is written out whenever the model is serialized.
     */
    private String password;//个人密码
    /**
     * The six photo slots are independent fields, so adding a seventh means a new field plus its
     * own getter and setter.
     */
    private String photo_address;
    private String photo_address2;
    private String photo_address3;
    private String photo_address4;
    private String photo_address5;
    private String photo_address6;
    private String level;//等级
    private String login_id;//用户登录
    private String provinceName;//省
    private String cityName;//市
    /**
     * profit is text, not a number, and is null until set.
     */
    private String profit;
    /**
     * The int fields default to 0, so an unset value and a real 0 look the same.
     */
    private int id;
    private int charm_value;//魅力值
    private int userid;//集市id
    private int usercpid;//vip id
    /**
     * If state is never set it reads 0, a value the note does not list.
     */
    private int state;//在线状态state为1在线，休息中，2忙碌，3.静谧
    private int heat_value;
    private int vipstate;
    private int coin;//账户余额
    private int current_rates;
    /**
     * Unset, this reads 0, which the note describes as sealed.
     */
    private int boolearn_sealed;//选填1，封印档判断 0封印，1开启
    /**
     * Unset, this reads 0, which the note says means hidden.
     */
    private int is_show;//判断是否显示 1表示在超级优享中显示 0表示隐藏
    private int heroism_value;
    /**
     * platform has no note and reads 0 until set.
     */
    private int platform;
    private int warning_number;//警告次数
    private int call_duration;
    /**
     * A model built without calling setAge returns -1 from getAge. After setAge(25) it returns 25,
     * and setAge(-1) makes it look unset again.
     */
    private int age=-1;//年龄
    private int answer;//是否接受通话1可拨打
    private int moneylevel;//矿主等级
    private int weektime;//周贡
    private int giftnumber;
    private int booleanlahei;
    private int call_rate;
    private int personal_introduction_second;
    private String personal_introduction;
    /**
     * Each list is null until set, so callers must check for null before looping.
     */
    private List<UserSkillRelationModel> skillRelationModelList;
    private List<SendGiftModel> sendGiftModelListexpand;
    private List<SendGiftModel> sendGiftModelList;
    private List<WhoSeeMeModel> whoSeeMeModelList;//访客集合
    private String signature;//个性签名

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public int getBooleanlahei() {
        return booleanlahei;
    }

    public void setBooleanlahei(int booleanlahei) {
        this.booleanlahei = booleanlahei;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    /**
     * Returns the live list, so edits made through it change this model.
     */
    public List<SendGiftModel> getSendGiftModelListexpand() {
        return sendGiftModelListexpand;
    }

    /**
     * Keeps the given reference rather than a copy, so edits to the caller's list show up here.
     */
    public void setSendGiftModelListexpand(List<SendGiftModel> sendGiftModelListexpand) {
        this.sendGiftModelListexpand = sendGiftModelListexpand;
    }

    public int getGiftnumber() {
        return giftnumber;
    }

    public void setGiftnumber(int giftnumber) {
        this.giftnumber = giftnumber;
    }

    public int getWeektime() {
        return weektime;
    }

    public void setWeektime(int weektime) {
        this.weektime = weektime;
    }

    public List<SendGiftModel> getSendGiftModelList() {
        return sendGiftModelList;
    }

    public void setSendGiftModelList(List<SendGiftModel> sendGiftModelList) {
        this.sendGiftModelList = sendGiftModelList;
    }

    public List<WhoSeeMeModel> getWhoSeeMeModelList() {
        return whoSeeMeModelList;
    }

    public void setWhoSeeMeModelList(List<WhoSeeMeModel> whoSeeMeModelList) {
        this.whoSeeMeModelList = whoSeeMeModelList;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public List<UserSkillRelationModel> getSkillRelationModelList() {
        return skillRelationModelList;
    }

    public void setSkillRelationModelList(List<UserSkillRelationModel> skillRelationModelList) {
        this.skillRelationModelList = skillRelationModelList;
    }

    /**
     * A result of -1 means setAge was never called or was given -1. The setter accepts any int, so
     * other negative values are possible too.
     */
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

    public int getMoneylevel() {
        return moneylevel;
    }

    public void setMoneylevel(int moneylevel) {
        this.moneylevel = moneylevel;
    }

    public int getVipstate() {
        return vipstate;
    }

    public void setVipstate(int vipstate) {
        this.vipstate = vipstate;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        // This works without this. because RegistrationID and registrationID are different names
        // to Java.
        RegistrationID = registrationID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public int getCoin() {
        return coin;
    }

    /**
     * Accepts any int, negatives included. The balance is capped at 2147483647 by its type.
     */
    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getPhoto_address2() {
        return photo_address2;
    }

    public void setPhoto_address2(String photo_address2) {
        this.photo_address2 = photo_address2;
    }

    /**
     * The photo accessors run in the order 2, 6, 5, 4, 3, which does not affect behaviour.
     */
    public String getPhoto_address6() {
        return photo_address6;
    }

    public void setPhoto_address6(String photo_address6) {
        this.photo_address6 = photo_address6;
    }

    public String getPhoto_address5() {
        return photo_address5;
    }

    public void setPhoto_address5(String photo_address5) {
        this.photo_address5 = photo_address5;
    }

    public String getPhoto_address4() {
        return photo_address4;
    }

    public void setPhoto_address4(String photo_address4) {
        this.photo_address4 = photo_address4;
    }

    public String getPhoto_address3() {
        return photo_address3;
    }

    /**
     * Replaces only the third photo slot and leaves the rest of the model as it was.
     */
    public void setPhoto_address3(String photo_address3) {
        this.photo_address3 = photo_address3;
    }
}
