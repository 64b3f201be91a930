/*
 * Holds one chain record as a MyBatis-Plus entity: naming fields, the EL and view data strings,
 * category, route, namespace, an enable flag, audit times and soft-delete fields, each reached
 * through a plain getter and setter with no checks. Fields marked @TableField map to the named
 * columns, the rest take their column from MyBatis-Plus's default property-name mapping, and the
 * id is left to the database's auto-increment on insert (IdType.AUTO). equals and hashCode both
 * walk all fifteen fields null-safely in the same order, so two instances are equal only when
 * every stored value matches, id and timestamps included. toString joins the values between
 * separator strings returned by static calls on IdpFlowInstance and IdpFlowTask.
 */
package com.garnedor.idp.flow.config.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.garnedor.idp.flow.engine.model.IdpFlowInstance;
import com.garnedor.idp.flow.engine.model.IdpFlowTask;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable without declaring a serialVersionUID, so the serialization version is
 * computed from the class structure and adding or removing fields makes previously serialized
 * instances unreadable.
 */
public class IdpFlowChain implements Serializable{

    /**
    * ID
    */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
    * 所属应用英文标识
    */
    @TableField("APPLICATION_NAME")
    private String applicationName;

    /**
     * 链名
     */
    @TableField("CHAIN_NAME")
    private String chainName;

    /**
     * Mapped to CHAIN_DESC and stored exactly as given; the setter accepts null or any length, and
     * the value still counts in equals and hashCode.
     */
    @TableField("CHAIN_DESC")
    private String chainDesc;

    /**
    * 链接数据
    */
    @TableField("EL_DATA")
    private String elData;

    /**
    * 链接视图数据
    */
    @TableField("VIEW_DATA")
    private String viewData;

    /**
     * 分类ID
     */
    @TableField("CATEGORY_ID")
    private Long categoryId;

    /**
     * 来源路由
     */
    private String route;

    /**
     * 命名空间-英文标识
     */
    private String namespace;

    /**
     * 是否在外部启用该链路
     */
    private Integer enable;

    /**
     * 创建时间
     */
    @TableField("CREATE_TIME")
    private Date createTime;

    //创建人
    private String creator;

    //更新时间
    @TableField("UPDATE_TIME")
    private Date updateTime;

    /**
     * 删除标记
     */
    @TableField("DELETE_FLAG")
    private Integer deleteFlag;

    //删除时间
    @TableField("DELETE_TIME")
    private Date deleteTime;

