/*
 * Holds one title entry as seventeen String fields and one int, each exposed by a getter and
 * setter that store and return the value as given. With only the implicit constructor, every
 * String starts null and img_resourseId starts at 0, and no member checks or converts its input.
 * The fields are package-private, so classes in this package can also read or change them
 * directly.
 */
package com.minobex.geekomics.model;

public class GenreModel {

    String id, name, slug, categoryId;
    /**
     * Ratings and counts are held as Strings, so sorting or comparing them as text gives lexical
     * order, with "10" before "9". Parse them first for any numeric use.
     */
    String title, desc, rating, bayesian_rating, rating_count, follow_count, last_chapter, translation_completed, view_count, user_follow_count, genres;
    /**
     * An int rather than a String, so an unset value reads as 0 instead of null.
     */
    int img_resourseId;
    String md_covers_thumb_b2key;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getImg_resourseId() {
        return img_resourseId;
    }

    public void setImg_resourseId(int img_resourseId) {
        this.img_resourseId = img_resourseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getBayesian_rating() {
        return bayesian_rating;
    }

    public void setBayesian_rating(String bayesian_rating) {
        this.bayesian_rating = bayesian_rating;
    }

    public String getRating_count() {
        return rating_count;
    }

    public void setRating_count(String rating_count) {
        this.rating_count = rating_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLast_chapter() {
        return last_chapter;
    }

    public void setLast_chapter(String last_chapter) {
        this.last_chapter = last_chapter;
    }

    public String getTranslation_completed() {
        return translation_completed;
    }

    public void setTranslation_completed(String translation_completed) {
        this.translation_completed = translation_completed;
    }

    /**
     * Declared here, apart from the other fields, but its position has no effect: it behaves like
     * the rest and starts null.
     */
    String md_covers_mangaImg;

    public String getMd_covers_mangaImg() {
        return md_covers_mangaImg;
    }

    public void setMd_covers_mangaImg(String md_covers_mangaImg) {
        this.md_covers_mangaImg = md_covers_mangaImg;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getUser_follow_count() {
        return user_follow_count;
    }

    public void setUser_follow_count(String user_follow_count) {
        this.user_follow_count = user_follow_count;
    }

    /**
     * genres is a single String, and this class does no splitting or parsing of it.
     */
    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getMd_covers_thumb_b2key() {
        return md_covers_thumb_b2key;
    }

    public void setMd_covers_thumb_b2key(String md_covers_thumb_b2key) {
        this.md_covers_thumb_b2key = md_covers_thumb_b2key;
    }
}
