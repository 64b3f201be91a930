/*
 * Holds a mutable set of extraction settings as a bean that extends ExtractConfig. The constructor
 * gives a fixed group of fields non-null starting values, and the rest stay null until set. Plain
 * getters and setters then read and replace single fields. equals, hashCode and toString each read
 * the same full set of fields through the getters, so two instances compare and hash by field
 * content. Because of this, any field added later has to be wired into all three methods together.
 */
package com.garnedor.idp.extract.domain.extractconfig.ocr;

import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Equality is by value over every field declared here, and ExtractConfig contributes nothing to
 * equals or hashCode. Changing a field through a setter changes the hash, so an instance should
 * not be mutated while it sits in a hash-based collection as a key or element.
 */
public class OcrTextConfig extends ExtractConfig {
   /**
    * Fields that neither the constructor nor an initializer sets start as null: element_name, id,
    * index_trend, index_start, index_end, cell_keyword, key, cell_pattern, table_title,
    * text_pattern, sim_str, target_row, table_keywords, specify_table and pattern. A caller
    * reading them through the getters must allow for null.
    */
   private String element_name;
   private String skip_way;
   /**
    * Starts as an empty string rather than null, so getExtract_type returns "" on a fresh instance
    * until setExtract_type is called.
    */
   private String extract_type = "";
   private String id;
   private String index_trend;
   private Integer index_start;
   private Integer index_end;
   private Integer row_skip;
   private Boolean replace;
   private String text_process;
   private String rightMoveFlag;
   private String downMoveFlag;
   private String cell_keyword;
   private String key;
   private Integer right_move;
   /**
    * Starts at 0.6 and is compared with Double.equals. That comparison treats 0.0 and -0.0 as
    * different and treats two NaN values as equal.
    */
   private Double sim_rate = 0.6D;
   private Integer down_move;
   private String handleType;
   private String fromTabFlag;
   /**
    * The List fields are compared with List.equals and hashed with List.hashCode, so both element
    * order and element count matter. For example, the lists [a, b] and [b, a] make two configs
    * unequal.
    */
   private List<String> cell_pattern;
   private String table_title;
   private String target_way;
   private List<String> text_pattern;
   private String sim_str;
   private Integer target_row;
   /**
    * The only array field. Because it is an array, equals, hashCode and toString go through
    * Arrays.deepEquals, Arrays.deepHashCode and Arrays.deepToString, which compare its contents
    * rather than its identity.
    */
   private String[] table_keywords;
   private String specify_table;
   private List<String> pattern;

      /**
       * Sets row_skip, right_move and down_move to 0, replace to false, and the string fields
       * handleType, text_process, target_way, skip_way, rightMoveFlag, downMoveFlag and
       * fromTabFlag to "". Two freshly built instances therefore equal each other and share one
       * hash code.
       */
      public OcrTextConfig() {
      this.row_skip = 0;
      this.right_move = 0;
      this.down_move = 0;
      this.handleType = "";
      this.text_process = "";
      this.replace = false;
    this.target_way = "";
      this.skip_way = "";
      this.rightMoveFlag = "";
      this.downMoveFlag = "";
      this.fromTabFlag = "";
   }

   public String getKey() {
      return this.key;
   }

   public Integer getRight_move() {
      return this.right_move;
   }

    public String getSpecify_table() {
        return this.specify_table;
    }

    public List<String> getText_pattern() {
        return this.text_pattern;
    }

    public void setText_process(String text_process) {
        this.text_process = text_process;
    }

    public void setCell_keyword(String cell_keyword) {
        this.cell_keyword = cell_keyword;
    }

    public String getIndex_trend() {
        return this.index_trend;
    }

    public List<String> getPattern() {
        return this.pattern;
    }

    public String getText_process() {
        return this.text_process;
    }

    public Integer getRow_skip() {
        return this.row_skip;
    }

    public String getSkip_way() {
        return this.skip_way;
    }

    public void setCell_pattern(List<String> cell_pattern) {
        this.cell_pattern = cell_pattern;
    }

    public void setDown_move(Integer down_move) {
        this.down_move = down_move;
    }

    public void setTarget_way(String target_way) {
        this.target_way = target_way;
    }

    /**
     * Null is accepted and replaces the constructor default of false. After that, getReplace
     * returns null, and equals treats the value as matching only another null.
     */
    public void setReplace(Boolean replace) {
        this.replace = replace;
    }

