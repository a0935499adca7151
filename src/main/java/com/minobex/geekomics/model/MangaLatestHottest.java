/*
 * Holds one list entry as nine String fields and one int, each with a getter and setter that store
 * the value exactly as passed. The implicit constructor leaves the Strings null and
 * thumb_resourseId at 0. No member validates, trims or derives anything.
 */
package com.minobex.geekomics.model;

public class MangaLatestHottest {

    String md_comics_manga_id;
    /**
     * md_comics_title and title are separate fields with separate setters, so setting one leaves
     * the other unchanged and a caller must fill whichever one the reader uses.
     */
    String md_comics_title;
    String md_comics_slug;
    String md_comics_last_chapter;
    String md_images_md_chapter_id;
    String md_covers_b2key_thumbnail;
    /**
     * An int, so an unset value reads as 0 rather than null, and the getter cannot tell an unset
     * value from a stored 0.
     */
    int thumb_resourseId;
    String title;
    String hid;
    String lang;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getThumb_resourseId() {
        return thumb_resourseId;
    }

    public void setThumb_resourseId(int thumb_resourseId) {
        this.thumb_resourseId = thumb_resourseId;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getMd_comics_manga_id() {
        return md_comics_manga_id;
    }

    public void setMd_comics_manga_id(String md_comics_manga_id) {
        this.md_comics_manga_id = md_comics_manga_id;
    }

    public String getMd_comics_title() {
        return md_comics_title;
    }

    public void setMd_comics_title(String md_comics_title) {
        this.md_comics_title = md_comics_title;
    }

    public String getMd_comics_slug() {
        return md_comics_slug;
    }

    public void setMd_comics_slug(String md_comics_slug) {
        this.md_comics_slug = md_comics_slug;
    }

    public String getMd_comics_last_chapter() {
        return md_comics_last_chapter;
    }

    public void setMd_comics_last_chapter(String md_comics_last_chapter) {
        this.md_comics_last_chapter = md_comics_last_chapter;
    }

    public String getMd_images_md_chapter_id() {
        return md_images_md_chapter_id;
    }

    public void setMd_images_md_chapter_id(String md_images_md_chapter_id) {
        this.md_images_md_chapter_id = md_images_md_chapter_id;
    }

    public String getMd_covers_b2key_thumbnail() {
        return md_covers_b2key_thumbnail;
    }

    public void setMd_covers_b2key_thumbnail(String md_covers_b2key_thumbnail) {
        this.md_covers_b2key_thumbnail = md_covers_b2key_thumbnail;
    }
}
