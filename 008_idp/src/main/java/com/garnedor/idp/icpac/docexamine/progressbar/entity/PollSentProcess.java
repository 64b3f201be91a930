/*
 * Holds per-tag progress strings in one shared static cache whose entries live 300000 ms, five
 * minutes; writers put a value under a tag and readers get it back, with an absent, expired or
 * empty value reported as "0".
 */
package com.garnedor.idp.icpac.docexamine.progressbar.entity;

import com.garnedor.idp.icpac.docexamine.progressbar.CronConCurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class PollSentProcess {

    /**
    <p>Description: 进度缓存，每条数据存活5分钟
     */
    private static CronConCurrentHashMap<String ,String> cachProcessMap = new CronConCurrentHashMap<>(300000L );

    public static String getProgress(String tag){
        String progress = cachProcessMap.get(tag);
        if(StringUtils.isEmpty(progress)){
            progress = "0";
        }
        return  progress;
    }

    public static boolean delProgress(String tag){
        try {
            cachProcessMap.remove(tag);
        } catch (Exception e) {
            return false;
        }
        return  true;
    }

    public static void put(String tag ,String value){
        cachProcessMap.put(tag,value);
    }
}