    public void setIndex_trend(String index_trend) {
        this.index_trend = index_trend;
    }

    public void setExtract_type(String extract_type) {
        this.extract_type = extract_type;
    }

    public String getDownMoveFlag() {
        return this.downMoveFlag;
    }

    public void setSkip_way(String skip_way) {
        this.skip_way = skip_way;
    }

    public String getId() {
        return this.id;
    }

    public void setSim_str(String sim_str) {
        this.sim_str = sim_str;
    }

    public void setPattern(List<String> pattern) {
        this.pattern = pattern;
    }

    public String getElement_name() {
        return this.element_name;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public String getHandleType() {
        return this.handleType;
    }

    public String getSim_str() {
        return this.sim_str;
    }

    /**
     * Passing null here overrides the default of 0. toString then prints "null" for this field,
     * and equals matches it only against another null row_skip.
     */
    public void setRow_skip(Integer row_skip) {
        this.row_skip = row_skip;
    }

    public Integer getTarget_row() {
        return this.target_row;
    }

    public Boolean getReplace() {
        return this.replace;
    }

    public String getTarget_way() {
        return this.target_way;
    }

    public void setRight_move(Integer right_move) {
        this.right_move = right_move;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSpecify_table(String specify_table) {
        this.specify_table = specify_table;
    }

    public Integer getDown_move() {
        return this.down_move;
    }

    /**
     * Builds one string in a fixed field order. Each value is preceded by a separator taken from
     * ExtractOption.implements_ or ExtractTaskDto.null_, and the two calls alternate, with a final
     * ExtractOption.implements_ call closing the string. Null fields print as "null" through
     * StringBuilder.append, lists print through their own toString, and table_keywords goes
     * through Arrays.deepToString so its elements appear instead of an array identity.
     */
    public String toString() {
        // Inserting at index 0 of a new, empty builder has the same effect as appending, so the
        // first separator becomes the start of the string.
        return new StringBuilder().insert(0, ExtractOption.implements_(""))
                .append(this.getElement_name()).append(ExtractTaskDto.null_("")).append(this.getExtract_type())
                .append(ExtractOption.implements_("")).append(this.getIndex_trend())
                .append(ExtractTaskDto.null_("")).append(this.getSim_str())
                .append(ExtractOption.implements_("")).append(this.getSim_rate())
                .append(ExtractTaskDto.null_("")).append(this.getIndex_start())
                .append(ExtractOption.implements_("")).append(this.getIndex_end())
                .append(ExtractTaskDto.null_("")).append(this.getRow_skip())
                .append(ExtractOption.implements_("")).append(this.getTarget_row())
                .append(ExtractTaskDto.null_("")).append(this.getPattern())
                .append(ExtractOption.implements_("")).append(this.getSpecify_table())
                .append(ExtractTaskDto.null_("")).append(this.getCell_keyword())
                .append(ExtractOption.implements_("")).append(this.getRight_move())
                .append(ExtractTaskDto.null_("")).append(this.getDown_move())
                .append(ExtractOption.implements_("")).append(this.getCell_pattern())
                .append(ExtractTaskDto.null_("")).append(this.getId())
                .append(ExtractOption.implements_("")).append(this.getHandleType())
                .append(ExtractTaskDto.null_("")).append(this.getKey())
                .append(ExtractOption.implements_("")).append(this.getText_pattern())
                .append(ExtractTaskDto.null_("")).append(this.getText_process())
                .append(ExtractOption.implements_("")).append(this.getReplace())
                .append(ExtractTaskDto.null_("")).append(this.getTarget_way())
                .append(ExtractOption.implements_("")).append(this.getSkip_way())
                .append(ExtractTaskDto.null_("")).append(this.getRightMoveFlag())
                .append(ExtractOption.implements_("")).append(this.getDownMoveFlag())
                .append(ExtractTaskDto.null_("")).append(this.getFromTabFlag())
                .append(ExtractOption.implements_(""))
                .append(Arrays.deepToString(this.getTable_keywords())).append(ExtractTaskDto.null_(""))
                .append(this.getTable_title()).append(ExtractOption.implements_("")).toString();
    }

   public void setRightMoveFlag(String rightMoveFlag) {
      this.rightMoveFlag = rightMoveFlag;
   }

   public String getCell_keyword() {
      return this.cell_keyword;
   }

   /**
    * Returns 0.6 on any instance whose setSim_rate has not been called, or returns whatever value
    * was last set, including null.
    */
   public Double getSim_rate() {
      return this.sim_rate;
   }

   /**
    * Returns the stored array itself, so writing into the returned array changes this config's
    * equals, hashCode and toString results.
    */
   public String[] getTable_keywords() {
      return this.table_keywords;
   }

   public void setIndex_end(Integer index_end) {
      this.index_end = index_end;
   }

   public void setDownMoveFlag(String downMoveFlag) {
      this.downMoveFlag = downMoveFlag;
   }

   public Integer getIndex_start() {
      return this.index_start;
   }

   public String getExtract_type() {
      return this.extract_type;
   }

   public List<String> getCell_pattern() {
      return this.cell_pattern;
   }

   public void setIndex_start(Integer index_start) {
      this.index_start = index_start;
   }

   /**
    * Returns at the first field that differs, checking the numeric and Boolean fields first, then
    * the strings and lists, and finally the array and the title. Every check is null-safe: two
    * nulls count as a match, and a null against a non-null value counts as a mismatch.
    */
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof OcrTextConfig)) {
         return false;
      } else {
         // The parameter is still declared as Object, so each later access casts it to
         // OcrTextConfig again before calling a getter.
         other = (OcrTextConfig)other;
         // The other object is asked whether it accepts this one. A subclass that overrides
         // canEqual can then refuse equality with a plain OcrTextConfig, which keeps a.equals(b)
         // and b.equals(a) in agreement.
         if (!((OcrTextConfig)other).canEqual(this)) {
            return false;
         } else {
            // With the default values on both sides, 0.6 equals 0.6 and the check moves on. If one
            // side has setSim_rate(null) and the other keeps 0.6, the method returns false here.
            Double simRate = this.getSim_rate();
            Double otherSimRate = ((OcrTextConfig)other).getSim_rate();
            if (simRate == null) {
               if (otherSimRate != null) {
                  return false;
               }
            } else if (!simRate.equals(otherSimRate)) {
               return false;
            }

            Integer thisInt = this.getIndex_start();
            Integer otherInt = ((OcrTextConfig)other).getIndex_start();
            if (thisInt == null) {
               if (otherInt != null) {
                  return false;
               }
            } else if (!thisInt.equals(otherInt)) {
               return false;
            }

            // The thisInt and otherInt locals are reused for each Integer field in turn:
            // index_end, row_skip, target_row, right_move and down_move, all compared with
            // Integer.equals.
            thisInt = this.getIndex_end();
            otherInt = ((OcrTextConfig)other).getIndex_end();
            if (thisInt == null) {
               if (otherInt != null) {
                  return false;
               }
            } else if (!thisInt.equals(otherInt)) {
               return false;
            }

            thisInt = this.getRow_skip();
            otherInt = ((OcrTextConfig)other).getRow_skip();
            if (thisInt == null) {
               if (otherInt != null) {
                  return false;
               }
            } else if (!thisInt.equals(otherInt)) {
               return false;
            }

            thisInt = this.getTarget_row();
            otherInt = ((OcrTextConfig)other).getTarget_row();
            if (thisInt == null) {
               if (otherInt != null) {
                  return false;
               }
            } else if (!thisInt.equals(otherInt)) {
               return false;
            }

            thisInt = this.getRight_move();
            otherInt = ((OcrTextConfig)other).getRight_move();
            if (thisInt == null) {
               if (otherInt != null) {
                  return false;
               }
            } else if (!thisInt.equals(otherInt)) {
               return false;
            }

            thisInt = this.getDown_move();
            otherInt = ((OcrTextConfig)other).getDown_move();
            if (thisInt == null) {
               if (otherInt != null) {
                  return false;
               }
            } else if (!thisInt.equals(otherInt)) {
               return false;
            }

            // Boolean.equals is used, so FALSE and null differ. A config built with the
            // constructor (false) is not equal to one where setReplace(null) was called.
            Boolean thisReplace = this.getReplace();
            Boolean otherReplace = ((OcrTextConfig)other).getReplace();
            if (thisReplace == null) {
               if (otherReplace != null) {
                  return false;
               }
            } else if (!thisReplace.equals(otherReplace)) {
               return false;
            }

            String thisStr = this.getElement_name();
            String otherStr = ((OcrTextConfig)other).getElement_name();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getExtract_type();
            otherStr = ((OcrTextConfig)other).getExtract_type();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getIndex_trend();
            otherStr = ((OcrTextConfig)other).getIndex_trend();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getSim_str();
            otherStr = ((OcrTextConfig)other).getSim_str();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            // The List locals are reused later for cell_pattern and text_pattern, and the String
            // locals carry on through the remaining string fields in the same null-safe pattern.
            List<String> thisList = this.getPattern();
            List<String> otherList = ((OcrTextConfig)other).getPattern();
            if (thisList == null) {
               if (otherList != null) {
                  return false;
               }
            } else if (!thisList.equals(otherList)) {
               return false;
            }

            thisStr = this.getSpecify_table();
            otherStr = ((OcrTextConfig)other).getSpecify_table();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getCell_keyword();
            otherStr = ((OcrTextConfig)other).getCell_keyword();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisList = this.getCell_pattern();
            otherList = ((OcrTextConfig)other).getCell_pattern();
            if (thisList == null) {
               if (otherList != null) {
                  return false;
               }
            } else if (!thisList.equals(otherList)) {
               return false;
            }

            thisStr = this.getId();
            otherStr = ((OcrTextConfig)other).getId();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getHandleType();
            otherStr = ((OcrTextConfig)other).getHandleType();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getKey();
            otherStr = ((OcrTextConfig)other).getKey();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisList = this.getText_pattern();
            otherList = ((OcrTextConfig)other).getText_pattern();
            if (thisList == null) {
               if (otherList != null) {
                  return false;
               }
            } else if (!thisList.equals(otherList)) {
               return false;
            }

            thisStr = this.getText_process();
            otherStr = ((OcrTextConfig)other).getText_process();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getTarget_way();
            otherStr = ((OcrTextConfig)other).getTarget_way();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getSkip_way();
            otherStr = ((OcrTextConfig)other).getSkip_way();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getRightMoveFlag();
            otherStr = ((OcrTextConfig)other).getRightMoveFlag();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getDownMoveFlag();
            otherStr = ((OcrTextConfig)other).getDownMoveFlag();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            thisStr = this.getFromTabFlag();
            otherStr = ((OcrTextConfig)other).getFromTabFlag();
            if (thisStr == null) {
               if (otherStr != null) {
                  return false;
               }
            } else if (!thisStr.equals(otherStr)) {
               return false;
            }

            // The last two checks are combined in one expression. Arrays.deepEquals returns true
            // when both arrays are null and otherwise compares element by element, and
            // Objects.equals then decides on table_title.
            return !Arrays.deepEquals(this.getTable_keywords(), ((OcrTextConfig)other).getTable_keywords()) ? false : Objects.equals(this.getTable_title(), ((OcrTextConfig)other).getTable_title());
         }
      }
   }

   /**
    * Mixes the fields in the same order that equals checks them, so equal instances always produce
    * equal hashes. Each step multiplies the running result by 59 and adds the field's hash, or 43
    * for a null field. Int overflow simply wraps around.
    */
   public int hashCode() {
      final int PRIME = 59;
      int result = 1;
      Double simRate = this.getSim_rate();
      // With sim_rate null, this step gives 1 * 59 + 43 = 102. If index_start is also null, the
      // next step gives 102 * 59 + 43 = 6061.
      result = result * PRIME + (simRate == null ? 43 : simRate.hashCode());
      Integer indexStart = this.getIndex_start();
      result = result * PRIME + (indexStart == null ? 43 : indexStart.hashCode());
      Integer indexEnd = this.getIndex_end();
      result = result * PRIME + (indexEnd == null ? 43 : indexEnd.hashCode());
      Integer rowSkip = this.getRow_skip();
      result = result * PRIME + (rowSkip == null ? 43 : rowSkip.hashCode());
      Integer targetRow = this.getTarget_row();
      result = result * PRIME + (targetRow == null ? 43 : targetRow.hashCode());
      Integer rightMove = this.getRight_move();
      result = result * PRIME + (rightMove == null ? 43 : rightMove.hashCode());
      Integer downMove = this.getDown_move();
      result = result * PRIME + (downMove == null ? 43 : downMove.hashCode());
      Boolean replaceValue = this.getReplace();
      result = result * PRIME + (replaceValue == null ? 43 : replaceValue.hashCode());
      String elementName = this.getElement_name();
      result = result * PRIME + (elementName == null ? 43 : elementName.hashCode());
      String extractType = this.getExtract_type();
      result = result * PRIME + (extractType == null ? 43 : extractType.hashCode());
      String indexTrend = this.getIndex_trend();
      result = result * PRIME + (indexTrend == null ? 43 : indexTrend.hashCode());
      String simStr = this.getSim_str();
      result = result * PRIME + (simStr == null ? 43 : simStr.hashCode());
      List<String> patternList = this.getPattern();
      result = result * PRIME + (patternList == null ? 43 : patternList.hashCode());
      String specifyTable = this.getSpecify_table();
      result = result * PRIME + (specifyTable == null ? 43 : specifyTable.hashCode());
      String cellKeyword = this.getCell_keyword();
      result = result * PRIME + (cellKeyword == null ? 43 : cellKeyword.hashCode());
      List<String> cellPattern = this.getCell_pattern();
      result = result * PRIME + (cellPattern == null ? 43 : cellPattern.hashCode());
      String idValue = this.getId();
      result = result * PRIME + (idValue == null ? 43 : idValue.hashCode());
      String handleTypeValue = this.getHandleType();
      result = result * PRIME + (handleTypeValue == null ? 43 : handleTypeValue.hashCode());
      String keyValue = this.getKey();
      result = result * PRIME + (keyValue == null ? 43 : keyValue.hashCode());
      List<String> textPattern = this.getText_pattern();
      result = result * PRIME + (textPattern == null ? 43 : textPattern.hashCode());
      String textProcess = this.getText_process();
      result = result * PRIME + (textProcess == null ? 43 : textProcess.hashCode());
      String targetWay = this.getTarget_way();
      result = result * PRIME + (targetWay == null ? 43 : targetWay.hashCode());
      String skipWay = this.getSkip_way();
      result = result * PRIME + (skipWay == null ? 43 : skipWay.hashCode());
      String rightFlag = this.getRightMoveFlag();
      result = result * PRIME + (rightFlag == null ? 43 : rightFlag.hashCode());
      String downFlag = this.getDownMoveFlag();
      result = result * PRIME + (downFlag == null ? 43 : downFlag.hashCode());
      String tabFlag = this.getFromTabFlag();
      result = result * PRIME + (tabFlag == null ? 43 : tabFlag.hashCode());
      result = result * PRIME + Arrays.deepHashCode(this.getTable_keywords());
      String tableTitle = this.getTable_title();
      result = result * PRIME + (tableTitle == null ? 43 : tableTitle.hashCode());
      return result;
   }

   /**
    * Replaces the 0.6 default outright. Passing null makes getSim_rate return null and changes
    * this config's hash.
    */
   public void setSim_rate(Double sim_rate) {
      this.sim_rate = sim_rate;
   }

   public void setElement_name(String element_name) {
      this.element_name = element_name;
   }

    public void setTarget_row(Integer target_row) {
      this.target_row = target_row;
   }

   public void setTable_title(String table_title) {
      this.table_title = table_title;
   }

   public String getRightMoveFlag() {
      return this.rightMoveFlag;
   }

   public String getTable_title() {
      return this.table_title;
   }

   /**
    * Keeps a reference to the caller's array rather than a copy. Later edits the caller makes to
    * that array change this config's equality and hash.
    */
   public void setTable_keywords(String[] table_keywords) {
      this.table_keywords = table_keywords;
   }

   public Integer getIndex_end() {
      return this.index_end;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public void setText_pattern(List<String> text_pattern) {
      this.text_pattern = text_pattern;
   }

    public void setFromTabFlag(String fromTabFlag) {
         this.fromTabFlag = fromTabFlag;
    }

    public String getFromTabFlag() {
         return this.fromTabFlag;
    }

   /**
    * Accepts any OcrTextConfig, including subclasses, and equals calls it on the other object. A
    * subclass that adds its own fields would override this method to accept only its own type.
    */
   protected boolean canEqual(Object other) {
      return other instanceof OcrTextConfig;
   }
}
