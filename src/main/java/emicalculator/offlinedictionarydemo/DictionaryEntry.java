/*
 * Holds one dictionary row as four strings, filled through setters by the activity and read by the
 * adapter.
 */
package emicalculator.offlinedictionarydemo;

public class DictionaryEntry {

    String hsn;
    String description;
    String rate;
    String type;

    public String getHsn() {
        return hsn;
    }

    public String getDescription() {
        return description;
    }

    public String getRate() {
        return rate;
    }

    public String getType() {
        return type;
    }

    public void setHsn(String hsn) {
        this.hsn = hsn;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Accepts the row's language value but stores nothing.
     */
    public void setLang(String lang) {
    }
}
