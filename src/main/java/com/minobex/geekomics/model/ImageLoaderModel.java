/*
 * Holds thirteen String fields: a current_, a next_ and a prev_ group, each with chap_no, chap_id
 * and hid, plus md_images_b2key, width, height and finalImg_url. Each field has a getter and
 * setter that pass the value through unchanged. Nothing links the groups, so setting the current_
 * fields leaves next_ and prev_ as they were.
 */
package com.minobex.geekomics.model;

public class ImageLoaderModel {

    String current_chap_no;
    String current_chap_id;
    String current_hid;
    String md_images_b2key;
    /**
     * width and height are text, so sizing code must parse them, for example with
     * Integer.parseInt("800"), and must handle null, which is their value until they are set.
     */
    String width;
    String height;
    String finalImg_url;
    /**
     * The next_ and prev_ fields start null, and no getter supplies a default, so a caller must
     * set or null-check them before use.
     */
    String next_chap_no;
    String next_chap_id;
    String next_hid;
    String prev_chap_no;
    String prev_chap_id;
    String prev_hid;

    public String getCurrent_chap_id() {
        return current_chap_id;
    }

    public void setCurrent_chap_id(String current_chap_id) {
        this.current_chap_id = current_chap_id;
    }

    public String getCurrent_chap_no() {
        return current_chap_no;
    }

    public void setCurrent_chap_no(String current_chap_no) {
        this.current_chap_no = current_chap_no;
    }

    public String getCurrent_hid() {
        return current_hid;
    }

    public void setCurrent_hid(String current_hid) {
        this.current_hid = current_hid;
    }

    public String getMd_images_b2key() {
        return md_images_b2key;
    }

    public void setMd_images_b2key(String md_images_b2key) {
        this.md_images_b2key = md_images_b2key;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getFinalImg_url() {
        return finalImg_url;
    }

    public void setFinalImg_url(String finalImg_url) {
        this.finalImg_url = finalImg_url;
    }

    public String getNext_chap_id() {
        return next_chap_id;
    }

    public void setNext_chap_id(String next_chap_id) {
        this.next_chap_id = next_chap_id;
    }

    public String getNext_chap_no() {
        return next_chap_no;
    }

    public void setNext_chap_no(String next_chap_no) {
        this.next_chap_no = next_chap_no;
    }

    public String getNext_hid() {
        return next_hid;
    }

    public void setNext_hid(String next_hid) {
        this.next_hid = next_hid;
    }

    public String getPrev_chap_id() {
        return prev_chap_id;
    }

    public void setPrev_chap_id(String prev_chap_id) {
        this.prev_chap_id = prev_chap_id;
    }

    public String getPrev_chap_no() {
        return prev_chap_no;
    }

    public void setPrev_chap_no(String prev_chap_no) {
        this.prev_chap_no = prev_chap_no;
    }

    public String getPrev_hid() {
        return prev_hid;
    }

    public void setPrev_hid(String prev_hid) {
        this.prev_hid = prev_hid;
    }
}
