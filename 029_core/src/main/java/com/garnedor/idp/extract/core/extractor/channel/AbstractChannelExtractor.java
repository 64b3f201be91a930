/*
 * A base for channel extractors. execute runs before, then extract, then after, in that fixed
 * order. The default after picks a single result by the config's match strategy and passes that
 * result's value through DataHandlerManager with the config's handler settings. match is a regex
 * helper for subclasses: it returns whole matches, or each match's capture groups joined into one
 * string.
 */
package com.garnedor.idp.extract.core.extractor.channel;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.extract.core.afterhandler.DataHandlerManager;
import com.garnedor.idp.extract.core.api.IChannelExtractor;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 渠道抽取器通用实现
 *
 *
 */
public abstract class AbstractChannelExtractor<E, K extends ExtractConfig> implements IChannelExtractor<E, K> {
    @Override
    public ExtractResult execute(E data, K extractConfig) {
        // before returns nothing, so any preprocessing must work by changing data or extractConfig
        // in place.
        before(data, extractConfig);
        List<ExtractResult> list = extract(data, extractConfig);
        // Returns null when extract yields a null or empty list.
        return after(list, extractConfig);
    }

    public Object afterHandler(Object result, K extractConfig) {
        return DataHandlerManager.handle(result, extractConfig.getHandlerConfig());
    }

    /**
     * 根据匹配策略获取对应结果值：策略为1时取最后一个，否则取第一个
     * @param resultList 结果
     * @param extractConfig 抽取器数据
     * @return ExtractResult
     */
    public ExtractResult getResultByMatchStrategy(List<ExtractResult> resultList, K extractConfig) {
        ExtractResult result = null;
        if (CollUtil.isNotEmpty(resultList)) {
            // 是否取最后一个结果
            boolean isMatchLast = 1 == extractConfig.getMatchStrategy();
            if (isMatchLast) {
                result = resultList.get(resultList.size() - 1);
            } else {
                result = resultList.get(0);
            }
        }
        return result;
    }

    @Override
    public ExtractResult after(List<ExtractResult> resultList, K extractConfig) {
        ExtractResult result = this.getResultByMatchStrategy(resultList, extractConfig);
        if (result != null) {
            // The handled value replaces the result on the chosen object itself.
            result.setResult(afterHandler(result.getResult(), extractConfig));
        }
        return result;
    }

    /**
     * 用正则表达式去匹配字符串内容，并将分组的结果做拼装返回
     *
     * @param rex 正则表达式
     * @param value 需要分析的字符串内容
     * @return list
     */
    protected List<Object> match(String rex, Object value) {
        List<Object> res = new ArrayList<>();
        // A null or empty pattern returns the value unsplit as the only element, without calling
        // toString, so a null value passes through.
        if (StringUtils.isEmpty(rex)) {
            res.add(value);
            return res;
        }
        Pattern p = Pattern.compile(rex);
        // With a non-empty pattern, value must not be null.
        Matcher m = p.matcher(value.toString());
        while (m.find()) {
            int groupCount = m.groupCount();
            // A pattern without capture groups contributes the whole matched text for each find.
            if (groupCount == 0) {
                res.add(m.group());
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= groupCount; i++) {
                    // Groups that did not take part in the match are skipped, but a separator is
                    // still added after every non-null group below the last index. For (a)(b)? on
                    // "a", the result is "a" followed by the separator.
                    if (m.group(i) != null) {
                        sb.append(m.group(i));
                        if (i < groupCount) {
                            sb.append(RGTableCellDto.unmask(""));
                        }
                    }
                }
                // Matches whose groups all came out null or empty add nothing to the list.
                if (StringUtils.isNotEmpty(sb.toString())) {
                    res.add(sb.toString());
                }
            }
        }
        return res;
    }

}
