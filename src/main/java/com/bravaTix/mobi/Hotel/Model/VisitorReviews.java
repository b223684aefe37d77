/*
 * Holds one guest review: the reviewer's name, a date kept as text, a numeric rating and the
 * review text, each with a getter and setter.
 */
package com.bravaTix.mobi.Hotel.Model;

/**
 * A guest review under Hotel/<key>/guest_review.
 */
public class VisitorReviews {
    private String name;
    private String date;
    /**
     * Defaults to 0.0 when absent, which reads the same as a real zero rating.
     */
    private double ratings;
    private String review;

    public VisitorReviews() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getRatings() {
        return ratings;
    }

    public void setRatings(double ratings) {
        this.ratings = ratings;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
