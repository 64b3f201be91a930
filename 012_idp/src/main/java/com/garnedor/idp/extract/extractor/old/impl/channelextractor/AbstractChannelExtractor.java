/*
 * Base for channel extractors: init registers the instance in ChannelExtractorContainer under its
 * implementation code, and execute runs before, extract and after in that order on the same input
 * and config. Subclasses supply the extraction, match gives them shared regex post-processing, and
 * after reduces the extracted list to one value.
 */
package com.garnedor.idp.extract.extractor.old.impl.channelextractor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.extract.container.ChannelExtractorContainer;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.extractor.old.IChannelExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractChannelExtractor<E, K extends ExtractConfig> implements IChannelExtractor<E, K> {
    @Override
    public void init() {
        // The implementation code from implCodeDto is the registry key.
        ChannelExtractorContainer.put(implCodeDto().getImplCode(), this);
    }

    @Override
    public Object execute(E initInfo, K extractConfig) {
        // 渠道处理：前置
        before(initInfo, extractConfig);

        // 提取
        List<Object> extract = extract(initInfo, extractConfig);

        // 后置处理：正则匹配
        return this.after(extract, extractConfig);
    }

    /**
     * 通用正则
     *
     * @param regex
     * @param text
     * @return java.util.List<java.lang.Object>
     */
    protected List<Object> match(String regex, Object text) {
        List<Object> result = new ArrayList<>();

        // 如果没有正则，将文本转为集合
        if(StringUtils.isEmpty(regex)) {
            // Without a regex, the raw text object itself, not its string form, is the single
            // result.
            result.add(text);
            return result;
        }

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text.toString());

        while (matcher.find()) {
            int groupCount = matcher.groupCount();

            if (0 == groupCount) {
                result.add(matcher.group());
            } else {
                // With capture groups, each match becomes one string of groups 1..n joined by
                // tabs, with null groups written as empty; e.g. regex (\d+)-(\d+)? on "12-" yields
                // "12\t".
                StringBuilder builder = new StringBuilder();
                for (int i = 1; i <= groupCount; i++) {
                    builder.append(StringUtils.defaultString(matcher.group(i)));
                    if (i < groupCount) {
                        builder.append("\t");
                    }
                }
                if (StringUtils.isNotEmpty(builder.toString())) {
                    result.add(builder.toString());
                }
            }
        }
        return result;
    }

    @Override
    public Object after(List<Object> list, K config) {
        if (CollUtil.isNotEmpty(list)){

            // Strategy 1 picks the last extracted value and any other strategy the first; an empty
            // or null list gives null.
            if(1 == config.getMatchStrategy()){
                return list.get(list.size() -1);
            }else{
                return list.get(0);
            }

        }

        return null;
    }
}
