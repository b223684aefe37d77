package com.bravaTix.mobi.Model;

/**
 * A vehicle model name under Vehicles/VehicleStructure.
 */
public class VehicleSt {
    private String name;

    public VehicleSt() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
