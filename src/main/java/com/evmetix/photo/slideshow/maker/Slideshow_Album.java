package com.evmetix.photo.slideshow.maker;

// One album (MediaStore bucket) in the picker: its name, cover image path and bucket id.
public class Slideshow_Album {
    public String albumName;
    public String imageUrl;
    public String albumId;

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
