/*
 * Carries one favourite entry as an int id and five String fields. Three constructors each fill a
 * different subset, and the getters and setters copy values in and out unchanged.
 */
package com.minobex.geekomics.model;

public class FavouriteModel {
    
    int id;
    String manga_id;
    String manga_name;
    String manga_slug;
    String manga_last_chapter;
    String manga_image_url;
    
    public FavouriteModel(){
        
    }
    
    /**
     * Leaves id at its default of 0, so an object built here carries no id until setId is called.
     */
    public FavouriteModel(String manga_id, String manga_name, String manga_slug, String manga_last_chapter, String manga_image_url){
    
        this.manga_id = manga_id;
        this.manga_name = manga_name;
        this.manga_slug = manga_slug;
        this.manga_last_chapter = manga_last_chapter;
        this.manga_image_url = manga_image_url;
    }
    
    /**
     * Fills only id and manga_slug, so the other four String fields stay null and reading the
     * name, last chapter or image url from such an object returns null.
     */
    public FavouriteModel(int id, String manga_slug){
    
        this.id = id;
        this.manga_slug = manga_slug;
    }
    
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getManga_id() {
        return manga_id;
    }
    
    public void setManga_id(String manga_id) {
        this.manga_id = manga_id;
    }
    
    public String getManga_name() {
        return manga_name;
    }
    
    public void setManga_name(String manga_name) {
        this.manga_name = manga_name;
    }
    
    public String getManga_slug() {
        return manga_slug;
    }
    
    public void setManga_slug(String manga_slug) {
        this.manga_slug = manga_slug;
    }
    
    public String getManga_last_chapter() {
        return manga_last_chapter;
    }
    
    public void setManga_last_chapter(String manga_last_chapter) {
        this.manga_last_chapter = manga_last_chapter;
    }
    
    public String getManga_image_url() {
        return manga_image_url;
    }
    
    public void setManga_image_url(String manga_image_url) {
        this.manga_image_url = manga_image_url;
    }
    
    

}
