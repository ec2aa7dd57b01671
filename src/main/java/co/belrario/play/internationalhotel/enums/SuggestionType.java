package co.belrario.play.internationalhotel.enums;

/** The kinds of place a hotel search suggests, as the server names each group's type. */
public enum SuggestionType {
    City,
    Hotel
}
