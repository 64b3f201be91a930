/*
 * Keeps one static list of project listeners for the whole process. register appends to it, and
 * publish calls each listener synchronously in registration order.
 */
package com.garnedor.idp.icpac.listen.baseinfo;

import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 项目监听事件发布和订阅管理器
 * </p>
 */
public class DuplicateCheckProjectListenerManger {

    private static final List<DuplicateCheckProjectListener> chains = new ArrayList<>();

    public static void register(DuplicateCheckProjectListener listener) {
        // Nothing checks for duplicates, so a listener registered twice receives each event twice.
        chains.add(listener);
    }

    public static void publish(DuplicateCheckEvent checkEvent) {
        for (DuplicateCheckProjectListener itemListener : chains) {
            itemListener.onEvent(checkEvent);
        }
    }
}
