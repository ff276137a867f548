/*
 * Plain serializable holder for one contact; every method reads or writes exactly one field with
 * no checks, so any String field can be set to null.
 */
package com.qt.contact.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape and it changes
 * whenever fields are added or removed.
 */
public final class ContactRecord implements Serializable {
    /**
     * name and number start as null, while the other String fields start as "".
     */
    private String address = "";
    private String name;
    private String number;
    private String sortKey = "";
    /**
     * Defaults to 0 until setId is called.
     */
    private long id;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean noteLoaded = false;
    private boolean selected = false;
    private String photoUri = "";
    private String label = "";
    private String typeLabel = "";
    
    public final String getTypeLabel() {
        return this.typeLabel;
    }
    public final void setId(long l) {
        this.id = l;
    }
    public final void setTypeLabel(String s) {
        this.typeLabel = s;
    }
    public final void setSelected(boolean flag) {
        this.selected = flag;
    }
    public final String getLabel() {
        return this.label;
    }
    public final void setLabel(String s) {
        this.label = s;
    }
    public final void setNoteLoaded(boolean flag) {
        this.noteLoaded = flag;
    }
    public final void setPhotoUri(String s) {
        this.photoUri = s;
    }
    public final boolean isSelected() {
        return this.selected;
    }
    public final void setName(String s) {
        this.name = s;
    }
    public final boolean isNoteLoaded() {
        return this.noteLoaded;
    }
    public final long getId() {
        return this.id;
    }
    public final void setNumber(String s) {
        this.number = s;
    }
    /**
     * Callers must null-check the result when setName has not been called, unlike getAddress,
     * getSortKey, getLabel and getTypeLabel.
     */
    public final String getName() {
        return this.name;
    }
    public final void setSortKey(String s) {
        this.sortKey = s;
    }
    public final String getSortKey() {
        return this.sortKey;
    }
    public final void setAddress(String s) {
        this.address = s;
    }
    public final String getAddress() {
        return this.address;
    }
}
