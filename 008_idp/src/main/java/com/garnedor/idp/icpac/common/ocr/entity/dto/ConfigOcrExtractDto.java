/*
 * Bundles, on top of the inherited ConfigOcrExtract fields, the global OCR settings and one list
 * of extraction settings per element kind: text, table, sign, seal, date, number, write-data and
 * document elements. Lombok supplies the accessors, and equals/hashCode also compare the inherited
 * fields. After construction no field is null, so callers can add to any list straight away.
 */
package com.garnedor.idp.icpac.common.ocr.entity.dto;

import com.garnedor.idp.icpac.common.entity.po.ConfigOcrExtract;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.date.DateConfig;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.number.NumberConfig;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.seal.SealConfigParam;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.sign.SignConfigParam;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.table.TableConfig;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.text.TextConfig;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.writedata.WriteDataConfigParam;
import com.garnedor.idp.icpac.common.ocr.entity.config.global.WebGlobalConfig;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * @Classname ConfigOcrExtractDto
 * ocr配置提取类
 */
@Data
@Getter
@EqualsAndHashCode(callSuper = true)
public class ConfigOcrExtractDto extends ConfigOcrExtract {

    private WebGlobalConfig ocrGlobalConfig;
    private List<TextConfig> textConfig ;
    private List<TableConfig> tableConfig;
    /**
     * The field initializers run before the constructor body, which then swaps these four lists
     * for fresh empty ones; writedataConfig and configDocElements get their empty list only from
     * their initializers.
     */
    private List<SignConfigParam> signConfigParam = new ArrayList<>();
    private List<SealConfigParam> sealConfig = new ArrayList<>();
    private List<DateConfig> dateConfig = new ArrayList<>();
    private List<NumberConfig> numberConfig = new ArrayList<>();
    private List<WriteDataConfigParam> writedataConfig = new ArrayList<>();
    private List<ConfigDocElement> configDocElements = new ArrayList<>();

    /**
     * Only ocrGlobalConfig, textConfig and tableConfig depend on this constructor for a non-null
     * start value.
     */
    public ConfigOcrExtractDto() {
        this.ocrGlobalConfig = new WebGlobalConfig();
        this.textConfig = new ArrayList<>();
        this.tableConfig = new ArrayList<>();
        this.signConfigParam = new ArrayList<>();
        this.sealConfig = new ArrayList<>();
        this.dateConfig = new ArrayList<>();
        this.numberConfig = new ArrayList<>();
    }
}
