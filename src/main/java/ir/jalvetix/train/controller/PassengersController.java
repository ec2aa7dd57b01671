/*
 * Builds the request parameters for passenger phone-book actions and hands them to a new
 * PhoneBookService. Every request carries the private key, and PassengerActionType tells the
 * service which action runs: ZERO lists, ONE adds, TWO updates and THREE deletes. Add, update and
 * delete also send a numeric actionType parameter.
 */
package ir.jalvetix.train.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.loopj.android.http.RequestParams;

import ir.jalvetix.train.enums.PassengerActionType;
import ir.jalvetix.train.model.PhoneBook;
import ir.jalvetix.train.service.PhoneBookService;

public class PassengersController {
    /**
     * Sends only the private key, and it is the one call without an actionType parameter.
     */
    public void getPassengers(Activity activity, Fragment fragment, Context context, String privateKey) {
        RequestParams params = new RequestParams();
        params.put("PrivateKey", privateKey);

        PhoneBookService phoneBookService = new PhoneBookService();
        phoneBookService.phoneBook(activity, fragment, context, params, PassengerActionType.ZERO);
    }

    /**
     * Passes null for the activity, so the service gets only the fragment and context for this
     * action.
     */
    public void addPassenger(Fragment fragment, Context context, PhoneBook phoneBook, String privateKey) {
        RequestParams params = new RequestParams();
        params.put("PrivateKey", privateKey);
        params.put("FirstName", phoneBook.getFirstName());
        params.put("LastName", phoneBook.getLastName());
        params.put("FirstNamePersian", phoneBook.getFirstNamePersian());
        params.put("LastNamePersian", phoneBook.getLastNamePersian());
        // IsMale is boxed as a Boolean so RequestParams sends it as a text value.
        params.put("IsMale", Boolean.valueOf(phoneBook.isMale()));
        // The birth date goes out under the key BirthDateChange, not BirthDate.
        params.put("BirthDateChange", phoneBook.getBirthDate());
        params.put("NationalCode", phoneBook.getNationalCode());
        params.put("actionType", PassengerActionType.ONE.getValue());
        params.put("BirthPlace", phoneBook.getBirthPlace());
        params.put("BirthPlaceName", phoneBook.getBirthPlaceName());
        params.put("PassportExpireDate", phoneBook.getPassportExpireDate());
        params.put("PassportIssuePlace", phoneBook.getPassportIssuePlace());
        params.put("PassportIssuePlaceName", phoneBook.getPassportIssuePlaceName());
        params.put("PassportNo", phoneBook.getPassportNo());

        PhoneBookService phoneBookService = new PhoneBookService();
        phoneBookService.phoneBook(null, fragment, context, params, PassengerActionType.ONE);
    }

    /**
     * Sends the same fields as addPassenger plus Id, which picks the record to change; the
     * activity is null here too.
     */
    public void updatePassenger(Fragment fragment, Context context, PhoneBook phoneBook, String privateKey) {
        RequestParams params = new RequestParams();
        params.put("PrivateKey", privateKey);
        params.put("FirstName", phoneBook.getFirstName());
        params.put("LastName", phoneBook.getLastName());
        params.put("FirstNamePersian", phoneBook.getFirstNamePersian());
        params.put("LastNamePersian", phoneBook.getLastNamePersian());
        params.put("IsMale", Boolean.valueOf(phoneBook.isMale()));
        params.put("BirthDateChange", phoneBook.getBirthDate());
        params.put("NationalCode", phoneBook.getNationalCode());
        // The actionType value for update comes from the nationalflight package's
        // PassengerActionType.TWO, while the service call below uses the train one.
        params.put("actionType", ir.jalvetix.nationalflight.enums.PassengerActionType.TWO.getValue());
        params.put("Id", phoneBook.getId());
        params.put("BirthPlace", phoneBook.getBirthPlace());
        params.put("BirthPlaceName", phoneBook.getBirthPlaceName());
        params.put("PassportExpireDate", phoneBook.getPassportExpireDate());
        params.put("PassportIssuePlace", phoneBook.getPassportIssuePlace());
        params.put("PassportIssuePlaceName", phoneBook.getPassportIssuePlaceName());
        params.put("PassportNo", phoneBook.getPassportNo());

        PhoneBookService phoneBookService = new PhoneBookService();
        phoneBookService.phoneBook(null, fragment, context, params, PassengerActionType.TWO);
    }

    /**
     * Only the private key, actionType and record Id are sent; the other PhoneBook fields are not
     * read.
     */
    public void deletePassenger(Activity activity, Fragment fragment, Context context, PhoneBook phoneBook, String privateKey) {
        RequestParams params = new RequestParams();
        params.put("PrivateKey", privateKey);
        params.put("actionType", PassengerActionType.THREE.getValue());
        params.put("Id", phoneBook.getId());

        PhoneBookService phoneBookService = new PhoneBookService();
        phoneBookService.phoneBook(activity, fragment, context, params, PassengerActionType.THREE);
    }
}
