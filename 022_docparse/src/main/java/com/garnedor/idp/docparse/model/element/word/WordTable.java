package com.garnedor.idp.docparse.model.element.word;

import com.garnedor.idp.docparse.model.element.DocumentTable;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 功能描述 ：word表格
 * 区别说明 ：无
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class WordTable extends DocumentTable {
  
  /**
   * 表格编号
   */
  private String tableNumber;
  /**
   * 表格备注
   */
  private String tableRemark;
}
