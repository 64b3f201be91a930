/*
 * Post-processing handler that applies String.replaceAll to a string result, using
 * ReplaceAllHandleConfig for its pattern and replacement. It declares support for the string
 * return type only and has sortNum 10 for listing order.
 */
package com.garnedor.idp.extract.core.afterhandler.replaceall;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.afterhandler.IDataHandler;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 文本替换。同 String.replaceAll(String regex, String replacement) 方法
 *
 */
@Component(value = "replaceAllDataAfterHandler")
public class TextReplaceAllDataHandler implements IDataHandler<ReplaceAllHandleConfig> {

    @Override
    public Object handle(Object result, ReplaceAllHandleConfig config) {
        // Non-string data and a blank pattern both pass through untouched.
        if (!isSupport(result) || StringUtils.isBlank(config.getRegex())) {
            return result;
        }
        if (StringUtils.isBlank(config.getReplacement())) {
            // This writes to the config object passed in; an empty replacement makes replaceAll
            // delete every match.
            config.setReplacement("");
        }
        // An invalid pattern throws here; DataHandlerManager.handle catches it and returns the
        // original string.
        String str = ((String) result).replaceAll(config.getRegex(), config.getReplacement());
        return str;
    }

    @Override
    public Class<? extends HandlerConfig> getConfigClass() {
        return ReplaceAllHandleConfig.class;
    }

    @Override
    public String getInterfaceCode() {
        return ConverterManager.super_(
                ""
        );
    }

    @Override
    public boolean isSupport(Object extractData) {
        return extractData instanceof String;
    }

    @Override
    public String getInterfaceName() {
        return DocExtractMcpService.decode(
                ""
        );
    }

    @Override
    public List<String> getSupportTypes() {
        List<String> types = new ArrayList();
        types.add(ReturnTypeEnum.STRING.getKey());
        return types;
    }

    @Override
    public Integer sortNum() {
        // DataHandlerManager.getHandlerList orders handlers by this value, highest first.
        return 10;
    }
}
