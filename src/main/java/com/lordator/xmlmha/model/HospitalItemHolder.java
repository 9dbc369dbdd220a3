/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.lordator.xmlmha.model;

public class HospitalItemHolder {
}
