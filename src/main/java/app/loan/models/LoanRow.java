/*
 * Holds one schedule month as four text values (month, principal, interest and balance) with plain
 * getters and setters; nothing here computes, parses or checks them, so any formatting is the
 * caller's.
 */
package app.loan.models;

// One month of a repayment schedule; values are whole numbers as text.
public class LoanRow {

    private String month;
    private String principal;
    private String interest;
    private String balance;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
