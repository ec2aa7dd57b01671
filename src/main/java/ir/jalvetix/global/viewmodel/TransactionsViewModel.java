/*
 * Fetches one page of transactions at a time from the TransactionRepository singleton.
 */
package ir.jalvetix.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import ir.jalvetix.global.repository.TransactionRepository;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.room.entity.TransactionEntity;

public class TransactionsViewModel extends AndroidViewModel {

    private LiveData<DataWrapper<TransactionEntity>> transactions;

    public TransactionsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each page number gives a new LiveData that replaces the field, so loading another page means
     * observing the stream returned by that call, not the first one.
     */
    public LiveData<DataWrapper<TransactionEntity>> loadTransactions(int currentPageNo) {
        transactions = TransactionRepository.getInstance().loadTransactions(currentPageNo);
        return transactions;
    }

}
