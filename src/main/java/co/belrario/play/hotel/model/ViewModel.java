/*
 * Carries one page of search results with its paging values, an offer flag and a success flag with
 * a message; it only stores and returns what callers set.
 */
package co.belrario.play.hotel.model;

import java.util.List;

public class ViewModel
{
    /**
     * Paging values are held as text, so callers must parse them; null or non-numeric values pass
     * through unchecked.
     */
    private String TotalCount;
    private String PageNumber;
    private String PageSize;
    /**
     * HasOffer and isSuccess are Boolean objects that stay null until set, and unboxing a null one
     * into a boolean throws NullPointerException.
     */
    private Boolean HasOffer;
    private String Message;
    private Boolean isSuccess;
    private List<SearchResultRowViewModelList> searchResultRowViewModelList;

    public String getTotalCount() {
        return TotalCount;
    }
    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }
    public String getPageNumber() {
        return PageNumber;
    }
    public void setPageNumber(String pageNumber) {
        PageNumber = pageNumber;
    }
    public String getPageSize() {
        return PageSize;
    }
    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }
    public Boolean getHasOffer() {
        return HasOffer;
    }
    public void setHasOffer(Boolean hasOffer) {
        HasOffer = hasOffer;
    }
    public String getMessage() {
        return Message;
    }
    public void setMessage(String message) {
        Message = message;
    }

    /**
     * getSuccess/setSuccess and getIsSuccess/setIsSuccess all use the same isSuccess field, so a
     * value set through either pair is seen through both.
     */
    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }

    public Boolean getIsSuccess() {
        return isSuccess;
    }
    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
    public List<SearchResultRowViewModelList> getSearchResultRowViewModelList() {
        return searchResultRowViewModelList;
    }
    public void setSearchResultRowViewModelList(List<SearchResultRowViewModelList> searchResultRowViewModelList) {
        this.searchResultRowViewModelList = searchResultRowViewModelList;
    }
}
