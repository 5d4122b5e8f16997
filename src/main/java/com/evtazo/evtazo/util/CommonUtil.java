/*
 * Turns spans of seconds into display text. cal, gettimelog and gettimeloghuifu take two
 * timestamps in seconds and work on time2 minus time1, tohourfenmiao and secToTime take a seconds
 * count directly, and calsec returns just that difference. cal, tohourfenmiao, gettimelog and
 * gettimeloghuifu repeat the same hour, minute and second split, then either pad it as "HH:MM:SS"
 * or name the largest nonzero unit in an "ago" phrase; secToTime pads through unitFormat instead.
 * Nothing is stored between calls.
 */
package com.evtazo.evtazo.util;

import com.evtazo.evtazo.model.TimeModel;

import java.util.Date;

public class CommonUtil {


    /**
     * Multiplying by 1000 and reading back getTime() goes to milliseconds and back, so sec1 equals
     * time2 minus time1. Example: 0 and 3725 give sec1 3725, above 3600, so hour 1, restOfHour
     * 125, minute 2, second 5, printed "01:02:05".
     */
    public static String cal(long time1,long time2)
    {
        int hour = 0;
        int minute = 0;
        int second = 0;
        Date oneDate = new Date(time1 * 1000);
        Date twoDate = new Date(time2 * 1000);
        long time = twoDate.getTime() - oneDate.getTime();
        int sec1 = (int) (time/1000);
        int restOfHour=sec1%3600;
        if(sec1>3600){
            hour = sec1 / 3600;
            if(restOfHour!=0){
                if(restOfHour>60){
                    minute = restOfHour/60;
                    int restOfMinute=restOfHour%60;
                    if(restOfMinute!=0){
                        second =restOfMinute;}
                }else{
                    second=restOfHour;
                }
            }
        }else{
            minute = sec1/60;
            int restOfMinute=sec1%60;
            if(restOfMinute!=0){
                second=restOfMinute;}
        }
        StringBuffer sb = new StringBuffer();
        // Only parts below 10 get a leading "0"; larger ones print as they are, so 12 hours shows
        // "12".
        sb.append((hour<10?"0"+hour: hour)+":");
        sb.append((minute<10?"0"+minute:minute)+":");
        sb.append((second<10?"0"+second:second)+"");

        return sb.toString();
    }

    /**
     * Same split and padding as cal on a count given directly: 754 takes the else branch, giving
     * minute 12 and second 34, so "00:12:34".
     */
    public static String tohourfenmiao(int time)
    {
        int hour = 0;
        int minute = 0;
        int second = 0;

        int sec1 =  time;
        int restOfHour=sec1%3600;
        if(sec1>3600){
            hour = sec1 / 3600;
            if(restOfHour!=0){
                if(restOfHour>60){
                    minute = restOfHour/60;
                    int restOfMinute=restOfHour%60;
                    if(restOfMinute!=0){
                        second =restOfMinute;}
                }else{
                    second=restOfHour;
                }
            }
        }else{
            minute = sec1/60;
            int restOfMinute=sec1%60;
            if(restOfMinute!=0){
                second=restOfMinute;}
        }
        StringBuffer sb = new StringBuffer();
        sb.append((hour<10?"0"+hour: hour)+":");
        sb.append((minute<10?"0"+minute:minute)+":");
        sb.append((second<10?"0"+second:second)+"");

        return sb.toString();
    }



    /**
     * Returns time2 minus time1 in seconds through the same millisecond round trip as cal,
     * narrowed from long to int.
     */
    public static int calsec(long time1,long time2)
    {
        Date oneDate = new Date(time1 * 1000);
        Date twoDate = new Date(time2 * 1000);
        long time = twoDate.getTime() - oneDate.getTime();
        return (int) (time/1000);
    }

