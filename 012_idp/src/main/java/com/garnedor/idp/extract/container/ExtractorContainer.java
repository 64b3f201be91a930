/*
 * Keeps a process-wide static registry of extractor instances keyed by id, plus the @Extractor
 * annotation read from each instance's class when it registers. Extractors add themselves through
 * register and are found again through extractor. getExtractorGroups turns the annotation data
 * into grouped, ordered extractor-type descriptions. Both maps are plain HashMaps with no locking.
 */
package com.garnedor.idp.extract.container;

import cn.hutool.core.annotation.AnnotationUtil;

import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.IExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.extractorOld.entity.ExtractorGroup;
import com.garnedor.idp.extract.extractorOld.entity.ExtractorInput;
import com.garnedor.idp.extract.extractorOld.entity.ExtractorType;
import com.garnedor.idp.extract.params.annotation.Extractor;
import com.garnedor.idp.extract.params.common.ExtractorConfigUtils;
import com.yomahub.liteflow.log.LFLog;
import com.yomahub.liteflow.log.LFLoggerManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 提取器容器
 *
 */
public class ExtractorContainer {

    /**
     * Logger
     */
    private static final LFLog logger = LFLoggerManager.getLogger(ExtractorContainer.class);

    /**
     * 解析器的容器
     */
    private static Map<String, IExtractor<?, ?, ?>> map = new HashMap<String, IExtractor<?, ?, ?>>();

    /**
     * 解析器与其注解的容器
     */
    private static Map<IExtractor<?, ?, ?>, Extractor> extractor_map = new HashMap<>();

    /**
     * 根据ID获取解析器
     *
     *
     * @param extractorId 解析器ID
     * @return 解析器
     */
    public static IExtractor<?, ?, ?> extractor(String extractorId) {
        // Returns null when no extractor was registered under this id.
        return map.get(extractorId);
    }

    /**
     * 注册解析器
     *
     *
     * @param extractorId 解析器ID
     * @param extractor 解析器
     */
    public static void register(String extractorId, IExtractor<?, ?, ?> extractor) {
        // Registering again under the same id replaces the entry in map. extractor_map is keyed by
        // instance, so both instances stay there and both are listed by getExtractorGroups.
        map.put(extractorId, extractor);
        // The annotation is read from the runtime class of the instance, not from the declared
        // type.
        Extractor annotation = AnnotationUtil.getAnnotation(extractor.getClass(), Extractor.class);
        extractor_map.put(extractor, annotation);
    }

    /**
     * 获取提取器列表
     *
     *
     * @return 提取器列表
     */
    public static List<ExtractorGroup> getExtractorGroups() {
        List<ExtractorGroup> groups = ExtractorGroupEnum.list();
        for (ExtractorGroup group : groups) {
            List<ExtractorType> types = new ArrayList<ExtractorType>();
            extractor_map.forEach((k, v) -> {
                // An extractor joins a group when its annotation's group code equals the group's
                // code.
                if (Objects.equals(v.group().getGroup().getCode(), group.getCode())) {
                    ExtractorType type = new ExtractorType();
                    type.setName(v.name());
                    type.setCode(k.key());
                    type.setOrder(v.order());
                    type.setConfigFields(ExtractorConfigUtils.getConfigFields(k));
                    // The category id and input come from the ExtractorEnum entry that shares the
                    // extractor's key, not from the annotation.
                    ExtractorEnum extractorEnum = ExtractorEnum.getByCode(k.key());
                    type.setCategoryId(extractorEnum.getCategoryId());
                    type.setInput(new ExtractorInput(extractorEnum.getInput().getCode(), extractorEnum.getInput().getName()));
                    types.add(type);
                }
            });
            // HashMap iteration order is unspecified, so types are sorted by ascending order; for
            // example, orders 3, 1, 2 become 1, 2, 3.
            types.sort(Comparator.comparingInt(ExtractorType::getOrder));
            group.setTypes(types);
        }
        return groups;
    }

}
