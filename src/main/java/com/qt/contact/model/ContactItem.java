package com.qt.contact.model;

public final class ContactItem {
    private String name;
    private long id;
    private int type;
    public final int getType() {
        return this.type;
    }
    public final void setType(int i) {
        this.type = i;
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
     * Defaults are an empty name, type 0 and id 0, so getName returns null only after
     * setName(null).
     */
    public ContactItem() {
        super();
        name = "";
        this.type = 0;
    }
}
