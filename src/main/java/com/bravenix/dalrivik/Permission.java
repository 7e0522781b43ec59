/*
 * Holds a nullable id together with a resource name and resource id, with plain getters and
 * setters and no validation, so any field may be null; the three-argument constructor takes them
 * in id, name, resource id order.
 */
package com.bravenix.dalrivik;

public class Permission {

    private Long id;
    private String ResourceName;
    private Long ResourceId;

    public Permission() {
    }

    public Permission(Long id) {
        this.id = id;
    }

    public Permission(Long id, String ResourceName, Long ResourceId) {
        this.id = id;
        this.ResourceName = ResourceName;
        this.ResourceId = ResourceId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResourceName() {
        return ResourceName;
    }

    public void setResourceName(String ResourceName) {
        this.ResourceName = ResourceName;
    }

    public Long getResourceId() {
        return ResourceId;
    }

    public void setResourceId(Long ResourceId) {
        this.ResourceId = ResourceId;
    }

}
