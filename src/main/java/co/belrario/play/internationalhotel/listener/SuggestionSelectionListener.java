package co.belrario.play.internationalhotel.listener;

import co.belrario.play.internationalhotel.model.HotelSuggestion;

/** Told of the city or hotel picked from a search's suggestions. */
public interface SuggestionSelectionListener {
    void onSuggestionSelected(HotelSuggestion.SuggestionGroup item);
}
