package app.loan.models;

// A currency row of the currency list.
public class Currency {

    private String name;
    private String symbol;
    private String code;

    /**
     * Leaves name, symbol and code null until the setters run.
     */
    public Currency() {
    }

    // The third text ("123" at every caller) and the flag are never read.
    public Currency(String name, String symbol, String unused, String code, boolean selected) {
        this.name = name;
        this.symbol = symbol;
        // Only name, symbol and code are stored; the selection flag is not kept.
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
