/*
 * Mutable bean of two strings, description and images, both starting as "", so the getters return
 * "" until a setter runs.
 */
package com.meltero.myhips.data;

public class event {
    String description = "", images = "";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
