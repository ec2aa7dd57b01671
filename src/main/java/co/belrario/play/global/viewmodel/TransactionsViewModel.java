/*
 * Loads one page of transaction results from the TransactionRepository singleton as LiveData.
 */
package co.belrario.play.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import co.belrario.play.global.repository.TransactionRepository;
import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.room.entity.TransactionResult;

public class TransactionsViewModel extends AndroidViewModel {

    private LiveData<DataWrapper<TransactionResult>> transactions;

    public TransactionsViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<DataWrapper<TransactionResult>> loadTransactions(int page) {
        // Each call replaces the field with the new page's LiveData, so observers of an earlier
        // page keep the old object and see no later pages.
        transactions = TransactionRepository.getInstance().getTransactions(page);
        return transactions;
    }
}
