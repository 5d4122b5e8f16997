package com.evtazo.evtazo.bean;

import java.util.List;

/**
 * What the pay screen shows: the VIP privileges (banner pages) and the packages or plans.
 */
public class PayTopicBean {
    private List<BalloonVipPrivilege> balloonVipPrivilegeList;
    private List<PayItemInfo> balloonPriceList;

    public List<BalloonVipPrivilege> getBalloonVipPrivilegeList() {
        return balloonVipPrivilegeList;
    }

    public List<PayItemInfo> getBalloonPriceList() {
        return balloonPriceList;
    }

    public static class BalloonVipPrivilege {
        private String introduction;
        private String detail;

        public String getIntroduction() {
            return introduction;
        }

        public String getDetail() {
            return detail;
        }
    }
}
