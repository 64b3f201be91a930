/*
 * Maps one row of table IDP_DOC_FILE_IMG_INFO through MyBatis-Plus annotations, with four plain
 * mutable fields: an id, an owning-file reference, a storage path and an image name. Mapper code
 * can use the empty constructor and setters, and the four-argument constructor sets every column
 * at once. equals and hashCode walk the same four fields in the same order, so two instances are
 * equal exactly when all four match, with null matching only null.
 */
package com.garnedor.idp.common.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.wordpicture.ImgUrlReplaceUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@TableName("IDP_DOC_FILE_IMG_INFO")
@ApiModel(value="文档文件图片信息")
public class DocFileImageInfoPo implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable across recompiles as long as the
     * field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus generates the id on insert when this field is null. Because id
     * feeds equals and hashCode, the instance's hash changes at that moment, so don't insert it
     * while it sits in a HashSet or serves as a HashMap key.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;

    @TableField("BELONG_FILE")
    @ApiModelProperty(value = "")
    private String belongFile;

    @TableField("FILE_PATH")
    @ApiModelProperty(value = "")
    private String filePath;

    @TableField("IMAGE_NAME")
    @ApiModelProperty(value = "")
    private String imageName;

public DocFileImageInfoPo(Long id, String belongFile, String filePath, String imageName) {
        this.id = id;
        this.belongFile = belongFile;
        this.filePath = filePath;
        this.imageName = imageName;
}

public String getFilePath() {
        return filePath;
}

/**
 * equals calls canEqual on the other object. A subclass that adds state can override this to
 * reject plain instances, which keeps equals symmetric.
 */
protected boolean canEqual(Object other) {
        return other instanceof DocFileImageInfoPo;
}

public String getImageName() {
        return imageName;
}

public void setImageName(String imageName) {
        this.imageName = imageName;
}

public Long getId() {
        return id;
}

public String toString() {
        return Cell.void_("") +
        this.getId() + ImgUrlReplaceUtil.this_("") +
        this.getBelongFile() + Cell.void_("") +
        this.getFilePath() + ImgUrlReplaceUtil.this_("") +
        this.getImageName() + Cell.void_("");
}

public void setId(Long id) {
        this.id = id;
}

public DocFileImageInfoPo() {
}

public boolean equals(Object o) {
        if (o == this) return true; 
        if (!(o instanceof DocFileImageInfoPo)) return false; 
        DocFileImageInfoPo other = (DocFileImageInfoPo)o;
        if (!other.canEqual(this)) return false; 
        Object this$id = this.getId(), other$id = other.getId();
        if (!(this$id==null ? other$id==null : this$id.equals(other$id))) return false; 
        Object this$belongFile = this.getBelongFile(), other$belongFile = other.getBelongFile();
        if (!(this$belongFile==null ? other$belongFile==null : this$belongFile.equals(other$belongFile))) return false; 
        Object this$filePath = this.getFilePath(), other$filePath = other.getFilePath();
        if (!(this$filePath==null ? other$filePath==null : this$filePath.equals(other$filePath))) return false; 
        Object this$imageName = this.getImageName(), other$imageName = other.getImageName();
        return this$imageName==null ? other$imageName==null : this$imageName.equals(other$imageName);
}

/**
 * Each field is folded in as result*59 plus its hash, with 43 standing in for null; with all four
 * fields null the running value goes 102, 6061, 357642 and ends at 21100921.
 */
public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result*PRIME + ($id==null ? 43 : $id.hashCode());
        Object $belongFile = this.getBelongFile();
        result = result*PRIME + ($belongFile==null ? 43 : $belongFile.hashCode());
        Object $filePath = this.getFilePath();
        result = result*PRIME + ($filePath==null ? 43 : $filePath.hashCode());
        Object $imageName = this.getImageName();
        result = result*PRIME + ($imageName==null ? 43 : $imageName.hashCode());
        return result;
}

public String getBelongFile() {
        return belongFile;
}

public void setFilePath(String filePath) {
        this.filePath = filePath;
}

public void setBelongFile(String belongFile) {
        this.belongFile = belongFile;
}
}
