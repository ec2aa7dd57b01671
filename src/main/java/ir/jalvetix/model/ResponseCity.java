/*
 * Wraps a list of DynamicCity entries; the list is null until setData runs, and the same reference
 * is stored and returned, never copied.
 */
package ir.jalvetix.model;

import java.util.ArrayList;

public class ResponseCity {
    private ArrayList<DynamicCity> data;

    public ArrayList<DynamicCity> getData() {
        return data;
    }

    public void setData(ArrayList<DynamicCity> data) {
        this.data = data;
    }
}
