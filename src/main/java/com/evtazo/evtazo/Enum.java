/*
 * Holds the app's network settings as constants: several base server addresses, endpoint URLs made
 * by appending a path to URL1, three integer timing values and an app id. Callers read the static
 * fields directly. Every field is static final and set by a constant expression, so the Java
 * compiler copies each value into the classes that read it, and a change here reaches a class only
 * when that class is recompiled.
 */
package com.evtazo.evtazo;

public class Enum {
    /**
     * Of these base addresses, only URL1 is used to build the endpoint constants below; URL, URL4,
     * URL5 and URL6 are public so other classes can use them directly.
     */
    public static final String URL = "http://192.168.1.124:9093";
    private static final String URL2 = "http://192.168.1.100:9093";
    private static final String URL3 = "http://203.0.113.10:9093";
    public static final String URL4 = "http://192.168.9.41:7078/";
    public static final String URL5 = "http://192.168.9.41:9092/yuyin";
    public static final String URL6 = "http://203.0.113.20:7079/";
    /**
     * Each endpoint constant is URL1 followed by a path that starts with a slash; loginURL, for
     * example, resolves to URL1 + "/user/checkphone".
     */
    public static final String URL1 = "https://server.example:9092/yuyin";
    /**
     * app的id
     */

    public static final String app_id = "YOUR_WECHAT_APP_ID";
    /**
     * loginURL and loginsURL point at different routes, checkphone and login, so swapping them
     * changes which server action a caller triggers.
     */
    public static final String loginURL = URL1 + "/user/checkphone";
    public static final String loginsURL = URL1 + "/user/login";
    public static final String registerURL = URL1 + "/user/register";
    public static final String registerSexURL = URL1 + "/user/registerSex";
    /**
     * registerheadURL carries the same path as registerSexURL, so both constants reach one server
     * route.
     */
    public static final String registerheadURL = URL1 + "/user/registerSex";
    public static final String registerphotoURL = URL1 + "/user/registerphotoURL";
    public static final String wodeinfonewURL = URL1 + "/user/wodeinfonew";
    public static final String yuyinlogoutURL = URL1 + "/user/yuyinlogout";
    public static final String getUSerInfoURL = URL1 + "/user/getUserInfoBymobile";
    public static final String getuserBaseInfoURL = URL1 + "/user/getuserBaseInfo";


    /**
     * For each /hshare constant, the path segment after the prefix equals the constant's name
     * without its URL suffix.
     */
    public static final String getSignWoDataURL = URL1 + "/hshare/getSignWoData";
    public static final String getMyShareProfitURL = URL1 + "/hshare/getMyShareProfit";
    public static final String shareafterjiachoujiangURL = URL1 + "/hshare/shareafterjiachoujiang";
    public static final String receiveShareProfitURL = URL1 + "/hshare/receiveShareProfit";
    public static final String createhongbaojuanURL = URL1 + "/hshare/createhongbaojuan";
    public static final String getzijiyouhuijuanURL = URL1 + "/hshare/getzijiyouhuijuan";

    //广告接口
    public static final String gethomeadvertsingURL = URL1 + "/hshare/gethomeadvertsing";
    public static final String getfoundadvertsingURL = URL1 + "/hshare/getfoundadvertsing";
    
        //IP排行榜
    public static final String selectIpByIdURL = URL1 + "/activity/selectIpById";
    
    
    
    /**
     * uploadURL and reloadURL point at two different /auth routes, simpleupload and coverupload,
     * so the constant a caller picks alone decides which route gets the request.
     */
    public static final String uploadURL = URL1 + "/auth/simpleupload";
    public static final String reloadURL = URL1 + "/auth/coverupload";
    public static final String refreshURL = URL1 + "/auth/refresh";
    public static final String deleteQiNiuURL = URL1 + "/auth/deleteQiNiu";
    /**
     * The /bangdan constants are not kept together; more of them appear among the /user,
     * /community and /dynamic entries further down.
     */
    public static final String selectBangDanURL = URL1 + "/bangdan/selectBangDan";
    public static final String sendhongbaoURL = URL1 + "/bangdan/sendhongbao";
    public static final String userChatListURL = URL1 + "/community/userChatList";
    public static final String getUserInfoBymobileModelURL = URL1 + "/user/getUserInfoBymobileModel";
    public static final String sendgiftURL = URL1 + "/bangdan/sendgift";
    public static final String getGiftListURL = URL1 + "/bangdan/getGiftList";
    public static final String getConfessionListURL = URL1 + "/bangdan/getConfessionList";
    public static final String userChatListfenyeURL = URL1 + "/bangdan/userChatListfenye";
    public static final String selectlevelURL = URL1 + "/bangdan/selectlevel";

