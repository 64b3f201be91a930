// Stand-in for the Hussar platform's organisation (organ) record (the platform itself is not
// available): an organisation and the one above it, which is what the organisation tree needs.
package com.garnedor.hussar.authorization.organ.model;

public class SysOrgan {

    private Long id;

    private Long parentId;

    private String organName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }
}
