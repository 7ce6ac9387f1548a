/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.belvalia.liudongbutai.model;

public class SpecificationsModel {


}
