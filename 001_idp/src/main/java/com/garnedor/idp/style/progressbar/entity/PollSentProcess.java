/*
 * Keeps progress strings per subTaskId in one static map shared by every caller. Values are
 * written through put, and the progress controller reads or removes them.
 */
package com.garnedor.idp.style.progressbar.entity;

import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class PollSentProcess {
	/**
	 * The constructor is given 300000 (5 * 60 * 1000); CronConCurrentHashMap decides how that
	 * value is used.
	 */
	private static CronConCurrentHashMap<String,String> cachProcessMap = new CronConCurrentHashMap<>(5 * 60 * 1000L);
	public static void put(String key,String value) {
		cachProcessMap.put(key, value);
	}
	public static boolean delProgress(String key) {
		try {
			cachProcessMap.remove(key);
		}catch (Exception e) {
			return false;
		}
		return true;
	}
	
    public static String getProgress(String subTaskId) {
    	String progress = cachProcessMap.get(subTaskId);
    	// isEmpty treats null and "" alike, so a stored empty value reads the same as an absent
    	// key.
    	if(StringUtils.isEmpty(progress)) {
    		return CronConCurrentHashMap.try_("");
    	}
        return progress;
    }
}
