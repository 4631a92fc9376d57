/*
 * Holds one saved loan profile as fourteen text fields with plain getters and setters, so amounts,
 * rates, tenure and dates keep exactly the text the screens put in; nothing here parses, checks or
 * computes a value. Because Gson works from the fields, each field name is the key in the stored
 * JSON.
 */
package app.loan.models;

// A saved loan profile, stored as JSON by Gson (fields only). Every value is text.
public class Loan {

    /**
     * Gson key "loanName"; renaming this or any other field changes the stored key, and older
     * saved JSON would then leave the renamed field null.
     */
    private String loanName;
    private String accountNo;
    private String bank;
    private String principal;
    private String amount;
    /**
     * Serialized as "interest" but read back through getInterestRate, since the getter name
     * differs from the field.
     */
    private String interest;
    private String tenure;
    /**
     * Read back through getYearMonth; Gson stores it as "tenureType" whatever the getter is
     * called.
     */
    private String tenureType;
    private String emi;
    private String totalInterest;
    private String totalPayment;
    /**
     * Read back through getProcessingFee while Gson keeps the key "processFee".
     */
    private String processFee;
    private String loanDate;
    /**
     * Null in a Loan built without setEmiDate, like every other field here, since no field has a
     * default.
     */
    private String emiDate;

    public String getLoanName() {
        return loanName;
    }

    public void setLoanName(String loanName) {
        this.loanName = loanName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    // Annual interest rate in percent.
    public String getInterestRate() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    // Number with its unit suffix, e.g. "5(year)" or "60(months)".
    public String getTenure() {
        return tenure;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    // "year" or "month".
    public String getYearMonth() {
        return tenureType;
    }

    public void setTenureType(String tenureType) {
        this.tenureType = tenureType;
    }

    public String getEmi() {
        return emi;
    }

    public void setEmi(String emi) {
        this.emi = emi;
    }

    public String getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(String totalInterest) {
        this.totalInterest = totalInterest;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    public String getProcessingFee() {
        return processFee;
    }

    public void setProcessFee(String processFee) {
        this.processFee = processFee;
    }

    // Loan date, "MMM dd, yyyy".
    public String getLoanDate() {
        return loanDate;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    // First EMI date, "MMM dd, yyyy"; the reminder's "due on" date.
    public String getEmiDate() {
        return emiDate;
    }

    public void setEmiDate(String emiDate) {
        this.emiDate = emiDate;
    }
}
