/*
 * Groups the LoanRow months of one year with their principal, interest and balance sums as text.
 * setRows keeps the caller's list itself, so later changes to that list show through getRows.
 */
package app.loan.models;

import java.util.ArrayList;

// One calendar year of a schedule: the year's sums and its months.
public class YearGroup {

    private String principal;
    private String interest;
    private String balance;
    private String title;
    /**
     * Null until setRows is called.
     */
    private ArrayList<LoanRow> rows;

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

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<LoanRow> getRows() {
        return rows;
    }

    public void setRows(ArrayList<LoanRow> rows) {
        this.rows = rows;
    }
}
