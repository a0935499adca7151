package com.minobex.geekomics.model;

/**
 * One tag of a title, with the votes for and against it.
 */
public class TagsModel {

    String title, slug, positive_vote, negative_vote;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setPositive_vote(String positive_vote) {
        this.positive_vote = positive_vote;
    }

    public void setNegative_vote(String negative_vote) {
        this.negative_vote = negative_vote;
    }
}