    public static final String laheiURL = URL1 + "/bangdan/lahei";
    public static final String reportURL = URL1 + "/bangdan/report";
    public static final String selectskillURL = URL1 + "/bangdan/selectskill";
    public static final String updateUserInfoMoHuURL = URL1 + "/user/updateUserInfoMoHu";
    public static final String updateAnswerURL = URL1 + "/user/updateAnswer";
    /**
     * generateordersURL uses the /tradzs prefix, tixianURL and the other trade constants use
     * /trad, and weixinetSginURL uses /wxtrad, so each one reaches a separate server route.
     */
    public static final String generateordersURL = URL1 + "/tradzs/generateorders";
    public static final String getUnreadMessageURL = URL1 + "/community/getUnreadMessage";
    public static final String selectuserbylabelURL = URL1 + "/user/selectuserbylabel";
    public static final String selectuserbychooseURL = URL1 + "/user/selectuserbychoose";
    public static final String insertusrelaURL = URL1 + "/bangdan/insertusrela";
    public static final String insertonezanURL = URL1 + "/bangdan/insertonezan";
    /**
     * shorttime and zhongtime hold the same value and longtime is twice it, so code that chooses
     * between the first two gets the same number either way.
     */
    public static final int shorttime = 1000;
    public static final int zhongtime = 1000;
    public static final int longtime = 2000;
    public static final String savevoicedynamicURL = URL1 + "/dynamic/savevoicedynamic";
    public static final String ssavevoicedyoneURL = URL1 + "/dynamic/savevoicedyone";
    public static final String savevoicedynamiccummentURL = URL1 + "/dynamic/savevoicedynamiccumment";
    public static final String getUserDynamicALLURL = URL1 + "/dynamic/getUserDynamicALL";
    /**
     * getUserDynamicALLURL and getUserDynamicALLnewURL are two separate server routes.
     */
    public static final String getUserDynamicALLnewURL = URL1 + "/dynamic/getUserDynamicALLnew";
    
    /**
     * selectcommunityURL resolves to /community/selectAllcommunity, a path that does not match its
     * name, so trace server calls by their path string.
     */
    public static final String selectcommunityURL = URL1 + "/community/selectAllcommunity";
    public static final String getUsermisscallURL = URL1 + "/community/getUsermisscall";
    public static final String getUsernotificationURL = URL1 + "/community/getUsernotification";
    public static final String savecommunityURL = URL1 + "/community/savecommunity";
    public static final String userTalkedURL = URL1 + "/community/userTalked";
    public static final String getnumberBycommunityidURL = URL1 + "/community/getnumberBycommunityid";
    public static final String adduserTalkedURL = URL1 + "/community/adduserTalked";
    public static final String selectcummentphotoByIdURL = URL1 + "/community/selectcummentphotoById";
    public static final String cummentjkURL = URL1 + "/community/cummentjk";
    public static final String selectAllDynamicBytagURL = URL1 + "/community/selectAllDynamicBytag";
    public static final String selectAllcommunitymuhuURL = URL1 + "/community/selectAllcommunitymuhu";
    public static final String insertChatURL = URL1 + "/community/insertChat";
    public static final String updateStateByMobileLixianURL = URL1 + "/user/updateStateByMobileLixian";
    public static final String updateStateByMobileShuangfangURL = URL1 + "/user/updateStateByMobileShuangfang";
    public static final String getStateByMobileURL = URL1 + "/user/getStateByMobile";
    public static final String updateStateByMobileURL = URL1 + "/user/updateStateByMobile";
    public static final String updateCoinsURL = URL1 + "/user/updateCoins";
    public static final String getCoinsByMobileURL = URL1 + "/user/getCoinsByMobile";
    public static final String selectcloseBytabindexURL = URL1 + "/bangdan/selectcloseBytabindex";
    public static final String insertideaURL = URL1 + "/user/insertidea";
    public static final String tixianURL = URL1 + "/trad/tixian";
    public static final String getTiXianListURL = URL1 + "/trad/getTiXianList";
    /**
     * getrandomcallsURL maps to /bangdan/randomcalls, whose path has no get prefix.
     */
    public static final String getrandomcallsURL = URL1 + "/bangdan/randomcalls";
    public static final String weixinetSginURL = URL1 + "/wxtrad/weixinetSgin";
    public static final String getShoufeiBzURL = URL1 + "/user/getShoufeiBz";
    public static final String getrechargeparamsURL = URL1 + "/trad/getrechargeparams";
    public static final String getQrCodeDownloadURL = URL1 + "/version/getQrCodeDownload";
    public static final String getVIPparamsURL = URL1 + "/trad/getVIPparams";
    public static final String getprofitDetailsURL = URL1 + "/trad/getprofitDetails";
    public static final String getProfitparamsURL = URL1 + "/trad/getProfitparams";
    public static final String getXiangQingURL = URL1 + "/user/getXiangQing";
    public static final String signBymobileURL = URL1 + "/hshare/signBymobile";
    public static final String versioninfoURL = URL1 + "/version/info";
    public static final String sendVerification_codeURL = URL1 + "/version/sendVerification_code";
    public static final String forgotpasswordURL = URL1 + "/user/forgotpassword";
    public static final String getLabelURL = URL1 + "/user/getLabel";
}
