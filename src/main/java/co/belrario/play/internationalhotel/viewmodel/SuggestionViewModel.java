/*
 * Runs hotel suggestion searches through the SuggestionRepository singleton and hands the result
 * LiveData to the UI.
 */
package co.belrario.play.internationalhotel.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.dalrorix.app.global.repository.model.DataWrapper;
import co.belrario.play.internationalhotel.model.HotelSuggestion;
import co.belrario.play.internationalhotel.repository.SuggestionRepository;

public class SuggestionViewModel extends AndroidViewModel {

    private LiveData<DataWrapper<HotelSuggestion>> suggestions;

    public SuggestionViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<DataWrapper<HotelSuggestion>> searchSuggestions(String query) {
        // Each query yields a LiveData that replaces the field, so observers must subscribe to the
        // object returned for their own query.
        suggestions = SuggestionRepository.getInstance().searchSuggestions(query);
        return suggestions;
    }
}
