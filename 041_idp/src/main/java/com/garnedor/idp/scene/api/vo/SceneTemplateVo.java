/*
 * Describes one scene template: its ids, the rule library ids and document format names it uses,
 * its name, description and group, and whether it is chosen. It is built empty and filled through
 * setters, or partly filled from a SceneTemplatePo. GroupTemplateVo holds lists of these and
 * compares them through this class's equals. equals and hashCode both use all nine fields, so the
 * hash changes whenever a setter changes any field.
 */
package com.garnedor.idp.scene.api.vo;

import com.garnedor.idp.scene.api.po.SceneTemplatePo;
import com.garnedor.idp.scene.dto.RuleItemObject;

import java.util.List;

public class SceneTemplateVo {
    private long id;
    private long sceneId;
    /**
     * Stays null until setRuleLibId is called, because neither constructor sets it; equals and
     * hashCode accept the null.
     */
    private List<Long> ruleLibId;
    private long docTypeId;
    private List<String> docTypeFormatList;
    private String templateName;
    private String description;
    private long groupId;
    /**
     * Its accessors are isChosen() and setChosen(boolean). It stays false unless setChosen is
     * called, because neither constructor sets it.
     */
    private boolean isChosen;

    public long getId() {
        return this.id;
    }

    public long getSceneId() {
        return this.sceneId;
    }

    public List<Long> getRuleLibId() {
        return this.ruleLibId;
    }

    public long getDocTypeId() {
        return this.docTypeId;
    }

    public List<String> getDocTypeFormatList() {
        return this.docTypeFormatList;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public String getDescription() {
        return this.description;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public boolean isChosen() {
        return this.isChosen;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public void setRuleLibId(List<Long> ruleLibId) {
        this.ruleLibId = ruleLibId;
    }

    public void setDocTypeId(long docTypeId) {
        this.docTypeId = docTypeId;
    }

    public void setDocTypeFormatList(List<String> docTypeFormatList) {
        this.docTypeFormatList = docTypeFormatList;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setChosen(boolean chosen) {
        this.isChosen = chosen;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SceneTemplateVo;
    }

    /**
     * Mixes the four long ids, the flag, both lists and both strings in a fixed order. Each step
     * multiplies by 59 using int arithmetic that wraps on overflow. With every field at its
     * default, each long adds 0 (giving 59, 3481, 205379, 12117361) and false adds 97, reaching
     * 714924396 before the lists.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        long $id = this.getId();
        result = result * 59 + (int)($id >>> 32 ^ $id);
        long $sceneId = this.getSceneId();
        result = result * 59 + (int)($sceneId >>> 32 ^ $sceneId);
        long $docTypeId = this.getDocTypeId();
        result = result * 59 + (int)($docTypeId >>> 32 ^ $docTypeId);
        long $groupId = this.getGroupId();
        result = result * 59 + (int)($groupId >>> 32 ^ $groupId);
        // Uses distinct constants for true and false so that the flag changes the hash.
        result = result * 59 + (this.isChosen() ? 79 : 97);
        List $ruleLibId = this.getRuleLibId();
        result = result * 59 + ($ruleLibId == null ? 43 : $ruleLibId.hashCode());
        List $docTypeFormatList = this.getDocTypeFormatList();
        result = result * 59 + ($docTypeFormatList == null ? 43 : $docTypeFormatList.hashCode());
        String $templateName = this.getTemplateName();
        result = result * 59 + ($templateName == null ? 43 : $templateName.hashCode());
        String $description = this.getDescription();
        result = result * 59 + ($description == null ? 43 : $description.hashCode());
        return result;
    }

    /**
     * Compares the five primitive fields first, with no calls on referenced objects, and only then
     * the lists and strings. For each reference field, null equals only null.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SceneTemplateVo)) {
            return false;
        } else {
            SceneTemplateVo other = (SceneTemplateVo)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else if (this.getSceneId() != other.getSceneId()) {
                return false;
            } else if (this.getDocTypeId() != other.getDocTypeId()) {
                return false;
            } else if (this.getGroupId() != other.getGroupId()) {
                return false;
            } else if (this.isChosen() != other.isChosen()) {
                return false;
            } else {
                // A match breaks out of this labeled block past the return false, so only a
                // mismatch reaches that return.
                checkRuleLibId: {
                    List this$ruleLibId = this.getRuleLibId();
                    List other$ruleLibId = other.getRuleLibId();
                    if (this$ruleLibId == null) {
                        if (other$ruleLibId == null) {
                            break checkRuleLibId;
                        }
                    } else if (this$ruleLibId.equals(other$ruleLibId)) {
                        break checkRuleLibId;
                    }

                    return false;
                }

                List this$docTypeFormatList = this.getDocTypeFormatList();
                List other$docTypeFormatList = other.getDocTypeFormatList();
                if (this$docTypeFormatList == null) {
                    if (other$docTypeFormatList != null) {
                        return false;
                    }
                } else if (!this$docTypeFormatList.equals(other$docTypeFormatList)) {
                    return false;
                }

                String this$templateName = this.getTemplateName();
                String other$templateName = other.getTemplateName();
                if (this$templateName == null) {
                    if (other$templateName != null) {
                        return false;
                    }
                } else if (!this$templateName.equals(other$templateName)) {
                    return false;
                }

                String this$description = this.getDescription();
                String other$description = other.getDescription();
                if (this$description == null) {
                    if (other$description != null) {
                        return false;
                    }
                } else if (!this$description.equals(other$description)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Joins all nine fields in declaration order between separator strings returned by
     * RuleItemObject.do_. Lists print through their own toString, and null fields print as null.
     */
    public String toString() {
        return RuleItemObject.do_("") + this.getId() + RuleItemObject.do_("") + this.getSceneId() + RuleItemObject.do_("") + this.getRuleLibId() + RuleItemObject.do_("") + this.getDocTypeId() + RuleItemObject.do_("") + this.getDocTypeFormatList() + RuleItemObject.do_("") + this.getTemplateName() + RuleItemObject.do_("") + this.getDescription() + RuleItemObject.do_("") + this.getGroupId() + RuleItemObject.do_("") + this.isChosen() + RuleItemObject.do_("");
    }

    public SceneTemplateVo() {
    }

    /**
     * The record must be non-null. This copies id, docTypeId, templateName, description and
     * groupId from it. sceneId stays 0, both lists stay null and isChosen stays false; those are
     * left to the setters.
     */
    public SceneTemplateVo(SceneTemplatePo sceneTemplatePo) {
        this.id = sceneTemplatePo.getId();
        this.docTypeId = sceneTemplatePo.getDocTypeId();
        this.templateName = sceneTemplatePo.getTemplateName();
        this.description = sceneTemplatePo.getDescription();
        this.groupId = sceneTemplatePo.getGroupId();
    }
}
