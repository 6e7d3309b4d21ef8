/*
 * Holds the review summary for display, namely title, text, count, average rating, customer name
 * and post date. The count also decides whether the review section should be shown.
 */
package com.sollero.model;

public class ReviewInfo {

    private String reviewTitel;
    private String reviewDescription;
    /**
     * Starts at -1, so it is distinguishable from a real count of zero until a value is set.
     */
    private int totalReview = -1;
    private String reviewAvgRating = "";
    private String reviewCustomerName = "";
    private String reviewPostDate = "";

    /**
     * Returns true only for a count of at least 1, so both the initial -1 and a count of 0 hide
     * the reviews.
     */
    public boolean isReviewVisibleOrNot() {
        return getTotalReview() > 0;
    }

    public String getReviewTitel() {
        return reviewTitel;
    }

    public void setReviewTitel(String reviewTitel) {
        this.reviewTitel = reviewTitel;
    }

    public String getReviewDescription() {
        return reviewDescription;
    }

    public void setReviewDescription(String reviewDescription) {
        this.reviewDescription = reviewDescription;
    }

    public int getTotalReview() {
        return totalReview;
    }

    public void setTotalReview(int totalReview) {
        this.totalReview = totalReview;
    }


    public String getReviewAvgRating() {
        return reviewAvgRating;
    }

    public void setReviewAvgRating(String reviewAvgRating) {
        this.reviewAvgRating = reviewAvgRating;
    }

    public String getReviewCustomerName() {
        return reviewCustomerName;
    }

    public void setReviewCustomerName(String reviewCustomerName) {
        this.reviewCustomerName = reviewCustomerName;
    }

    public String getReviewPostDate() {
        return reviewPostDate;
    }

    public void setReviewPostDate(String reviewPostDate) {
        this.reviewPostDate = reviewPostDate;
    }
}
