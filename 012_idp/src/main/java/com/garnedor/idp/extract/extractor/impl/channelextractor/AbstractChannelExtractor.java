/*
 * Shared base for channel extractors. It registers a subclass in ChannelExtractorContainer under
 * its implementation code and fixes the execute pipeline as before, then extract, then after.
 * Subclasses write extract and can use match to cut values out of found content with a regex.
 * after then reduces the hit list to one result, chosen by the config's match strategy.
 */
package com.garnedor.idp.extract.extractor.impl.channelextractor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.extract.container.ChannelExtractorContainer;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.extractor.IChannelExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 抽象抽取器基类
 */
public abstract class AbstractChannelExtractor<E, K extends ExtractConfig> implements IChannelExtractor<E, K> {

    @Override
    public void init() {
        ChannelExtractorContainer.put(implCodeDto().getImplCode(), this);
    }

    @Override
    public Object execute(E e, K k) {
        // before is run only for its checks or side effects; nothing it produces is passed on, and
        // the list from extract goes straight into after.
        before(e, k);
        return after(extract(e, k), k);
    }

    protected List<Object> match(String regex, Object value) {
        List<Object> res = new ArrayList<>();
        // Without a regex the value is returned as it is, not converted to text; with a regex the
        // value must be non-null because toString is called on it.
        if (StringUtils.isEmpty(regex)) {
            res.add(value);
            return res;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(value.toString());
        while (matcher.find()) {
            // Each find adds one entry: the whole match when the regex has no groups, otherwise
            // all groups joined by tabs with a null group taken as empty. For example, (\d+)-(\d+)
            // on "1-2 3-4" gives "1\t2" and "3\t4".
            int groupCount = matcher.groupCount();
            if (groupCount == 0) {
                res.add(matcher.group());
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 1; i <= groupCount; i++) {
                    stringBuilder.append(StringUtils.defaultString(matcher.group(i)));
                    if (i < groupCount) {
                        stringBuilder.append("\t");
                    }
                }
                // Only a single-group match that is empty is dropped; with two or more groups the
                // tabs keep the text non-empty.
                if (StringUtils.isNotEmpty(stringBuilder.toString())) {
                    res.add(stringBuilder.toString());
                }
            }
        }
        return res;
    }

    @Override
    public Object after(List<Object> objects, K k) {
        if (CollUtil.isNotEmpty(objects)) {
            // Strategy 1 takes the last hit and any other value takes the first, so the hit order
            // from extract decides the result; an empty or null list yields null.
            if (1 == k.getMatchStrategy()) {
                return objects.get(objects.size() - 1);
            } else {
                return objects.get(0);
            }
        } else {
            return null;
        }
    }
}
