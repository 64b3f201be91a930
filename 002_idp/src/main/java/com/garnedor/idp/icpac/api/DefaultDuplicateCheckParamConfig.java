/*
 * Adapts the DuplicateCheckParamConfig interface to DefaultParamConfig. The two similarity
 * thresholds and the print-log flag are written straight into static fields of DefaultParamConfig,
 * so a change is seen by every caller in the process. URL, word lengths and default similarity go
 * through the injected DefaultParamConfig bean, and refresh is passed to that same bean.
 */
package com.garnedor.idp.icpac.api;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.service.DuplicateCheckParamConfig;
import com.garnedor.idp.icpac.core.paramconfig.DefaultParamConfig;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class DefaultDuplicateCheckParamConfig implements DuplicateCheckParamConfig {

    @Resource
    private DefaultParamConfig paramConfig;

    @Override
    public ApiResponse<Void> updateTemplateSimDiffThresh(double v) {
        // The threshold lives in a static field, so it changes for every user, and the method
        // always reports success.
        DefaultParamConfig.TEMPLATE_SIM_DIFF_THRESH = v;
        return ApiResponse.success();
    }

    @Override
    public void setUrl(String url) {
        paramConfig.setUrl(url);
    }

    @Override
    public void refresh() {
        paramConfig.refresh();
    }

    @Override
    public void updatePrintLog(String printLog) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; null, "1" or "yes"
        // all switch logging off.
        DefaultParamConfig.IS_PRINT_LOG = Boolean.parseBoolean(printLog);
    }

    @Override
    public void setTableWordLength(int tableWordLength) {
        paramConfig.setTableWordLength(tableWordLength);
    }

    @Override
    public void setMaxWordLength(int wordLength) {
        paramConfig.setMaxWordLength(wordLength);
    }

    @Override
    public ApiResponse<Void> updateSimDiffThresh(double v) {
        DefaultParamConfig.SIM_DIFF_THRESH = v;
        return ApiResponse.success();
    }

    @Override
    public void setWordLength(int i) {
        paramConfig.setWordLength(i);
    }

    @Override
    public void setDefaultSimilarity(double defaultSimilarity) {
        paramConfig.setDefaultSimilarity(defaultSimilarity);
    }
}
