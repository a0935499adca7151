package com.minobex.geekomics.model;

/**
 * A search result: the fields of GenreModel plus one of the title's other names.
 */
public class SearchModel extends GenreModel {

    String md_titles_title;

    public String getMd_titles_title() {
        return md_titles_title;
    }

    public void setMd_titles_title(String md_titles_title) {
        this.md_titles_title = md_titles_title;
    }
}