    /**
     * Splits time2 minus time1 as cal does, then names only the largest nonzero unit with a fixed
     * Chinese suffix: 90 seconds gives minute 1, so "1分钟前发布".
     */
    public static String gettimelog(long time1,long time2)
    {
        int hour = 0;
        int minute = 0;
        int second = 0;
        Date oneDate = new Date(time1 * 1000);
        Date twoDate = new Date(time2 * 1000);
        long time = twoDate.getTime() - oneDate.getTime();
        int sec1 = (int) (time/1000);
        int restOfHour=sec1%3600;
        if(sec1>3600){
            hour = sec1 / 3600;
            if(restOfHour!=0){
                if(restOfHour>60){
                    minute = restOfHour/60;
                    int restOfMinute=restOfHour%60;
                    if(restOfMinute!=0){
                        second =restOfMinute;}
                }else{
                    second=restOfHour;
                }
            }
        }else{
            minute = sec1/60;
            int restOfMinute=sec1%60;
            if(restOfMinute!=0){
                second=restOfMinute;}
        }
        TimeModel dm = new TimeModel();
        // 0+hour is integer addition, so both arms store the same number and no padding reaches
        // the TimeModel.
        dm.setHour(hour<10?(0+hour):hour);
        dm.setMinutes(minute<10?(0+minute):minute);
        dm.setSeconds(second<10?(0+second):second);
        String ret = "";
        if(dm.getHour()==0&&dm.getMinutes()==0){
            ret = dm.getSeconds()+"秒前发布";
        }else if(dm.getHour()==0&&dm.getMinutes()!=0){
            ret = dm.getMinutes()+"分钟前发布";
        }else if(dm.getHour()!=0){
            // day holds hours: up to 24 they are shown as hours, beyond that hours/24 rounds down
            // to whole days, so 50 hours gives "2天前发布".
            int day = dm.getHour();
            if(day<=24){
                ret = dm.getHour()+"小时前发布";
            }else if(day>24){
                ret = (dm.getHour()/24)+"天前发布";
            }
        }
        return ret;
    }

    /**
     * Like gettimelog, but computed in long and with huifu appended in place of the fixed suffix.
     */
    public static String gettimeloghuifu(long time1,long time2,String huifu)
    {
        long hour = 0;
        long minute = 0;
        long second = 0;
        Date oneDate = new Date(time1 * 1000);
        Date twoDate = new Date(time2 * 1000);
        long time = twoDate.getTime() - oneDate.getTime();
        long sec1 = (long) time/1000;
        long restOfHour=sec1%3600;
        if(sec1>3600){
            hour = sec1 / 3600;
            if(restOfHour!=0){
                if(restOfHour>60){
                    minute = restOfHour/60;
                    long restOfMinute=restOfHour%60;
                    if(restOfMinute!=0){
                        second =restOfMinute;}
                }else{
                    second=restOfHour;
                }
            }
        }else{
            minute = sec1/60;
            long restOfMinute=sec1%60;
            if(restOfMinute!=0){
                second=restOfMinute;}
        }
        TimeModel dm = new TimeModel();
        dm.setHour((int) (hour<10?(0+hour):hour));
        dm.setMinutes((int) (minute<10?(0+minute):minute));
        dm.setSeconds((int) (second<10?(0+second):second));
        String ret = "";
        // A zero difference returns the bare string "0" with no suffix.
        if(dm.getHour()==0&&dm.getMinutes()==0){
            if(dm.getSeconds()==0){
                ret = 0+"";
            }else{
                ret = dm.getSeconds()+"秒前"+huifu;
            }

        }else if(dm.getHour()==0&&dm.getMinutes()!=0){
            ret = dm.getMinutes()+"分钟前"+huifu;
        }else if(dm.getHour()!=0){
            int day = dm.getHour();
            if(day<=24){
                ret = dm.getHour()+"小时前"+huifu;
            }else if(day>24){
                // Past 30 days the count switches to 30-day months, rounded down: 1500 hours is 62
                // days, shown as "2月前" plus huifu.
                if(dm.getHour()/24>30){
                    ret = (dm.getHour()/24)/30+"月前"+huifu;
                }else{
                    ret = (dm.getHour()/24)+"天前"+huifu;
                }
            }
        }
        return ret;
    }

    //转为小时 分钟 秒

    public static String secToTime(int times){
        // Zero gives "0分钟" and negatives "00:00" before any split; under 3600 seconds the text
        // holds minutes and seconds, otherwise hours as well.
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (times == 0)
            return "0分钟";
        if (times<=0)
        {
            return "00:00";
        } else
            {
            minute = times / 60;
            if (minute < 60)
            {
                second = times % 60;
                timeStr = unitFormat(minute) + "分" + unitFormat(second)+"秒";

            } else
                {
                hour = minute / 60;
                // From 360000 seconds (hour 100) the fixed text "99:59:59" is returned instead.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // second is what is left after whole hours and minutes: 3725 gives hour 1, minute
                // 2, second 5, so "01小时02分05秒".
                second = times - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + "小时" + unitFormat(minute) + "分" + unitFormat(second)+"秒";
            }
        }
        return timeStr;
    }

    /**
     * Pads only 0 to 9 to two digits: 7 becomes "07", while 42 and -3 come back as plain digits.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

}
