/*
 * Assembles a DuplicateCheckParamConfiguration through chained calls, each of which writes one
 * setting or appends to one of its collections and then returns the builder. The scalar settings
 * are the similarity threshold, minimum text and table lengths, image flag, update model, template
 * lib id, chapter match type and text segmentation. The pluggable parts are a result handler, an
 * element extractor, post-processors, result filters, high-risk detectors, chapter configs,
 * template documents and exclude entries. create() returns the same configuration, which the
 * candidate document, group and context builders each accept through paramConfiguration.
 */
package com.garnedor.idp.icpac.core.storage.builder;

import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckChapterConfig;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckCandidateElementPostProcessor;
import com.garnedor.idp.icpac.core.handler.DuplicateCheckResultHandler;
import com.garnedor.idp.icpac.core.handler.highrisk.DuplicateCheckHighRiskDetector;
import com.garnedor.idp.icpac.core.handler.resultfilter.DuplicateCheckResultFilter;
import com.garnedor.idp.icpac.core.handler.sentencehandler.DuplicateCheckCandidateElementExtractor;
import com.garnedor.idp.icpac.core.storage.DuplicateCheckParamConfiguration;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class DuplicateCheckParamConfigurationBuilder {

    private DuplicateCheckParamConfiguration paramConfiguration = new DuplicateCheckParamConfiguration();

    /**
     * Private, so every chain starts from build().
     */
    private DuplicateCheckParamConfigurationBuilder() {
    }

    public static DuplicateCheckParamConfigurationBuilder build() {
        return new DuplicateCheckParamConfigurationBuilder();
    }

    /**
     * Stores the boxed threshold as given, so null passes straight through; no range check happens
     * here.
     */
    public DuplicateCheckParamConfigurationBuilder simiThresh(Double simThresh) {
        paramConfiguration.setSimThresh(simThresh);
        return this;
    }

    /**
     * Sets the minimum text length, not the table length, even though the argument carries the
     * table name.
     */
    public DuplicateCheckParamConfigurationBuilder minTextLength(int minTableLength) {
        paramConfiguration.setMinTextLength(minTableLength);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder minTableLength(int minTableLength) {
        paramConfiguration.setMinTableLength(minTableLength);
        return this;
    }

    /**
     * The flag is kept as a raw string; the builder does no parsing or validation of it.
     */
    public DuplicateCheckParamConfigurationBuilder duplicateImageFlag(String duplicateImageFlag) {
        paramConfiguration.setDuplicateImageFlag(duplicateImageFlag);
        return this;
    }



    /**
     * Converts the string through DuplicateCheckUpdateModelEnum.getUpdateModel, so the result for
     * an unknown string depends on that lookup. The enum overload below skips the lookup entirely.
     */
    public DuplicateCheckParamConfigurationBuilder updateModel(String updateModel) {
        paramConfiguration.setUpdateModel(DuplicateCheckUpdateModelEnum.getUpdateModel(updateModel));
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder updateModel(DuplicateCheckUpdateModelEnum updateModel) {
        paramConfiguration.setUpdateModel(updateModel);
        return this;
    }



    public DuplicateCheckParamConfigurationBuilder templateLibId(String templateLibId) {
        paramConfiguration.setTemplateLibId(templateLibId);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder chapterMatchType(String chapterMatchType){
        paramConfiguration.setChapterMatchType(chapterMatchType);
        return this;
    }

    /**
     * Template documents are uploaded files, appended one at a time here or as a list through
     * addAllTemplateDocument. Both forms delegate to the configuration's own add methods.
     */
    public DuplicateCheckParamConfigurationBuilder addTemplateDocument(MultipartFile templateDocument) {
        paramConfiguration.addTemplateDocument(templateDocument);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder addAllTemplateDocument(List<MultipartFile> templateDocumentList) {
        paramConfiguration.addAllTemplateDocument(templateDocumentList);
        return this;
    }

    /**
     * Post-processors, result filters, high-risk detectors, chapter configs and exclude entries
     * each have a single form and a list form. Both forms delegate to the matching method on the
     * configuration, whose behaviour on null, empty or repeated entries applies.
     */
    public DuplicateCheckParamConfigurationBuilder addCandidatePostProcessor(DuplicateCheckCandidateElementPostProcessor candidateElementPostProcessor) {
        paramConfiguration.addCandidatePostProcessor(candidateElementPostProcessor);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder addAllCandidatePostProcessor(List<DuplicateCheckCandidateElementPostProcessor> candidateElementPostProcessorList) {
        paramConfiguration.addAllCandidatePostProcessor(candidateElementPostProcessorList);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder addCheckResultFilter(DuplicateCheckResultFilter checkResultFilter) {
        paramConfiguration.addCheckResultFilter(checkResultFilter);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder addAllCheckResultFilter(List<DuplicateCheckResultFilter> checkResultFilterList) {
        paramConfiguration.addAllCheckResultFilter(checkResultFilterList);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder addHighRiskDetector(DuplicateCheckHighRiskDetector highRiskDetector) {
        paramConfiguration.addHighRiskDetector(highRiskDetector);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder addAllHighRiskDetector(List<DuplicateCheckHighRiskDetector> highRiskDetectorList) {
        paramConfiguration.addAllHighRiskDetector(highRiskDetectorList);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder addChapterConfig(DuplicateCheckChapterConfig chapterConfig) {
        paramConfiguration.addChapterConfig(chapterConfig);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder addAllChapterConfig(List<DuplicateCheckChapterConfig> chapterConfigList) {
        paramConfiguration.addAllChapterConfig(chapterConfigList);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder addExcludeReg(String exclude) {
        paramConfiguration.addExcludeReg(exclude);
        return this;
    }

    public DuplicateCheckParamConfigurationBuilder addAllExcludeReg(List<String> excludeRegList) {
        paramConfiguration.addAllExcludeReg(excludeRegList);
        return this;
    }
    /**
     * Unlike DuplicateCheckContextBuilder.create(), no init step runs here. The live configuration
     * is returned, so later calls on this builder still alter it.
     */
    public DuplicateCheckParamConfiguration create() {
        return this.paramConfiguration;
    }

    /**
     * The result handler is a single value written through a setter, not added to a list like the
     * plug-ins above.
     */
    public DuplicateCheckParamConfigurationBuilder resultHandler(DuplicateCheckResultHandler defaultResultHandler) {
        paramConfiguration.setResultHandler(defaultResultHandler);
        return this;
    }

    /**
     * Takes a primitive boolean, so this setting cannot be set to null through the builder.
     */
    public DuplicateCheckParamConfigurationBuilder textSegmentation(boolean textSegment) {
        paramConfiguration.setTextSegmentation(textSegment);
        return this;
    }

    /**
     * There is only one extractor slot, written through a setter rather than an add method.
     */
    public DuplicateCheckParamConfigurationBuilder candidateElementExtractor(DuplicateCheckCandidateElementExtractor candidateElementExtractor) {
        paramConfiguration.setCandidateElementExtractor(candidateElementExtractor);
        return this;
    }

}
