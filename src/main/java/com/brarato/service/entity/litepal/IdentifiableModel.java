package com.brarato.service.entity.litepal;

import java.io.Serializable;

// An option the server lists: its id and the text shown for it.
public class IdentifiableModel implements Serializable {

    public int ID;
    public String description;

    public IdentifiableModel() {
    }

    public IdentifiableModel(int ID, String description) {
        this.ID = ID;
        this.description = description;
    }

    public int getID() {
        return ID;
    }

    @Override
    public String toString() {
        return description;
    }
}
