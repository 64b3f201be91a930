/*
 * Holds duplicate-check tuning values in public static fields that can be read without an
 * instance, and keeps them in step with rows of the config table keyed by the codes "1" to "5".
 * The Spring constructor first seeds url from the duplicatecheck.url property, then loads any
 * stored rows over the built-in defaults. Each setter writes its value to the table through
 * DuplicateCheckConfigService and then reloads all five fields, so a static field changes only
 * after the database write.
 */
package com.garnedor.idp.icpac.core.paramconfig;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class DefaultParamConfig {


    /** 是否打印日志 */
    public static boolean IS_PRINT_LOG = false;


    /**
     * refresh never touches these two thresholds, so only their initial values or a direct
     * assignment set them.
     */
    public static Double SIM_DIFF_THRESH = 0.65;
    public static Double TEMPLATE_SIM_DIFF_THRESH = 0.50;

    /** url */
    public static String url;
    private String tmpUrl;
    private static final String URL_CODE = "1";

    /** 默认相似度 */
    public static double defaultSimilarity = 80;
    private static final String DEFAULT_SIMILARITY_CODE = "2";

    /** 最少字符长度 */
    public static int wordLength = 10;
    public static String WORD_LENGTH_CODE = "3";

    /** 最少表格字符长度 */
    public static int tableWordLength = 15;
    public static String TABLE_WORD_LENGTH_CODE = "4";

    /** 最多字符长度 */
    public static int maxWordLength = 70;
    public static String MAX_WORD_LENGTH_CODE = "5";

    private final DuplicateCheckConfigService checkConfigService;


    public DefaultParamConfig(DuplicateCheckConfigService checkConfigService,
                              @Value("${duplicatecheck.url}")String tmpUrl) {
        this.checkConfigService = checkConfigService;
        // url is assigned before the load. A stored row with code "1" therefore overrides the
        // property value, and without such a row the property value stays.
        url = tmpUrl;
        setDefaultParam();
    }

    public void refresh() {
        setDefaultParam();
    }

    /**
     * Each code is looked up on its own, and a missing row leaves that field at its current value.
     * Non-numeric content makes the parse throw NumberFormatException, which skips the remaining
     * loads; thrown from the constructor, it also fails bean creation.
     */
    private void setDefaultParam(){
        DuplicateCheckConfig config = checkConfigService.getConfigByCode(URL_CODE);
        if(config!=null) {
            url = config.getContent();
        }
        config = checkConfigService.getConfigByCode(DEFAULT_SIMILARITY_CODE);
        if(config!=null) {
            defaultSimilarity = Double.parseDouble(config.getContent());
        }
        config = checkConfigService.getConfigByCode(WORD_LENGTH_CODE);
        if(config!=null) {
            wordLength = Integer.parseInt(config.getContent());
        }
        config = checkConfigService.getConfigByCode(TABLE_WORD_LENGTH_CODE);
        if(config!=null) {
            tableWordLength = Integer.parseInt(config.getContent());
        }
        config = checkConfigService.getConfigByCode(MAX_WORD_LENGTH_CODE);
        if(config!=null) {
            maxWordLength = Integer.parseInt(config.getContent());
        }
    }


    /**
     * The parameter is never assigned to the field directly. For example, setDefaultSimilarity(85)
     * stores "85.0" under code "2", and refresh then parses it back into defaultSimilarity as
     * 85.0.
     */
    public void setDefaultSimilarity(double similarity) {
        checkConfigService.setConfig(DEFAULT_SIMILARITY_CODE, String.valueOf(similarity));
        this.refresh();
    }

    public void setWordLength(int wordLength) {
        checkConfigService.setConfig(WORD_LENGTH_CODE, String.valueOf(wordLength));
        this.refresh();
    }
    public void setTableWordLength(int tableWordLength) {
        checkConfigService.setConfig(TABLE_WORD_LENGTH_CODE, String.valueOf(tableWordLength));
        this.refresh();
    }
    public void setMaxWordLength(int maxWordLength) {
        checkConfigService.setConfig(MAX_WORD_LENGTH_CODE, String.valueOf(maxWordLength));
        this.refresh();
    }

    public void setUrl(String url) {
        checkConfigService.setConfig(URL_CODE, String.valueOf(url));
        this.refresh();
    }

}
