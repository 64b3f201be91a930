/*
 * Registers a LiteFlow node with id "extract" that runs one configured extractor inside a flow.
 * getConfigFields describes a single cascader form field whose options come from
 * ExtractorContainer.getExtractorGroups. executeProcess reads the selected extractor type back
 * from this node's config parameters, resolves the extractor and validates the parameters. It then
 * converts them into that extractor's config class and runs the extractor on the node's input. The
 * JSON list result is recorded in the shared FlowTaskContext under this node's tag id, and the
 * data part is returned to the flow.
 */
package com.garnedor.idp.extract.chain.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import cn.hutool.core.util.StrUtil;
import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.chain.common.ExtractorUtils;
import com.garnedor.idp.extract.container.ExtractorContainer;
import com.garnedor.idp.extract.domain.config.ExtractorConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractorCarrier;
import com.garnedor.idp.extract.extractor.IExtractor;
import com.garnedor.idp.extract.params.common.ExtractorConfigUtils;
import com.garnedor.idp.extract.params.entity.ExtractConfigField;
import com.garnedor.idp.extract.thirdpartapi.OcrServer;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.engine.FlowTaskContext;
import com.yomahub.liteflow.annotation.LiteflowComponent;
import com.yomahub.liteflow.log.LFLog;
import com.yomahub.liteflow.log.LFLoggerManager;

import java.util.ArrayList;
import java.util.List;

/**
* 抽取组件
*
*/
@LiteflowComponent(
        id = "extract",
        name = ""
)
public class ExtractComponent extends AbstractComponent {

    private final LFLog logger = LFLoggerManager.getLogger(ExtractComponent.class);

    @Override
    @SuppressWarnings("java:S3329")
    public List<ExtractConfigField> getConfigFields() {
        // The option data of the only field is the extractor group listing, so the choices offered
        // follow whatever extractors ExtractorContainer holds.
        List<ExtractConfigField> fieldList = new ArrayList<>();
        // 抽取类型
        fieldList.add(new ExtractConfigField(ExtractorUtils.try_(""), "", OcrServer.try_(""), DynamicFormElements.CASCADER, true, false,
                null, true, null, ExtractorContainer.getExtractorGroups(), null, null, null));
        return fieldList;
    }

    @SuppressWarnings("java:S2384")
    public List executeProcess() {
        logger.info(ExtractorUtils.try_(""));
        // The flow tag is used here only to pass its name to ExtractorConfigUtils.verifyValue.
        IdpFlowTag flowTag = super.getIdpFlowTag();
        // 所有配置组件的参数
        JSONObject configParams = getConfigParams();
        // 获取抽取类型
        String extractorType = configParams.getString(OcrServer.try_(""));

        // When the container returns null for the configured type, a BusinessException naming that
        // type is thrown, so no validation or extraction happens.
        IExtractor extractor = ExtractorContainer.extractor(extractorType);
        if (extractor == null) {
            throw new BusinessException(StrUtil.format(ExtractorUtils.try_(""), extractorType));
        }
        // 校验参数值
        ExtractorConfigUtils.verifyValue(flowTag.getName(), extractor, configParams);
        // 转换为实体类
        ExtractorConfig extractorConfig = (ExtractorConfig) JSON.parseObject(configParams.toJSONString(), ExtractorUtils.getConfigClass(extractor));
        // 执行抽取器
        ExtractorCarrier extractorCarrier = extractor.execute(getObjectInput(), extractorConfig);
        // 存储流程任务
        FlowTaskContext taskContext = super.getContextBean(FlowTaskContext.class);
        // The JSON list is kept in the flow's shared context bean under this component's tag id,
        // so it stays available after this method returns, while only getData goes back as the
        // node's result.
        taskContext.getFlowTaskResultMap().put(getTagId(), extractorCarrier.getJsonList());

        return extractorCarrier.getData();
    }
}
