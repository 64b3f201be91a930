/*
 * Base for root extractors, each of which owns an ordered set of method extractors. At startup,
 * afterPropertiesSet keeps the injected IMethodExtractor beans whose belongExtractorImplCode
 * equals this extractor's own code, sorted by sortNum. execute runs the subclass's before on the
 * raw input and then extract. extract offers each method extractor, in that order, the items it
 * supports that still lack a record. Each item ends up with at most one record, and items already
 * holding one are not offered to later method extractors.
 */
package com.garnedor.idp.extract.core.extractor.type;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.api.IExtractor;
import com.garnedor.idp.extract.core.api.IMethodExtractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Abstract base class for all extractors.
 *
 * @param <T> Type of the input
 * @param <R> Type of the preprocessed input
 */
public abstract class AbstractExtractor<T, R> implements IExtractor<T, R>, InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(AbstractExtractor.class);
    /**
     * Spring fills this with every IMethodExtractor bean. afterPropertiesSet filters it into
     * METHOD_EXTRACTOR_MAP.
     */
    @Autowired
    private List<IMethodExtractor> methodExtractors;
    /**
     * Keyed by method extractor impl code and filled in afterPropertiesSet. Insertion order is
     * sortNum order, which sets the priority that collectRecords relies on.
     */
    protected final Map<String, IMethodExtractor> METHOD_EXTRACTOR_MAP = new LinkedHashMap<>();

    @Override
    public List<ExtractRecord> execute(List<ExtractItemDto> extractItemDtos, T t) {
        // 1. 前置处理获取的内容
        R r = this.before(t);
        // 2. 提取器执行
        List<ExtractRecord> extractRecords = this.extract(extractItemDtos, r);
        return extractRecords;
    }

    /**
     * Fills records, keyed by extract item id, by running each method extractor in map order.
     * records is shared across iterations, so a later method extractor sees the results of earlier
     * ones.
     */
    private void collectRecords(List<ExtractItemDto> extractItemDtos, R r, Map<Long, ExtractRecord> records) {
        METHOD_EXTRACTOR_MAP.forEach((k, v) -> {
            // 组装出提取器执行的类型信息
            List<ExtractItemDto> prepares = new ArrayList<>();
            // Each item is copied, and the copy's typeInfoList is narrowed to the types this
            // method extractor supports, so the caller's items are left unchanged. For example, an
            // item with types A and B, where only B is supported, is passed on with just B.
            for (ExtractItemDto extractItemDto : extractItemDtos) {
                if (CollUtil.isNotEmpty(extractItemDto.getTypeInfoList())) {
                    List<ExtractTypeInfo> collect = extractItemDto.getTypeInfoList().stream().filter(typeInfo -> v.support(typeInfo.getExtractType())).collect(Collectors.toList());
                    ExtractItemDto prepare = new ExtractItemDto();
                    BeanUtil.copyProperties(extractItemDto, prepare);
                    // 当前提取项可以被该提取器提取时，则把提取器和数据保留起来
                    if (CollUtil.isNotEmpty(collect) && records.get(extractItemDto.getId()) == null) {
                        // Items that already hold a record from an earlier method extractor are
                        // skipped, which gives lower sortNum method extractors priority.
                        prepare.setTypeInfoList(collect);
                        prepares.add(prepare);
                    }
                }
            }
            // 当前没任何提取项可被提取，则提取结束
            if (!CollUtil.isNotEmpty(prepares)) {
                // This return only leaves the current lambda call, so the loop moves on to the
                // next method extractor instead of ending extraction.
                return;
            }
            try {
                List<ExtractRecord> extractRecords = v.execute(r, prepares);
                if (!CollUtil.isNotEmpty(extractRecords)) {
                    return;
                }
                extractRecords.forEach(record -> {
                    // 将该提取器提取到的有效数据保存下来
                    if ((StringUtils.isNotBlank(record.getResult()) && !JsonInfo.abstract_("").equals(record.getResult()))
                            || StringUtils.isNotEmpty(record.getExtractErrorMsg())) {
                        // A record is kept when its result is non-blank and differs from the
                        // JsonInfo.abstract_ value, or when it carries an error message. A later
                        // record for the same item id replaces an earlier one.
                        records.put(record.getExtractItemId(), record);
                    }
                });
            } catch (Exception e) {
                // A method extractor that throws is logged with its impl code and skipped. Records
                // from earlier method extractors are kept, and later ones still run.
                log.error(RGTableCellDto.public_(""), v.implCodeDto().getImplCode(), e);
            }

        });

    }

    @Override
    public boolean supportInputParam(Object input) {
        // Null is rejected outright. Otherwise the input is accepted if any registered method
        // extractor accepts it, so a root extractor with no method extractors accepts nothing.
        if (input == null){
            return false;
        }
        Collection<IMethodExtractor> values = METHOD_EXTRACTOR_MAP.values();
        boolean b = values.stream().anyMatch(methodExtractor -> methodExtractor.supportInputParam(input));
        return b;
    }

    @Override
    public List<GroupLevel> getExtractorList(){
        // 获取当前组别的下属提取器
        ArrayList<GroupLevel> extractorList = new ArrayList<>();
        // One GroupLevel per method extractor, in sortNum order, with that method extractor's own
        // list as its children.
        METHOD_EXTRACTOR_MAP.forEach((k, v) -> {
            GroupLevel groupLevel = new GroupLevel(v.implCodeDto().getImplCode(), v.implCodeDto().getImplName());
            groupLevel.setChildren(v.getExtractorList());
            extractorList.add(groupLevel);
        });
        return extractorList;
    }

    @Override
    public void afterPropertiesSet() {
        // Spring calls this after injection. A null or empty methodExtractors leaves the map
        // empty.
        if (CollUtil.isNotEmpty(methodExtractors)) {
            // 按照排序号排序
            List<IMethodExtractor> extractorList = methodExtractors.stream().sorted(Comparator.comparingInt(o -> o.implCodeDto().getSortNum())).collect(Collectors.toList());
            for (IMethodExtractor searchRecord : extractorList) {
                // 只保留相同根提取器的方法提取器
                if (Objects.equals(searchRecord.belongExtractorImplCode(), this.implCodeDto().getImplCode())) {
                    // A duplicate impl code replaces the earlier value but keeps that entry's
                    // position in the LinkedHashMap.
                    METHOD_EXTRACTOR_MAP.put(searchRecord.implCodeDto().getImplCode(), searchRecord );
                    log.info(JsonInfo.abstract_(""), searchRecord.implCodeDto().getImplName(), this.implCodeDto().getImplName());
                }
            }
        }
    }

    /**
     * extract
     *
     * @param extractItemDtos 提取项信息集
     * @param o               文件内容
     * @return ExtractRecords
     */
    @Override
    public List<ExtractRecord> extract(List<ExtractItemDto> extractItemDtos, R o) {
        // A fresh map is used for each call, and the returned list follows HashMap order, not item
        // order or sortNum order.
        Map<Long, ExtractRecord> records = new HashMap<>();
        collectRecords(extractItemDtos, o, records);
        return new ArrayList<>(records.values());
    }
}
