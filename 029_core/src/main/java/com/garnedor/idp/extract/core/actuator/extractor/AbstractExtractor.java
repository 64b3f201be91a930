/*
 * Runs every extractor through one fixed sequence: execute builds a typed config, hands it to the
 * subclass's extract, then post-processes what comes back. The config is parsed from the stored
 * JSON into the subclass's concrete config type, and the data type, match strategy and exception
 * value are copied in from the extract-config map. Post-processing converts each result to the
 * class tied to the data type and drops empty results while keeping at least one. It then applies
 * the match strategy and passes each remaining value through the data handlers.
 */
package com.garnedor.idp.extract.core.actuator.extractor;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.afterhandler.DataHandlerManager;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.extractconfig.MatchStrategy;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ResolvableType;

/**
 * 抽取器抽象类，提供执行流程前后处理逻辑
 *
 */
public abstract class AbstractExtractor<HandledInput, Config extends ExtractConfig> implements Extractor<HandledInput> {

    @Autowired
    protected ConverterManager converterManager;

    //获取泛型类
    private final Class<Config> configClass = (Class<Config>) ResolvableType.forClass(getClass()).as(AbstractExtractor.class).getGeneric(1).resolve();

    /**
     * Parses the stored JSON into configClass, which ResolvableType resolves from the subclass's
     * second type argument: for ExcelTableExtractor that is ExcelObjectConfig. Subclasses
     * therefore need a concrete type there rather than a type variable.
     */
    protected Config beforeHandle(HandledInput input, ExtractTypeInfo extractTypeInfo){

        Config config = JSON.parseObject(extractTypeInfo.getConfig(), configClass);

        // These three values come from the extract-config map rather than from the JSON, so they
        // overwrite whatever the JSON held for the same fields.
        config.setDataType((String) extractTypeInfo.getExtractConfig().get(DocExtractMcpService.long_("")));
        config.setMatchStrategy((Integer) extractTypeInfo.getExtractConfig().get(JsonInfo.assert_("")));
        config.setExceptionValue(extractTypeInfo.getExtractConfig().get(DocExtractMcpService.long_("")));

        return config;
    }

    private Object handleResult(Object result, Config config){

        return DataHandlerManager.handle(result,config.getHandlerConfig());
    }

    /**
     * A null or empty list yields a new empty list, so filterResults is only reached with at least
     * one element.
     */
    protected List<ExtractResult> afterHandle(List<ExtractResult> results, Config config){

        if(results != null && !results.isEmpty()){

            Iterator<ExtractResult> iterator = results.iterator();

            while (iterator.hasNext()) {

                ExtractResult result = iterator.next();

                //数据类型转换
                convertResult(result, config);

                // The size check sees removals already made, so the last null result always
                // survives. With [null, null], the first is removed at size 2 and the second is
                // kept at size 1.
                if(result.getResult() == null){
                    //单个结果且无结果时保留，多个结果时删除无结果的选项

                    if(results.size() > 1){
                        iterator.remove();
                    }
                }
            }


            //按匹配策略过滤结果
            results = this.filterResults(results, config);

            // Handlers run after conversion and filtering, so they only ever see values already
            // converted to the target class.
            for(ExtractResult result:results){

                //数据后处理
                result.setResult(handleResult(result.getResult(),config));
            }


            return results;
        }else{

            return new ArrayList<>();
        }
    }

    /**
     * Returns the class of the first ResultDataType whose key equals the code. It returns null
     * when none matches, including when the code is null.
     */
    protected Class<?> returnTypeClass(String code){

        return resultDataTypes().stream()
                .filter(item -> item.getKey().equals(code))
                .map(ResultDataType::getDataClass)
                .findFirst()
                .orElse(null);
    }

    protected void convertResult(ExtractResult result, Config config){

        Class<?> clazz = returnTypeClass(config.getDataType());

        result.setResult(converterManager.convert(result.getResult(), clazz));
    }

    /**
     * Every extractor follows this fixed order, because extract and afterHandle both depend on the
     * config that beforeHandle builds.
     */
    @Override
    public List<ExtractResult> execute(HandledInput handledInput, ExtractTypeInfo extractTypeInfo){

        Config config = this.beforeHandle(handledInput, extractTypeInfo);

        List<ExtractResult> results = this.extract(handledInput, config);

        return this.afterHandle(results, config);


    }

    protected abstract List<ExtractResult> extract(HandledInput handledInput, Config config);

    /**
     * get(0) and get(size - 1) cannot fail here, because afterHandle always leaves at least one
     * result. Any strategy other than FIRST or LAST, including an unknown code, keeps every
     * result.
     */
    protected List<ExtractResult> filterResults(List<ExtractResult> results, Config config){

        List<ExtractResult> filterResults = new ArrayList<>();

        MatchStrategy strategy = MatchStrategy.get(config.getMatchStrategy());

        //未指定策略时取全部值
        if(strategy == MatchStrategy.FIRST){

            //选取第一个
            filterResults.add(results.get(0));

        }else if(strategy == MatchStrategy.LAST){

            //选取最后一个
            filterResults.add(results.get(results.size() - 1));

        }else{

            //选取全部
            filterResults.addAll(results);
        }

        return filterResults;
    }
}
