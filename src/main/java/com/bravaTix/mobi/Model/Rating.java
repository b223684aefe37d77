/*
 * Records one rating: a float score, five yes/no flags, a free-text comment, and customer_key and
 * history_key strings. Values are stored as given; no range is enforced on the score and no flag
 * is derived from it.
 */
package com.bravaTix.mobi.Model;

public class Rating {
    /**
     * A float, so a fractional score survives here, but a cast to BusBooking's long bus_rating
     * would truncate it.
     */
    private float rating;
    /**
     * Flags default to false, so after the empty constructor an unset flag reads the same as a
     * negative answer.
     */
    private boolean friendly,route_expert,on_time,clean,safe_driving;
    private String comment,customer_key,history_key;

    public Rating() {
    }

    /**
     * The five booleans sit side by side, so passing them in the wrong order compiles and silently
     * mixes up the flags.
     */
    public Rating(float rating, boolean friendly, boolean route_expert, boolean on_time, boolean clean, boolean safe_driving, String comment, String customer_key, String history_key) {
        this.rating = rating;
        this.friendly = friendly;
        this.route_expert = route_expert;
        this.on_time = on_time;
        this.clean = clean;
        this.safe_driving = safe_driving;
        this.comment = comment;
        this.customer_key = customer_key;
        this.history_key = history_key;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * Boolean getters use the is prefix, as in isOn_time, rather than get.
     */
    public boolean isFriendly() {
        return friendly;
    }

    public void setFriendly(boolean friendly) {
        this.friendly = friendly;
    }

    public boolean isRoute_expert() {
        return route_expert;
    }

    public void setRoute_expert(boolean route_expert) {
        this.route_expert = route_expert;
    }

    public boolean isOn_time() {
        return on_time;
    }

    public void setOn_time(boolean on_time) {
        this.on_time = on_time;
    }

    public boolean isClean() {
        return clean;
    }

    public void setClean(boolean clean) {
        this.clean = clean;
    }

    public boolean isSafe_driving() {
        return safe_driving;
    }

    public void setSafe_driving(boolean safe_driving) {
        this.safe_driving = safe_driving;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCustomer_key() {
        return customer_key;
    }

    public void setCustomer_key(String customer_key) {
        this.customer_key = customer_key;
    }

    public String getHistory_key() {
        return history_key;
    }

    public void setHistory_key(String history_key) {
        this.history_key = history_key;
    }
}
