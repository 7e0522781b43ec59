/*
 * Holds a nullable Long id and a nullable Boolean flag with plain accessors; the one-argument
 * constructor leaves the flag null, so callers unboxing getIsNew() must check for null first.
 */
package com.bravenix.dalrivik;

public class JustAdded {
    private Long id;
    private Boolean IsNew;

    public JustAdded() {
    }

    public JustAdded(Long id) {
        this.id = id;
    }

    public JustAdded(Long id, Boolean IsNew) {
        this.id = id;
        this.IsNew = IsNew;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsNew() {
        return IsNew;
    }

    public void setIsNew(Boolean IsNew) {
        this.IsNew = IsNew;
    }

}
