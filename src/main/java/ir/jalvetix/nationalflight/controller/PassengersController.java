/*
 * Turns passenger list, add, update and delete requests into RequestParams and sends each through
 * PhoneBookService.phoneBook with a PassengerActionType: ZERO lists, ONE adds, TWO updates and
 * THREE deletes. Every request carries the caller's PrivateKey. Add and update copy the PhoneBook
 * record field by field, and update and delete also send its Id. For add, update and delete, the
 * enum's getValue also goes into the actionType parameter, so that parameter and the argument
 * passed to the service must name the same action; listing sends no actionType parameter.
 */
package ir.jalvetix.nationalflight.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.loopj.android.http.RequestParams;

import ir.jalvetix.nationalflight.enums.PassengerActionType;
import ir.jalvetix.nationalflight.model.PhoneBook;
import ir.jalvetix.nationalflight.service.PhoneBookService;

public class PassengersController {
    public void getPassengers(Activity activity, Fragment fragment, Context mContext, String privateKey) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("PrivateKey", privateKey);
        PhoneBookService passengerService = new PhoneBookService();
        // Listing passes both activity and fragment; the request holds only the key.
        passengerService.phoneBook(activity, fragment, mContext, requestParams, PassengerActionType.ZERO);
    }

    public void addPassenger(Fragment fragment, Context mContext, PhoneBook phoneBook, String privateKey) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("PrivateKey", privateKey);
        requestParams.put("FirstName", phoneBook.getFirstName());
        requestParams.put("LastName", phoneBook.getLastName());
        requestParams.put("FirstNamePersian", phoneBook.getFirstNamePersian());
        requestParams.put("LastNamePersian", phoneBook.getLastNamePersian());
        requestParams.put("IsMale", phoneBook.getIsMale());
        // The birth date is sent under the key BirthDateChange, not BirthDate.
        requestParams.put("BirthDateChange", phoneBook.getBirthDate());
        requestParams.put("NationalCode", phoneBook.getNationalCode());
        requestParams.put("actionType", PassengerActionType.ONE.getValue());
        requestParams.put("BirthPlace", phoneBook.getBirthPlace());
        requestParams.put("BirthPlaceName", phoneBook.getBirthPlaceName());
        requestParams.put("PassportExpireDate", phoneBook.getPassportExpireDate());
        requestParams.put("PassportIssuePlace", phoneBook.getPassportIssuePlace());
        requestParams.put("PassportIssuePlaceName", phoneBook.getPassportIssuePlaceName());
        requestParams.put("PassportNo", phoneBook.getPassportNo());
        PhoneBookService passengerService = new PhoneBookService();
        // Add and update pass a null activity, so the service gets only the fragment and context.
        passengerService.phoneBook(null, fragment, mContext, requestParams, PassengerActionType.ONE);
    }

    public void updatePassenger(Fragment fragment, Context mContext, PhoneBook phoneBook, String privateKey) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("PrivateKey", privateKey);
        requestParams.put("FirstName", phoneBook.getFirstName());
        requestParams.put("LastName", phoneBook.getLastName());
        requestParams.put("FirstNamePersian", phoneBook.getFirstNamePersian());
        requestParams.put("LastNamePersian", phoneBook.getLastNamePersian());
        requestParams.put("IsMale", phoneBook.getIsMale());
        requestParams.put("BirthDateChange", phoneBook.getBirthDate());
        requestParams.put("NationalCode", phoneBook.getNationalCode());
        requestParams.put("actionType", PassengerActionType.TWO.getValue());
        // Id is the only field update sends that add does not; every other key matches
        // addPassenger one for one.
        requestParams.put("Id", phoneBook.getId());
        requestParams.put("BirthPlace", phoneBook.getBirthPlace());
        requestParams.put("BirthPlaceName", phoneBook.getBirthPlaceName());
        requestParams.put("PassportExpireDate", phoneBook.getPassportExpireDate());
        requestParams.put("PassportIssuePlace", phoneBook.getPassportIssuePlace());
        requestParams.put("PassportIssuePlaceName", phoneBook.getPassportIssuePlaceName());
        requestParams.put("PassportNo", phoneBook.getPassportNo());

        PhoneBookService passengerService = new PhoneBookService();
        passengerService.phoneBook(null, fragment, mContext, requestParams, PassengerActionType.TWO);
    }

    public void deletePassenger(Activity activity, Fragment fragment, Context mContext, PhoneBook phoneBook, String privateKey) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("PrivateKey", privateKey);
        // Deleting sends only the key, the action and the record's Id; no personal fields are
        // sent.
        requestParams.put("actionType", PassengerActionType.THREE.getValue());
        requestParams.put("Id", phoneBook.getId());
        PhoneBookService passengerService = new PhoneBookService();
        passengerService.phoneBook(activity, fragment, mContext, requestParams, PassengerActionType.THREE);
    }
}
