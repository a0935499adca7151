/*
 * Holds one chapter entry as eleven String fields, each paired with a plain getter and setter that
 * store and return the value unchanged. There is only the implicit constructor, so every field
 * starts as null until its setter runs, and nothing ties one field to another.
 */
package com.minobex.geekomics.model;

public class ChaptersListModel {

    /**
     * These fields have no access modifier, so any class in this package can read or overwrite
     * them directly without going through the setters.
     */
    String chap_id;
    String chap_no;
    String chapter_scan;
    String date;
    /**
     * The counts are kept as text, so a caller that needs arithmetic must parse them and handle
     * null or non-numeric values itself.
     */
    String up_count;
    String down_count;
    String hid;
    String group_name;
    String md_groups;
    String groups_slug;
    String groups_title;


    public String getChap_id() {
        return chap_id;
    }

    public void setChap_id(String chap_id) {
        this.chap_id = chap_id;
    }

    public String getChap_no() {
        return chap_no;
    }

    public void setChap_no(String chap_no) {
        this.chap_no = chap_no;
    }

    public String getChapter_scan() {
        return chapter_scan;
    }

    public void setChapter_scan(String chapter_scan) {
        this.chapter_scan = chapter_scan;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUp_count() {
        return up_count;
    }

    public void setUp_count(String up_count) {
        this.up_count = up_count;
    }

    public String getDown_count() {
        return down_count;
    }

    public void setDown_count(String down_count) {
        this.down_count = down_count;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getMd_groups() {
        return md_groups;
    }

    public void setMd_groups(String md_groups) {
        this.md_groups = md_groups;
    }

    public String getGroups_slug() {
        return groups_slug;
    }

    public void setGroups_slug(String groups_slug) {
        this.groups_slug = groups_slug;
    }

    public String getGroups_title() {
        return groups_title;
    }

    public void setGroups_title(String groups_title) {
        this.groups_title = groups_title;
    }
}
