/*
 * Gson model of a response whose JSON "result" is read into a single PhoneBook.Item and kept
 * alongside whatever IndraApiRoot holds; the getter and setter only read and replace that field.
 */
package com.dalrorix.app.helper.retrofit.response.passenger;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class PassengerResponse extends IndraApiRoot {

    @SerializedName("result")
    private com.dalrorix.app.helper.retrofit.response.passenger.PhoneBook.Item result;

    public com.dalrorix.app.helper.retrofit.response.passenger.PhoneBook.Item getResult() {
        return result;
    }

    public void setResult(com.dalrorix.app.helper.retrofit.response.passenger.PhoneBook.Item result) {
        this.result = result;
    }
}
