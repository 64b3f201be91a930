/*
 * Holds the two sections of the global OCR settings, process and ocr, and moves them between
 * forms: toGlobalConfig and toGlobalStr convert to and from a JSON string through fastjson, while
 * toWebGlobalConfig flattens the nested sections into one WebGlobalConfig. Parsing binds keys
 * through the public setters, so the nested ProcessConfig and OcrConfig objects are built by the
 * same library. Equality and hashing cover both sections and recurse into their own equals and
 * hashCode.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.global;

import com.alibaba.fastjson.JSON;

public class GlobalConfig {

    private ProcessConfig process;

    private OcrConfig ocr;

    public static GlobalConfig toGlobalConfig(String ocrGlobalStr) {
        return JSON.parseObject(ocrGlobalStr, GlobalConfig.class);
    }

    public static String toGlobalStr(GlobalConfig globalConfig) {
        return JSON.toJSONString(globalConfig);
    }

    /**
     * Copies each present section into a new WebGlobalConfig; a null process, seal, binary, sign
     * or ocr is skipped, so the matching target fields keep whatever the new object starts with.
     */
    public WebGlobalConfig toWebGlobalConfig() {
        WebGlobalConfig webGlobalConfig = new WebGlobalConfig();
        if (process != null) {
            webGlobalConfig.setContinuousPageNumber(this.process.isContinuous_page_number());
            webGlobalConfig.setPdf_num(this.process.getPdf_num());
            webGlobalConfig.setRecognitionRange(this.process.getRecognitionRange());
            // SealConfig extends SignConfig, so the detect, threshold and merge values read here
            // are the seal's own inherited copies; they go to Seal-prefixed setters, except
            // detect, which goes to setDetect.
            SealConfig seal = this.process.getSeal();
            if (seal != null) {
                webGlobalConfig.setDetect(seal.isDetect());
                webGlobalConfig.setSeal_type(seal.getType());
                webGlobalConfig.setRemove(seal.isRemove());
                webGlobalConfig.setSealDetectPage(seal.getDetect_page());
                webGlobalConfig.setSealDetectThresh(seal.getDetect_thresh());
                webGlobalConfig.setSealMatchMethod(seal.getMatch_method());
                webGlobalConfig.setSealExtendRate(seal.getExtend_rate());
                webGlobalConfig.setSealIosThresh(seal.getIos_thresh());
                webGlobalConfig.setSealMergeItems(seal.isMerge_items());
                webGlobalConfig.setSealMatchThresh(seal.getMatch_thresh());
            }

            BinaryConfig binary = this.process.getBinary();
            if (binary != null) {
                webGlobalConfig.setBinary_type(binary.getType());
                webGlobalConfig.setFlag(binary.isFlag());
                webGlobalConfig.setThresh(binary.getThresh());
            }

            // Sign values land on the unprefixed setters (setDetectPage, setMatchThresh and so on)
            // and its detect flag on setSignDetect, the reverse naming of the seal block above;
            // swapping them would mix seal and sign settings.
            SignConfig sign = this.process.getSign();
            if (sign != null) {
                webGlobalConfig.setSignDetect(sign.isDetect());
                webGlobalConfig.setDetectPage(sign.getDetect_page());
                webGlobalConfig.setDetectThresh(sign.getDetect_thresh());
                webGlobalConfig.setMatchMethod(sign.getMatch_method());

                webGlobalConfig.setMergeItems(sign.isMerge_items());

                webGlobalConfig.setMatchThresh(sign.getMatch_thresh());

                webGlobalConfig.setExtendRate(sign.getExtend_rate());

                webGlobalConfig.setIosThresh(sign.getIos_thresh());
            }

            WriteDataConfig writeData = this.process.getWriteData();
        }



        // Only these two OCR values are copied; ocr is read independently of process, so it is
        // copied even when process is null.
        if(this.ocr != null){
            webGlobalConfig.setHorizontal_distance(this.ocr.getHorizontal_distance());
            webGlobalConfig.setLine_merge_coincidence_rate(this.ocr.getLine_merge_coincidence_rate());
        }

        return webGlobalConfig;

    }



    public ProcessConfig getProcess() {
        return this.process;
    }

    public OcrConfig getOcr() {
        return this.ocr;
    }

    public void setProcess(final ProcessConfig process) {
        this.process = process;
    }

    public void setOcr(final OcrConfig ocr) {
        this.ocr = ocr;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GlobalConfig)) {
            return false;
        }
        final GlobalConfig other = (GlobalConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$process = this.getProcess();
        final Object other$process = other.getProcess();
        // The labelled block exits with break when both process values are null or equal; falling
        // out of it returns false.
        processMatches:
        {
            if (this$process == null) {
                if (other$process == null) {
                    break processMatches;
                }
            } else if (this$process.equals(other$process)) {
                break processMatches;
            }
            return false;
        }
        final Object this$ocr = this.getOcr();
        final Object other$ocr = other.getOcr();
        if (this$ocr == null) {
            if (other$ocr == null) {
                return true;
            }
        } else if (this$ocr.equals(other$ocr)) {
            return true;
        }
        return false;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GlobalConfig;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $process = this.getProcess();
        // Each field folds in as result * 59 plus its hash, with 43 standing for null; with both
        // sections null this gives (1*59+43)*59+43 = 6061.
        result = result * 59 + (($process == null) ? 43 : $process.hashCode());
        final Object $ocr = this.getOcr();
        result = result * 59 + (($ocr == null) ? 43 : $ocr.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GlobalConfig(process=" + this.getProcess() + ", ocr=" + this.getOcr() + ")";
    }
}
