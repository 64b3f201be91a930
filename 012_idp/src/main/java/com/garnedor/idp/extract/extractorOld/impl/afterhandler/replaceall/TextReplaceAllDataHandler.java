/*
 * Applies a regular-expression replaceAll to string values as a post-processing step. Values that
 * are not strings, or a config with a blank regex, pass through unchanged. The handler also
 * reports its config class, sort order and supported return type so it can be registered as an
 * extension point.
 */
package com.garnedor.idp.extract.extractorOld.impl.afterhandler.replaceall;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.impl.afterhandler.IDataHandler;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 后处理 replaceAll
 */
@Component
public class TextReplaceAllDataHandler implements IDataHandler<ReplaceAllHandleConfig> {
    @Override
    public Class<? extends HandlerConfig> getConfigClass() {
        // 返回当前扩展点对应的配置类
        return ReplaceAllHandleConfig.class;
    }

    @Override
    public String getInterfaceName() {
        // 扩展点名称，中文，例如：前后字符串截取
        return RGTableCellDto.continue_("");
    }

    @Override
    public Object handle(Object value, ReplaceAllHandleConfig config) {
        // The String cast below relies on this check, so non-string values are never cast.
        if (isSupport(value)) {
            if (StringUtils.isNotBlank(config.getRegex())) {
                // This writes "" back into the config object itself, so later uses of the same
                // config also see the empty replacement. A whitespace-only replacement is turned
                // into "" as well.
                if (StringUtils.isBlank(config.getReplacement())) {
                    config.setReplacement("");
                }
                String str = (String) value;
                // String.replaceAll gives '$' and '\' a special meaning in the replacement. An
                // invalid regex throws PatternSyntaxException. Example: regex "\\s+" with
                // replacement "" turns "a b" into "ab".
                return str.replaceAll(config.getRegex(), config.getReplacement());
            } else {
                return value;
            }
        } else {
            return value;
        }
    }

    @Override
    public Integer sortNum() {
        // 同一扩展点内的顺序，值越小越靠前
        return 10;
    }

    @Override
    public boolean isSupport(Object value) {
        // 可以根据value，判断是否支持对应的处理
        return value instanceof String;
    }

    @Override
    public List<String> getSupportTypes() {
        // 可以根据数据的类型进行判断，例如可以判断是字符串还是数组
        List<String> rtn = new ArrayList<String>();
        // Only the STRING return type is declared, which matches isSupport.
        rtn.add(ReturnTypeEnum.STRING.getKey());
        return rtn;
    }

    @Override
    public String getInterfaceCode() {
        // 扩展点编码，英文，例如前后字符串截取：prefixSuffixSub
        return RGTableCellDto.continue_("");
    }
}
