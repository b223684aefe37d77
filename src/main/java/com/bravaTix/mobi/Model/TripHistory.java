/*
 * Holds one taxi ride record: its addresses, taxi, driver and customer identifiers, start and end
 * times, distance and fare, exposed through getters only.
 */
package com.bravaTix.mobi.Model;

/**
 * One taxi ride under TripHistory. Times are epoch milliseconds, the distance is in metres.
 */
public class TripHistory {
    private String status, pickupAddress, dropAddress, taxiType, taxiID;
    private String driverName, driverPhone, driverID, driverKey, customerKey;
    /**
     * A time is 0 when missing; Utility.getDate, getTime and getDurationInMin turn 0 into "N/A" or
     * "0 min".
     */
    private long startTime, endTime;
    /**
     * At Utility's tariff, a 5000 m ride estimates to 100 + 0.06 × 5000 = 400 Rs; totalFare is the
     * stored amount, not computed here.
     */
    private double distance, totalFare;

    public TripHistory() {
    }

    public String getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public String getTaxiType() {
        return taxiType;
    }

    public String getTaxiID() {
        return taxiID;
    }

    public double getDistance() {
        return distance;
    }

    public double getTotalFare() {
        return totalFare;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverID() {
        return driverID;
    }

    public String getDriverKey() {
        return driverKey;
    }

    public String getCustomerKey() {
        return customerKey;
    }
}
