/*
 * Static lookups over two city lists that MainActivity holds, one read through getResponseCity()
 * and one through getResponseCityTrain(). The index methods return the name or code at a list
 * position. The name and code methods scan from the start and stop at the first match. Each call
 * reads the list through MainActivity at that moment, so results follow whatever response it
 * currently holds.
 */
package ir.jalvetix.nationalflight.model;

import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.train.model.DynamicCityTrain;

public class City {
    /**
     * The index must lie inside the list, or List.get throws IndexOutOfBoundsException.
     */
    public static String GetNameByeIndex(int index){
        return MainActivity.getResponseCity().getData().get(index).getText();
    }
    public static String GetCodeByeIndex(int index){
        return MainActivity.getResponseCity().getData().get(index).getIATACode();
    }
    /**
     * Returns the argument unchanged when no IATA code matches, e.g. an unknown "XYZ" comes back
     * as "XYZ". The code must not be null, since equals is called on it.
     */
    public static String GetNameByCode(String GetIdByNamedata){
        for(int i = 0; i< MainActivity.getResponseCity().getData().size(); i++) {
            if(GetIdByNamedata.equals(MainActivity.getResponseCity().getData().get(i).getIATACode())) {
                GetIdByNamedata=MainActivity.getResponseCity().getData().get(i).getText();
                break;
            }
        }
        return GetIdByNamedata;
    }

    /**
     * Returns an empty string when no entry's text equals the name; with duplicate names the first
     * entry's code is returned.
     */
    public static String GetIdByName(String GetIdByNamedata){
        String iataCode= "";
        for(int i = 0; i< MainActivity.getResponseCity().getData().size(); i++) {
            if(MainActivity.getResponseCity().getData().get(i).getText().equals(GetIdByNamedata)) {
                iataCode = MainActivity.getResponseCity().getData().get(i).getIATACode();
                break;

            }
        }
        return iataCode;
    }

 ///Train
    public static String GetNameByeIndexTrain(int index){
        return MainActivity.getResponseCityTrain().getData().get(index).getText();
    }
    public static String GetCodeByeIndexTrain(int index){
        return MainActivity.getResponseCityTrain().getData().get(index).getIdCode();
    }
    /**
     * Same search as GetNameByCode, but over the train list and compared against getIdCode.
     */
    public static String GetNameByCodeTrain(String GetIdByNamedata){
        for(int i = 0; i<MainActivity.getResponseCityTrain().getData().size(); i++) {
            if(GetIdByNamedata.equals(MainActivity.getResponseCityTrain().getData().get(i).getIdCode())) {
                GetIdByNamedata=MainActivity.getResponseCityTrain().getData().get(i).getText();
                break;
            }
        }
        return GetIdByNamedata;
    }

    /**
     * Train counterpart of GetIdByName; the local keeps the name iataCode although it holds the
     * train list's id code.
     */
    public static String GetIdByNameTrain(String GetIdByNamedata){
        String iataCode="";


        for(int i = 0; i<MainActivity.getResponseCityTrain().getData().size(); i++) {
            if(MainActivity.getResponseCityTrain().getData().get(i).getText().equals(GetIdByNamedata)) {
                iataCode=MainActivity.getResponseCityTrain().getData().get(i).getIdCode();
                break;

            }
        }
        return iataCode;
    }

}
