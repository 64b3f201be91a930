/*
 * Keeps a static registry of post-processing handlers and applies one of them to an extracted
 * result. Each handler adds itself through register, and the registry stores it both by interface
 * code and in a list. handle looks up the handler named by the config's interface code. It then
 * parses the config's JSON text into that handler's own config class and passes the result and the
 * parsed config to the handler. A missing result, config or handler, blank fields, or any
 * exception each return the input unchanged. getHandlerList lists the registered handlers in
 * order.
 */
package com.garnedor.idp.extract.core.afterhandler;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 后置处理器管理器
 *
 */
public class DataHandlerManager {
    private static final Logger log = LoggerFactory.getLogger(DataHandlerManager.class);
    /**
     * Keyed by interface code, so a later registration with the same code replaces the earlier
     * entry here, while dataHandlers keeps both.
     */
    private static Map<String, IDataHandler> dataHandlerMap = new HashMap<>();
    /**
     * Keeps every registration in arrival order, duplicates included, and is the source for
     * getHandlerList.
     */
    private static List<IDataHandler> dataHandlers = new ArrayList<>();
    public DataHandlerManager() {
    }

    public static Object handle(Object result, HandlerConfig config) {
        if (result == null || config == null || StringUtils.isBlank(config.getInterfaceCode()) || StringUtils.isBlank(config.getConfig())) {
            return result;
        } else {
            IDataHandler handler;
            if ((handler = get(config.getInterfaceCode())) == null) {
                return result;
            } else {
                try {
                    // The stored config is JSON text that fastjson turns into an instance of
                    // getConfigClass(), for example ReplaceAllHandleConfig for the text-replace
                    // handler. The cast holds because that method returns a HandlerConfig
                    // subclass.
                    return handler.handle(result, (HandlerConfig) JSON.parseObject(config.getConfig(), handler.getConfigClass()));
                } catch (Exception e) {
                    // 配置解析或处理失败时返回原值
                    log.info(
                            DocExtractMcpService.decode(""),
                            config.getConfig(),
                            e);
                    // Parse errors and handler failures, such as a bad regex, are logged and
                    // swallowed, so callers keep the unprocessed value.
                    return result;
                }
            }
        }
    }

    public static IDataHandler get(String interfaceCode) {
        return dataHandlerMap.get(interfaceCode);
    }

    public static List<Map<String, Object>> getHandlerList() {
        List<Map<String, Object>> interfaceCodeList = new ArrayList();

        // The list is sorted twice: first by name, then by sortNum descending. Stream sorting of a
        // list is stable, so handlers with equal sortNum stay in name order; for example, sortNum
        // 10 comes before 5, and ties are alphabetical.
        for (Iterator iterator = dataHandlers.stream().sorted(Comparator.comparing(IDataHandler::getInterfaceName))
                .sorted(Comparator.comparing(IDataHandler::sortNum, Comparator.reverseOrder())).collect(Collectors.toList())
                .iterator(); iterator.hasNext(); ) {
            IDataHandler dataHandler = (IDataHandler) iterator.next();
            // Each handler becomes one map with four entries: name, code, supported types and
            // parameter info.
            Map<String, Object> map = new HashMap();
            map.put(DocExtractMcpService.decode(""), dataHandler.getInterfaceName());
            map.put(DocExtractMcpService.decode(""), dataHandler.getInterfaceCode());
            map.put(DocExtractMcpService.decode(""), dataHandler.getSupportTypes());
            map.put(DocExtractMcpService.decode(""), dataHandler.getParamInfo());
            interfaceCodeList.add(map);
        }

        return interfaceCodeList;
    }

    /**
     * Called from IDataHandler.init, and must have run before get or handle can find the handler.
     */
    public static void register(IDataHandler dataHandler) {
        dataHandlerMap.put(dataHandler.getInterfaceCode(), dataHandler);
        dataHandlers.add(dataHandler);
    }
}
