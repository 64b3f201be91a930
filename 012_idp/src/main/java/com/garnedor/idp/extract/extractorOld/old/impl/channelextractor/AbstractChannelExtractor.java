/*
 * Shared base for channel extractors: init registers the instance in ChannelExtractorContainer
 * under its impl code, execute runs before, extract and after in that order, and after reduces the
 * extracted list to one value. match is a regex helper that subclasses use inside extract to turn
 * a cell or text value into candidate strings.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.channelextractor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.extract.container.ChannelExtractorContainer;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.extractorOld.old.IChannelExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractChannelExtractor<E, K extends ExtractConfig> implements IChannelExtractor<E, K> {
    @Override
    public void init() {
        ChannelExtractorContainer.put(implCodeDto().getImplCode(), this);
    }

    @Override
    public Object execute(E input, K extractConfig) {
        before(input, extractConfig);
        return after(extract(input, extractConfig), extractConfig);
    }

    /**
     * 正则匹配
     *
     * @param regex 正则
     * @param text  文本
     * @return 匹配结果数组
     */
    protected List<Object> match(String regex, Object text) {
        List<Object> result = new ArrayList<>();
        // With no regex, the whole value is kept as the only candidate, even if it is null.
        if (StringUtils.isEmpty(regex)) {
            // 抽取内容为空，默认整段文本抽取
            result.add(text);
            return result;
        }
        Pattern pattern = Pattern.compile(regex);
        // When a regex is set, text must be non-null because toString is called on it.
        Matcher matcher = pattern.matcher(text.toString());
        while (matcher.find()) {
            int groupCount = matcher.groupCount();
            // A regex without capture groups keeps each full match; e.g. \d+ on "a12b3" yields
            // "12" and "3".
            if (groupCount == 0) {
                result.add(matcher.group());
            } else {
                // With groups, the groups are joined by tabs and a group that did not take part
                // counts as empty; e.g. (\w+)=(\d+) on "x=1" yields "x\t1".
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= groupCount; i++) {
                    sb.append(StringUtils.defaultString(matcher.group(i)));
                    if (i < groupCount) {
                        sb.append("\t");
                    }
                }
                // Only an all-empty single-group match is dropped; with two or more groups the
                // tabs keep the string non-empty.
                if (StringUtils.isNotEmpty(sb.toString())) {
                    result.add(sb.toString());
                }
            }
        }
        return result;
    }

    @Override
    public Object after(List<Object> list, K config) {
        if (CollUtil.isNotEmpty(list)) {
            // Match strategy 1 picks the last candidate and any other value picks the first; an
            // empty or null list gives null.
            if ((1 == config.getMatchStrategy())) {
                return list.get(list.size() - 1);
            }
            return list.get(0);
        } else {
            return null;
        }
    }
}
