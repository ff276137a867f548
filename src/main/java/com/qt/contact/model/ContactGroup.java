/*
 * Plain holder for a contact group's id, name and member count, filled by ContactLoader.getGroups.
 * The ungrouped entry there never calls setId, so its id stays at the default 0.
 */
package com.qt.contact.model;

public final class ContactGroup {
    private String name;
    private long id;
    private int memberCount;
    public final int getMemberCount() {
        return this.memberCount;
    }
    public final void setMemberCount(int i) {
        this.memberCount = i;
    }
    public final void setId(long l) {
        this.id = l;
    }
    public final void setName(String s) {
        this.name = s;
    }
    public final String getName() {
        return this.name;
    }
    public final long getId() {
        return this.id;
    }
    
    /**
     * Defaults are an empty name, memberCount 0 and id 0, so getName returns null only after
     * setName(null).
     */
    public ContactGroup() {
        super();
        name = "";
        this.memberCount = 0;
    }
}
