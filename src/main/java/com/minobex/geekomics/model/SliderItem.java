/*
 * Holds one slider entry as five private Strings and one int, reached only through getters and
 * setters that pass values through unchanged.
 */
package com.minobex.geekomics.model;

public class SliderItem {

    /**
     * Because these fields are private, the setters are the only way to change them after
     * construction. The Strings start null and imageUrl_resourseId starts at 0.
     */
    private String manga_name;
    private String manga_chap;
    private String manga_genre;
    private String manga_bg;
    /**
     * manga_url is stored as given, and nothing here checks that it is a well-formed address.
     */
    private String manga_url;
    private int imageUrl_resourseId;

    public String getManga_name() {
        return manga_name;
    }

    public void setManga_name(String manga_name) {
        this.manga_name = manga_name;
    }

    public String getManga_chap() {
        return manga_chap;
    }

    public void setManga_chap(String manga_chap) {
        this.manga_chap = manga_chap;
    }

    public String getManga_genre() {
        return manga_genre;
    }

    public void setManga_genre(String manga_genre) {
        this.manga_genre = manga_genre;
    }

    public String getManga_bg() {
        return manga_bg;
    }

    public void setManga_bg(String manga_bg) {
        this.manga_bg = manga_bg;
    }

    public String getManga_url() {
        return manga_url;
    }

    public void setManga_url(String manga_url) {
        this.manga_url = manga_url;
    }

    public int getImageUrl_resourseId() {
        return imageUrl_resourseId;
    }

    public void setImageUrl_resourseId(int imageUrl_resourseId) {
        this.imageUrl_resourseId = imageUrl_resourseId;
    }
}
