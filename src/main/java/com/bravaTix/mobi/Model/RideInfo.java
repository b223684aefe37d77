/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.bravaTix.mobi.Model;

public class RideInfo {

}
