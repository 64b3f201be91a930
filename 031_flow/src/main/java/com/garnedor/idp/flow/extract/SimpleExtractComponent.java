/*
 * A sample LiteFlow node registered as "simpleExtract" that fills SimpleNodeComponent's hooks with
 * empty data. Its object input, JSON input map and processing result are all new empty
 * collections, so running it only logs a start message.
 */
package com.garnedor.idp.flow.extract;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.flow.engine.SimpleNodeComponent;
import com.yomahub.liteflow.annotation.LiteflowComponent;
import com.yomahub.liteflow.log.LFLog;
import com.yomahub.liteflow.log.LFLoggerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 示例数据提取组件
 *
 */
@LiteflowComponent(id = "simpleExtract", name = "简单提取")
public class SimpleExtractComponent extends SimpleNodeComponent {

    private final LFLog logger = LFLoggerManager.getLogger(SimpleExtractComponent.class);

    /**
     * Each call returns a new list, so callers may add to it without affecting later calls.
     */
    @Override
    public List<Object> getObjectInput() {
        return new ArrayList<>();
    }

    @Override
    public Map<String, List<JSONObject>> getJsonInput() {
        return new HashMap<>();
    }

    @Override
    public List<Object> executeProcess() {
        logger.info("简单提取开始执行");
        return new ArrayList<>();
    }
}
