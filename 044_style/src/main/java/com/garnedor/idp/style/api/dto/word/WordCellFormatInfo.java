package com.garnedor.idp.style.api.dto.word;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigInteger;
import java.util.List;

/**
 * word单元格格式信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WordCellFormatInfo {
  // 单元格索引
  private Integer index;
  // 单元格类型
  private Integer type;
  // 单元格文本
  private String text;
  // 横向跨度
  private BigInteger colSpan;
  // 纵向跨度
  private BigInteger rowSpan;
  // 上边框
  private WordTableBorder top;
  // 下边框
  private WordTableBorder bottom;
  // 左边框
  private WordTableBorder left;
  // 右边框
  private WordTableBorder right;
  // 对齐方式
  private String textAlignment;
  // 段落样式
  private List<WordElementFormatInfo> formatInfos;
  // 图片信息
  private List<WordPictureInfo> pictureInfos;
  // 列宽
  private Double colWidth;
  // 列宽占比
  private Double colWidthPer;
  // 列类型
  private String colType;
  // 纵向合并类型
  private String vMergeType;
  // 实际列索引
  private int actualColIndex;
}
