/*
 * Holds an error message and a success flag with no accessors, so only code in the same package
 * can reach them.
 */
package ir.jalvetix.train.model;

public class SearchTrainAvailables {

    String ErrorMessage;
    boolean Successful;
}
