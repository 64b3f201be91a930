/*
 * Runs a fixed sequence of extractor groups over one file's bytes and merges their output into at
 * most one record per extract item id. For each group in turn, it collects the items that have a
 * type info belonging to that group and no kept record yet. It passes that batch to the group's
 * implementation, taken from ItemExtractorContainer. A record is kept only when its result is
 * non-blank and differs from ChainUtils.double_(""), so earlier groups take precedence. Items
 * still without a record get a default one at the end.
 */
package com.garnedor.idp.extract.extractorOld.impl.extractor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.chain.common.ChainUtils;
import com.garnedor.idp.extract.container.ItemExtractorContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.params.exception.FieldValueNullException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class FileExtractor extends AbstractExtractor<FileBytesInfo, FileBytesInfo> {

    private static final Logger log = LoggerFactory.getLogger(FileExtractor.class);

    /**
     * The order here is the precedence order: an item kept by WORD is never sent to EXCEL, PDF,
     * OCR or NLP.
     */
    private final static List<GroupLevel2Enum> EXTRACTOR_EXECUTE = new ArrayList<>();
    static {
        EXTRACTOR_EXECUTE.add(GroupLevel2Enum.WORD);
        EXTRACTOR_EXECUTE.add(GroupLevel2Enum.EXCEL);
        EXTRACTOR_EXECUTE.add(GroupLevel2Enum.PDF);
        EXTRACTOR_EXECUTE.add(GroupLevel2Enum.OCR);
        EXTRACTOR_EXECUTE.add(GroupLevel2Enum.NLP);
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(FieldValueNullException.throw_(""), ChainUtils.double_(""));
    }

    @Override
    public List<ExtractRecord> extract(List<ExtractItemDto> items, FileBytesInfo src) {
        log.info(FieldValueNullException.throw_(""));
        // Keyed by extract item id, so each item holds at most one kept record, shared across all
        // group passes.
        Map<Long, ExtractRecord> recordMap = new HashMap<>();

        executeExtractors(items, src, recordMap);

       List<ExtractRecord> results = new ArrayList<>(recordMap.values());

        // 检查是否所有的实体信息对象都有提取过
        if (results.size() != items.size()) {
            // Equal sizes mean every item already has a record, so this pass is skipped; otherwise
            // each unresolved item gets a placeholder.
            items.forEach(item -> {
                if (recordMap.get(item.getId()) == null) {
                    ExtractRecord record = new ExtractRecord();
                    record.setExtractItemId(item.getId());
                    record.setItemName(item.getName());
                    // 按返回类型填充默认值：null 或空串
                    if (FieldValueNullException.throw_("").equals(item.getReturnType())) {
                        record.setResult(null);
                        record.setResultObject(null);
                    } else {
                        record.setResult("");
                        record.setResultObject("");
                    }
                    // Placeholders follow the extracted records, whose order comes from the
                    // HashMap and is unspecified.
                    results.add(record);
                }
            });
        }

        return results;
    }

    @Override
    public FileBytesInfo before(FileBytesInfo original) {
        // No preprocessing; the input goes to extract unchanged.
        return original;
    }

    @Override
    @PostConstruct
    public void init() {
        // Runs after Spring injection and delegates all setup to AbstractExtractor.
        super.init();
    }

    /**
     * Maps a group to its implementation code; any group not listed falls back to the WORD code.
     */
    private String getImplCodeOf(GroupLevel2Enum level2) {
        if (GroupLevel2Enum.WORD.equals(level2)) return ItemExtractorEnum.WORD.getImplCode();
        if (GroupLevel2Enum.EXCEL.equals(level2)) return ItemExtractorEnum.EXCEL.getImplCode();
        if (GroupLevel2Enum.OCR.equals(level2)) return ItemExtractorEnum.OCR.getImplCode();
        if (GroupLevel2Enum.PDF.equals(level2)) return ItemExtractorEnum.PDF.getImplCode();
        if (GroupLevel2Enum.NLP.equals(level2)) return ItemExtractorEnum.NLP.getImplCode();
        return ItemExtractorEnum.WORD.getImplCode();
    }

    private void executeExtractors(
            List<ExtractItemDto> items,
            FileBytesInfo src,
            Map<Long, ExtractRecord> recordMap
    ) {
        // Each pass sees records kept by earlier passes, which is what makes later groups skip
        // resolved items.
        EXTRACTOR_EXECUTE.forEach(level2 -> {
            List<ExtractItemDto> nonExtracted = new ArrayList<>();

            // 过滤未提取的实体信息
            for (ExtractItemDto item : items) {
                List<ExtractTypeInfo> typeInfoList;
                // An item joins this batch only if it has a type info whose extract type maps to
                // the current group and has no kept record, e.g. an OCR-typed item still
                // unresolved after WORD, EXCEL and PDF.
                if (CollUtil.isNotEmpty(typeInfoList = item.getTypeInfoList()) &&
                        CollUtil.isNotEmpty(typeInfoList.stream().filter(typeInfo ->
                                level2.equals(GroupLevel3Enum.get(typeInfo.getExtractType()).getLevel2Enum())
                        ).collect(Collectors.toList())) &&
                        recordMap.get(item.getId()) == null) {
                    nonExtracted.add(item);
                }
            }

            if (CollUtil.isNotEmpty(nonExtracted)) {
                // 根据实体信息所属的大类 选择相应的提取器实现类
                List<ExtractRecord> records = ItemExtractorContainer.get(getImplCodeOf(level2)).execute(src, nonExtracted);
                if (CollUtil.isNotEmpty(records)) {
                    records.forEach(record -> {
                        // Blank results and results equal to ChainUtils.double_("") are dropped,
                        // leaving the item open for later groups or the default. If two records
                        // share an id, the later one overwrites.
                        if (StringUtils.isNotBlank(record.getResult()) && !ChainUtils.double_("").equals(record.getResult())) {
                            recordMap.put(record.getExtractItemId(), record);
                        }
                    });
                }
            }
        });

    }
}
