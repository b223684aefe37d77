/*
 * Holds one scheduled bus trip with getters only. The places, times and trip duration are all kept
 * as text, so nothing here parses or orders them.
 */
package com.bravaTix.mobi.Model;

/**
 * One scheduled trip of a bus on a route, under Bus/RouteSchedule.
 */
public class RouteSchedule {
    private String bus_name, start_place, end_place, start_time, end_time, trip_duration;
    /**
     * An int here, while Utility keeps the selected route number as a String, so the two must be
     * converted to be compared.
     */
    private int route_number;

    public RouteSchedule() {
    }

    public String getBus_name() {
        return bus_name;
    }

    public String getStart_place() {
        return start_place;
    }

    public String getEnd_place() {
        return end_place;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getTrip_duration() {
        return trip_duration;
    }

    public int getRoute_number() {
        return route_number;
    }
}