    public Long getId() {
        return this.id;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public String getChainName() {
        return this.chainName;
    }

    public String getChainDesc() {
        return this.chainDesc;
    }

    /**
     * Returns the EL data text exactly as stored; nothing in this class parses or checks its
     * format.
     */
    public String getElData() {
        return this.elData;
    }

    public String getViewData() {
        return this.viewData;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public String getRoute() {
        return this.route;
    }

    public String getNamespace() {
        return this.namespace;
    }

    /**
     * Returns the raw Integer flag, which may be null; no range of allowed values is enforced
     * anywhere in this class.
     */
    public Integer getEnable() {
        return this.enable;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public String getCreator() {
        return this.creator;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    /**
     * deleteFlag and deleteTime are independent fields: setting one never touches the other, so
     * code that soft-deletes a chain must set both itself.
     */
    public Integer getDeleteFlag() {
        return this.deleteFlag;
    }

    public Date getDeleteTime() {
        return this.deleteTime;
    }

    /**
     * Every field, id included, takes part in equals and hashCode, so changing any of them while
     * the instance is in a HashSet or is a HashMap key makes it unfindable there.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
    }

    public void setChainName(final String chainName) {
        this.chainName = chainName;
    }

    public void setChainDesc(final String chainDesc) {
        this.chainDesc = chainDesc;
    }

    public void setElData(final String elData) {
        this.elData = elData;
    }

    public void setViewData(final String viewData) {
        this.viewData = viewData;
    }

    public void setCategoryId(final Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setRoute(final String route) {
        this.route = route;
    }

    public void setNamespace(final String namespace) {
        this.namespace = namespace;
    }

    public void setEnable(final Integer enable) {
        this.enable = enable;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setCreator(final String creator) {
        this.creator = creator;
    }

    public void setUpdateTime(final Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setDeleteFlag(final Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDeleteTime(final Date deleteTime) {
        this.deleteTime = deleteTime;
    }

    /**
     * Equality is by value over all fields, not by id alone: a freshly built chain with null id
     * never equals the same chain after it has been saved and given an id.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here without any field
        // access.
        if (!(o instanceof IdpFlowChain)) {
            return false;
        }
        final IdpFlowChain other = (IdpFlowChain) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain IdpFlowChain, so
        // a.equals(b) and b.equals(a) agree even across subclass instances.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Each labeled block is a null-safe comparison: breaking out means the field matches (both
        // null, or equals returns true), while falling through reaches return false and ends the
        // check at the first differing field. Example: ids 5 and 5 break out; ids null and 5 skip
        // the break and return false.
        Label_0065:
        {
            if (this$id == null) {
                if (other$id == null) {
                    break Label_0065;
                }
            }
            else if (this$id.equals(other$id)) {
                break Label_0065;
            }
            return false;
        }
        // Long and Integer wrappers compare by value through equals, so two separately boxed 7s
        // match here even though == on them might not.
        final Object this$categoryId = this.getCategoryId();
        final Object other$categoryId = other.getCategoryId();
        Label_0102:
        {
            if (this$categoryId == null) {
                if (other$categoryId == null) {
                    break Label_0102;
                }
            }
            else if (this$categoryId.equals(other$categoryId)) {
                break Label_0102;
            }
            return false;
        }
        final Object this$enable = this.getEnable();
        final Object other$enable = other.getEnable();
        Label_0139:
        {
            if (this$enable == null) {
                if (other$enable == null) {
                    break Label_0139;
                }
            }
            else if (this$enable.equals(other$enable)) {
                break Label_0139;
            }
            return false;
        }
        final Object this$deleteFlag = this.getDeleteFlag();
        final Object other$deleteFlag = other.getDeleteFlag();
        Label_0176:
        {
            if (this$deleteFlag == null) {
                if (other$deleteFlag == null) {
                    break Label_0176;
                }
            }
            else if (this$deleteFlag.equals(other$deleteFlag)) {
                break Label_0176;
            }
            return false;
        }
        // String fields compare exactly and case-sensitively, so a trailing space or different
        // letter case in applicationName or chainName makes two chains unequal.
        final Object this$applicationName = this.getApplicationName();
        final Object other$applicationName = other.getApplicationName();
        Label_0213:
        {
            if (this$applicationName == null) {
                if (other$applicationName == null) {
                    break Label_0213;
                }
            }
            else if (this$applicationName.equals(other$applicationName)) {
                break Label_0213;
            }
            return false;
        }
        final Object this$chainName = this.getChainName();
        final Object other$chainName = other.getChainName();
        Label_0250:
        {
            if (this$chainName == null) {
                if (other$chainName == null) {
                    break Label_0250;
                }
            }
            else if (this$chainName.equals(other$chainName)) {
                break Label_0250;
            }
            return false;
        }
        final Object this$chainDesc = this.getChainDesc();
        final Object other$chainDesc = other.getChainDesc();
        Label_0287:
        {
            if (this$chainDesc == null) {
                if (other$chainDesc == null) {
                    break Label_0287;
                }
            }
            else if (this$chainDesc.equals(other$chainDesc)) {
                break Label_0287;
            }
            return false;
        }
        // elData and viewData compare as whole strings, so content that means the same but is
        // formatted differently, such as extra whitespace, makes the chains unequal.
        final Object this$elData = this.getElData();
        final Object other$elData = other.getElData();
        Label_0324:
        {
            if (this$elData == null) {
                if (other$elData == null) {
                    break Label_0324;
                }
            }
            else if (this$elData.equals(other$elData)) {
                break Label_0324;
            }
            return false;
        }
        final Object this$viewData = this.getViewData();
        final Object other$viewData = other.getViewData();
        Label_0361:
        {
            if (this$viewData == null) {
                if (other$viewData == null) {
                    break Label_0361;
                }
            }
            else if (this$viewData.equals(other$viewData)) {
                break Label_0361;
            }
            return false;
        }
        final Object this$route = this.getRoute();
        final Object other$route = other.getRoute();
        Label_0398:
        {
            if (this$route == null) {
                if (other$route == null) {
                    break Label_0398;
                }
            }
            else if (this$route.equals(other$route)) {
                break Label_0398;
            }
            return false;
        }
        final Object this$namespace = this.getNamespace();
        final Object other$namespace = other.getNamespace();
        Label_0435:
        {
            if (this$namespace == null) {
                if (other$namespace == null) {
                    break Label_0435;
                }
            }
            else if (this$namespace.equals(other$namespace)) {
                break Label_0435;
            }
            return false;
        }
        // Date.equals compares millisecond values, so two create times one millisecond apart make
        // the records unequal.
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        Label_0472:
        {
            if (this$createTime == null) {
                if (other$createTime == null) {
                    break Label_0472;
                }
            }
            else if (this$createTime.equals(other$createTime)) {
                break Label_0472;
            }
            return false;
        }
        final Object this$creator = this.getCreator();
        final Object other$creator = other.getCreator();
        Label_0509:
        {
            if (this$creator == null) {
                if (other$creator == null) {
                    break Label_0509;
                }
            }
            else if (this$creator.equals(other$creator)) {
                break Label_0509;
            }
            return false;
        }
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        Label_0546:
        {
            if (this$updateTime == null) {
                if (other$updateTime == null) {
                    break Label_0546;
                }
            }
            else if (this$updateTime.equals(other$updateTime)) {
                break Label_0546;
            }
            return false;
        }
        // deleteTime is checked last; reaching the final return true means all fifteen fields
        // matched.
        final Object this$deleteTime = this.getDeleteTime();
        final Object other$deleteTime = other.getDeleteTime();
        Label_0583:
        {
            if (this$deleteTime == null) {
                if (other$deleteTime == null) {
                    break Label_0583;
                }
            }
            else if (this$deleteTime.equals(other$deleteTime)) {
                break Label_0583;
            }
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds fields can override this to accept only its own type, which stops a
     * mixed comparison from being true in one direction only.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof IdpFlowChain;
    }

    /**
     * Hashes the same fifteen fields that equals compares, so chains that are equal always produce
     * the same hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 when the
        // field is null. Example: id 5 gives 1*59+5 = 64 after this step, and a null categoryId
        // then gives 64*59+43 = 3819.
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        final Object $categoryId = this.getCategoryId();
        result = result * 59 + (($categoryId == null) ? 43 : $categoryId.hashCode());
        final Object $enable = this.getEnable();
        result = result * 59 + (($enable == null) ? 43 : $enable.hashCode());
        final Object $deleteFlag = this.getDeleteFlag();
        result = result * 59 + (($deleteFlag == null) ? 43 : $deleteFlag.hashCode());
        final Object $applicationName = this.getApplicationName();
        result = result * 59 + (($applicationName == null) ? 43 : $applicationName.hashCode());
        final Object $chainName = this.getChainName();
        result = result * 59 + (($chainName == null) ? 43 : $chainName.hashCode());
        final Object $chainDesc = this.getChainDesc();
        result = result * 59 + (($chainDesc == null) ? 43 : $chainDesc.hashCode());
        final Object $elData = this.getElData();
        result = result * 59 + (($elData == null) ? 43 : $elData.hashCode());
        final Object $viewData = this.getViewData();
        result = result * 59 + (($viewData == null) ? 43 : $viewData.hashCode());
        final Object $route = this.getRoute();
        result = result * 59 + (($route == null) ? 43 : $route.hashCode());
        final Object $namespace = this.getNamespace();
        result = result * 59 + (($namespace == null) ? 43 : $namespace.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * 59 + (($createTime == null) ? 43 : $createTime.hashCode());
        final Object $creator = this.getCreator();
        result = result * 59 + (($creator == null) ? 43 : $creator.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * 59 + (($updateTime == null) ? 43 : $updateTime.hashCode());
        final Object $deleteTime = this.getDeleteTime();
        result = result * 59 + (($deleteTime == null) ? 43 : $deleteTime.hashCode());
        // The int arithmetic wraps silently, so the result may be negative; only agreement with
        // equals matters for hashing.
        return result;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, alternating separator strings from
        // IdpFlowInstance.return_ and IdpFlowTask.volatile_; null fields print as the text null,
        // and elData and viewData appear in full, so the output can be long.
        return IdpFlowInstance.return_("") + this.getId() + IdpFlowTask.volatile_("") + this.getApplicationName() + IdpFlowInstance.return_("") + this.getChainName() + IdpFlowTask.volatile_("") + this.getChainDesc() + IdpFlowInstance.return_("") + this.getElData() + IdpFlowTask.volatile_("") + this.getViewData() + IdpFlowInstance.return_("") + this.getCategoryId() + IdpFlowTask.volatile_("") + this.getRoute() + IdpFlowInstance.return_("") + this.getNamespace() + IdpFlowTask.volatile_("") + this.getEnable() + IdpFlowInstance.return_("") + this.getCreateTime() + IdpFlowTask.volatile_("") + this.getCreator() + IdpFlowInstance.return_("") + this.getUpdateTime() + IdpFlowTask.volatile_("") + this.getDeleteFlag() + IdpFlowInstance.return_("") + this.getDeleteTime() + IdpFlowTask.volatile_("");
    }
}
