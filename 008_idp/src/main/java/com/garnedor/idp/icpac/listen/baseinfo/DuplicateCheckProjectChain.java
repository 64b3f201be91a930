/*
 * Keeps one static, process-wide list of DuplicateCheckProjectListener instances and hands every
 * published DuplicateCheckEvent to each of them in registration order. A listener sees only events
 * published after it registers.
 */
package com.garnedor.idp.icpac.listen.baseinfo;

import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import java.util.ArrayList;
import java.util.List;

public class DuplicateCheckProjectChain {


    private static final List<DuplicateCheckProjectListener> chains = new ArrayList<>();


    /**
     * 注册监听器
     * @param listener 监听器
     */
    public static void register(DuplicateCheckProjectListener listener) {
        // Nothing checks for duplicates, so a listener registered twice receives each event twice.
        chains.add(listener);
    }


    /**
     * 执行监听器监听动作
     * @param event 事件
     */
    public static void publish(DuplicateCheckEvent event) {
        for (DuplicateCheckProjectListener listener: chains) {
            listener.onEvent(event);
        }
    }
}
