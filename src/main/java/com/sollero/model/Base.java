package com.sollero.model;

import java.io.Serializable;

/**
 * Common superclass of the models that carry a String id (Restaurant, Menu). Serializable
 * because both subclasses are written to files.
 */
public class Base implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
