/*
 * Lazily created singleton that fetches one page of wallet transactions from ApiService and
 * unwraps the reply's result before posting it through ApiLiveData.
 */
package ir.jalvetix.global.repository;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.global.model.TransactionModel;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.ApiService;
import ir.jalvetix.room.entity.TransactionEntity;

/**
 * The wallet's transactions, page by page.
 */
public class TransactionRepository {

    private static TransactionRepository instance;

    public static synchronized TransactionRepository getInstance() {
        if (instance == null) {
            instance = new TransactionRepository();
        }
        return instance;
    }

    /**
     * pageNumber is passed to getTransactions unchanged; no range is checked here.
     */
    public LiveData<DataWrapper<TransactionEntity>> loadTransactions(int pageNumber) {
        return ApiLiveData.enqueue(RetrofitApi.getInstance().createService(ApiService.class).getTransactions(pageNumber),
                new Function<TransactionModel, TransactionEntity>() {
                    @Override
                    public TransactionEntity apply(TransactionModel reply) {
                        // Only the TransactionEntity inside the reply reaches observers. A null
                        // reply posts null data rather than an error.
                        return reply == null ? null : reply.getResult();
                    }
                });
    }
}
