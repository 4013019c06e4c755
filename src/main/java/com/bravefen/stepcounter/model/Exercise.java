/*
 * Holds one exercise's id, title, description and three int picture values. They are readable only
 * through getters, since there are no setters, so an instance cannot change once constructed. The
 * six-argument constructor sets every field, the five-argument one leaves title null, and the
 * empty one leaves all ints 0 and both strings null. It implements Serializable so a whole
 * exercise can be written with Java serialization.
 */
package com.bravefen.stepcounter.model;

import java.io.Serializable;

public class Exercise implements Serializable {

    private int id;
    private int previewPicture;
    private int excPart1Picture;
    private int excPart2Picture;
    private String description;
    private String title;

    public Exercise(int id, int previewPicture, int excPart1Picture, int excPart2Picture, String description, String title) {
        this.id = id;
        this.previewPicture = previewPicture;
        this.excPart1Picture = excPart1Picture;
        this.excPart2Picture = excPart2Picture;
        this.description = description;
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public int getExcPart1Picture() {
        return excPart1Picture;
    }

    public int getExcPart2Picture() {
        return excPart2Picture;
    }

    public int getId() {
        return id;
    }

    public int getPreviewPicture() {
        return previewPicture;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "Excercise{" +
                "id=" + id +
                ", previewPicture=" + previewPicture +
                ", excPart1Picture=" + excPart1Picture +
                ", excPart2Picture=" + excPart2Picture +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Leaves title null, so callers of getTitle must expect null for exercises built here.
     */
    public Exercise(int id, int previewPicture, int excPart1Picture, int excPart2Picture, String description) {
        this.id = id;
        this.previewPicture = previewPicture;
        this.excPart1Picture = excPart1Picture;
        this.excPart2Picture = excPart2Picture;
        this.description = description;
    }

    public Exercise() {

    }
}
