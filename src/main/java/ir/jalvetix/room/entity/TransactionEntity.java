package ir.jalvetix.room.entity;

/**
 * One page of the user's wallet transactions as the local database keeps it for the offline mode
 * (table transactions); items holds the page's entries as the server sent them (JSON). token, email
 * and mobile are no columns: they are the page's user's, read from the stored profile.
 */
public class TransactionEntity {

    private Long userUniqueNumber;
    private Integer pageNumber;
    private Integer pageSize;
    private Integer totalCount;
    private Long accountId;
    private String currencyCode;
    private String items;
    private String token;
    private String email;
    private String mobile;

    public Long getUserUniqueNumber() {
        return userUniqueNumber;
    }

    public void setUserUniqueNumber(Long userUniqueNumber) {
        this.userUniqueNumber = userUniqueNumber;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
