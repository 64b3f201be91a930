/*
 * Holds a project id and a text as a mutable value object, with equality and hashing over both
 * fields. equals and hashCode agree: two instances whose project ids and texts are each equal (or
 * both null) compare equal and hash the same. The canEqual hook is checked from the other side, so
 * a subclass can refuse equality in both directions. toString places the two field values between
 * strings returned by helper calls.
 */
package com.garnedor.idp.icpac.core.rmi.entity;

import com.garnedor.idp.icpac.core.entity.DuplicateCheckCandidateSentence;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckIgnoreSentence {
    private String project_id;
    private String text;

    public String getProject_id() {
        return this.project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toString() {
        return DuplicateCheckProgress.volatile_("") + getProject_id() + DuplicateCheckCandidateSentence.assert_("") + getText() + DuplicateCheckProgress.volatile_("");
    }

    public int hashCode() {
        // The hash is (59 + h(project_id)) * 59 + h(text), where a null field counts as 43; with
        // both fields null this gives 102 * 59 + 43 = 6061.
        int result = 1 * 59;
        String $project_id = getProject_id();
        int result2 = result + ($project_id == null ? 43 : $project_id.hashCode());
        String $text = getText();
        return (result2 * 59) + ($text == null ? 43 : $text.hashCode());
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DuplicateCheckIgnoreSentence)) {
            return false;
        }
        DuplicateCheckIgnoreSentence other = (DuplicateCheckIgnoreSentence) o;
        // Calling canEqual on the other object keeps equals symmetric when a subclass overrides
        // it.
        if (!other.canEqual(this)) {
            return false;
        }
        String this$project_id = getProject_id();
        String other$project_id = other.getProject_id();
        // Two null project ids count as equal; a null id never equals a non-null one.
        if (this$project_id == null) {
            if (other$project_id != null) {
                return false;
            }
        } else if (!this$project_id.equals(other$project_id)) {
            return false;
        }
        String this$text = getText();
        String other$text = other.getText();
        // Text is compared last, so the result depends on it only after the project ids have
        // matched.
        if (this$text == null) {
            if (other$text != null) {
                return false;
            }
            return true;
        } else if (!this$text.equals(other$text)) {
            return false;
        } else {
            return true;
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckIgnoreSentence;
    }
}
