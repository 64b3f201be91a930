/*
 * When the manager bean is constructed, it collects every Spring bean implementing
 * DuplicateCheckDocumentListener into a static collection. publish then hands an event to each of
 * them synchronously, in the order of that collection.
 */
package com.garnedor.idp.icpac.listen.baseinfo;

import cn.hutool.extra.spring.SpringUtil;

import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 文档监听事件发布和订阅管理器
 * </p>
 */
@Component
public class DuplicateCheckDocumentListenerManger {

    /**
     * This field is static so publish works without a manager reference. It is replaced each time
     * a manager is constructed.
     */
    private static Collection<DuplicateCheckDocumentListener> chains;

    public DuplicateCheckDocumentListenerManger() {
        Map<String, DuplicateCheckDocumentListener> adds = SpringUtil.getBeansOfType(DuplicateCheckDocumentListener.class);
        if (adds == null) {
            chains = new ArrayList<>();
        } else {
            chains = adds.values();
        }
    }

    public static void publish(DuplicateCheckEvent checkEvent) {
        for (DuplicateCheckDocumentListener itemListener : chains) {
            itemListener.onEvent(checkEvent);
        }
    }
}
