package com.garnedor.idp.style.entity.ruleEntity;

import com.garnedor.idp.style.entity.infoEntity.AppendixPictureNameInfo;
import com.garnedor.idp.style.entity.infoEntity.AppendixTableContentInfo;
import com.garnedor.idp.style.entity.infoEntity.AppendixTableNameInfo;
import com.garnedor.idp.style.entity.infoEntity.AppendixTitleInfo;
import com.garnedor.idp.style.entity.infoEntity.AppendixTitlesInfo;
import com.garnedor.idp.style.entity.infoEntity.CatalogueTitleInfo;
import com.garnedor.idp.style.entity.infoEntity.InclusionOfItemsInfo;
import com.garnedor.idp.style.entity.infoEntity.MainParagraphAnnotationInfo;
import com.garnedor.idp.style.entity.infoEntity.MainParagraphPictureInfo;
import com.garnedor.idp.style.entity.infoEntity.MainParagraphTableContentInfo;
import com.garnedor.idp.style.entity.infoEntity.MainParagraphTableNameInfo;
import com.garnedor.idp.style.entity.infoEntity.PictureAnnotationInfo;
import com.garnedor.idp.style.entity.infoEntity.TableAnnotationInfo;
import com.garnedor.idp.style.entity.infoEntity.TitleInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 智能抽取设置
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SmartExtractSettings {


    /**
     * 抽取设置
     */
    private ExtractSettings extractSettings;
    /**
     * 智能规则类型
     */
    private String type;
    /**
     * 标题信息
     */
    private TitleInfo titleInfo;
    /**
     * 正文图名
     */
    private MainParagraphPictureInfo mainParagraphPictureInfo;
    /**
     * 正文表名
     */
    private MainParagraphTableNameInfo mainParagraphTableNameInfo;
    /**
     * 正文表格内容
     */
    private MainParagraphTableContentInfo mainParagraphTableContentInfo;
    /**
     * 包含事项信息
     */
    private InclusionOfItemsInfo inclusionInfo;
    /**
     * 目录标题
     */
    private CatalogueTitleInfo catalogueTitleInfo;
    /**
     * 表格注
     */
    private TableAnnotationInfo tableAnnotationInfo;
    /**
     * 图注
     */
    private PictureAnnotationInfo pictureAnnotationInfo;
    /**
     * 正文注
     */
    private MainParagraphAnnotationInfo mainParagraphAnnotationInfo;
    /**
     * 附件标题
     */
    private AppendixTitleInfo appendixTitleInfo;
    /**
     * 附件标题2
     */
    private AppendixTitlesInfo appendixTitlesInfo;
    /**
     * 附件图名
     */
    private AppendixPictureNameInfo appendixPictureNameInfo;
    /**
     * 附件表名
     */
    private AppendixTableNameInfo appendixTableNameInfo;
    /**
     * 附件表格内容
     */
    private AppendixTableContentInfo appendixTableContentInfo;
}
