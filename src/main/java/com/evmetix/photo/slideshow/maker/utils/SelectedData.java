package com.evmetix.photo.slideshow.maker.utils;

// One picked photo: the id of its thumbnail in the picker's strip and the photo's file path.
public class SelectedData {
    private int id;
    private String imagePath;

    public SelectedData(int id, String imagePath) {
        this.id = id;
        this.imagePath = imagePath;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
