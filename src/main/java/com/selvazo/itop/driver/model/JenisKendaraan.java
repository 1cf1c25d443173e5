/*
 * Pairs a name with a label; toString gives the label, which is what an ArrayAdapter displays.
 */
package com.selvazo.itop.driver.model;

public class JenisKendaraan {

    private String name;
    private String label;

    public JenisKendaraan(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return label;
    }
}
