/*
 * Holds six URL strings, one per field, behind plain getters and setters. Nothing checks that a
 * value is a well-formed URL or that any of them is present.
 */
package com.bravaTix.mobi.Model;

public class Image {
    /**
     * Fields have package-private access, so classes in com.bravaTix.mobi.Model can read and write
     * them without going through the getters.
     */
    String nic_url;
    String nic_back_url;
    /**
     * Accessor names keep the spellings drving and registraion, so callers must use these exact
     * names.
     */
    String drving_licence_url;
    String revenue_licence_url;
    String vehicle_registraion_url;
    String vehicle_insurance_url;

    public Image() {
    }

    /**
     * All six parameters are Strings in field order, so swapping two compiles silently.
     */
    public Image(String nic_url, String nic_back_url, String drving_licence_url, String revenue_licence_url, String vehicle_registraion_url, String vehicle_insurance_url) {
        this.nic_url = nic_url;
        this.nic_back_url = nic_back_url;
        this.drving_licence_url = drving_licence_url;
        this.revenue_licence_url = revenue_licence_url;
        this.vehicle_registraion_url = vehicle_registraion_url;
        this.vehicle_insurance_url = vehicle_insurance_url;
    }

    public String getNic_url() {
        return nic_url;
    }

    public void setNic_url(String nic_url) {
        this.nic_url = nic_url;
    }

    public String getNic_back_url() {
        return nic_back_url;
    }

    public void setNic_back_url(String nic_back_url) {
        this.nic_back_url = nic_back_url;
    }

    public String getDrving_licence_url() {
        return drving_licence_url;
    }

    public void setDrving_licence_url(String drving_licence_url) {
        this.drving_licence_url = drving_licence_url;
    }

    public String getRevenue_licence_url() {
        return revenue_licence_url;
    }

    public void setRevenue_licence_url(String revenue_licence_url) {
        this.revenue_licence_url = revenue_licence_url;
    }

    public String getVehicle_registraion_url() {
        return vehicle_registraion_url;
    }

    public void setVehicle_registraion_url(String vehicle_registraion_url) {
        this.vehicle_registraion_url = vehicle_registraion_url;
    }

    public String getVehicle_insurance_url() {
        return vehicle_insurance_url;
    }

    public void setVehicle_insurance_url(String vehicle_insurance_url) {
        this.vehicle_insurance_url = vehicle_insurance_url;
    }
}
