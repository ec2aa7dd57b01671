/*
 * Static lookups over the city list returned by MainActivity.getCityResponse().getData(): by list
 * position, by IATA code, or by display text. The loops scan the list in order and return the
 * first match.
 */
package ir.jalvetix.model;

import ir.jalvetix.activity.MainActivity;

public class City {

    public static String GetNameByeIndex(int index){
        // List.get throws IndexOutOfBoundsException when index is outside 0 to size-1.
        DynamicCity city = MainActivity.getCityResponse().getData().get(index);
        return city.getText();
    }

    public static String GetCodeByeIndex(int index){
        DynamicCity city = MainActivity.getCityResponse().getData().get(index);
        return city.getIATACode();
    }

    public static String GetNameByCode(String id){
        DynamicCity city;
        for(int i=0;i<MainActivity.getCityResponse().getData().size();i++){
            city = MainActivity.getCityResponse().getData().get(i);
            if(id.equals(city.getIATACode())){
                return city.getText();
            }
        }
        // When no city matches, the code itself is returned, so unknown codes are displayed as-is.
        // id must not be null.
        return id;
    }

    public static String GetIdByName(String name){
        DynamicCity city;
        for(int i=0;i<MainActivity.getCityResponse().getData().size();i++){
            city = MainActivity.getCityResponse().getData().get(i);
            if(city.getText().equals(name)){
                return city.getIATACode();
            }
        }
        // When no city matches, the result is the empty string rather than null.
        return "";
    }
}
