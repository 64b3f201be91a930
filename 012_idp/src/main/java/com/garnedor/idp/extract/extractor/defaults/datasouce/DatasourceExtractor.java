/*
 * Runs the configured SQL against the datasource chosen by id and yields each result row as a map
 * through DbUtils.getResultMapList. outPut calls extract and wraps the rows with an empty location
 * list; the input list is not read.
 */
package com.garnedor.idp.extract.extractor.defaults.datasouce;

import com.garnedor.idp.datacenter.core.util.DbUtils;
import com.garnedor.idp.extract.domain.config.DatasourceConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.enums.ExtractorEnum;
import com.garnedor.idp.extract.extractor.defaults.AbstractDefaultExtractor;
import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;
import com.garnedor.idp.extract.params.annotation.Extractor;
import com.garnedor.idp.model.base.dto.CategoryDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
@Extractor(group = ExtractorGroupEnum.DATASOURCE, name = "", order = 1)
public class DatasourceExtractor extends AbstractDefaultExtractor<Object, Map<String, Object>, DatasourceConfig> {


    @Override
    public Class<?> outputClass() {
        // The raw Map type is reported because the generic arguments of Map<String, Object> are
        // erased at runtime.
        return Map.class;
    }


    @Override
    public ExtractorCarrier<Map<String, Object>> outPut(List<Object> input, DatasourceConfig config) {
        return carrier(extract(input, config), new ArrayList<>());
    }

    @Override
    protected List<Map<String, Object>> extract(List<Object> input, DatasourceConfig config) {
        // DbUtils decides the row shape and key names; this method adds no filtering, paging or
        // conversion.
        return DbUtils.getResultMapList(config.getDatasourceId(), config.getSql());
    }

    @Override
    public ExtractorEnum extractorEnum() {
        return ExtractorEnum.DATASOURCE;
    }

    @Override
    protected CategoryDto categoryDto() {
        return null;
    }
}
