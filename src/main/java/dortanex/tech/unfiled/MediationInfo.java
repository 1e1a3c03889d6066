/*
 * Immutable record of a shown ad's revenue data. Every field is a string, and the data is read
 * only through toString, which AdControl logs on show.
 */
package dortanex.tech.unfiled;

/**
 * What is known of a shown ad: its revenue, precision, currency, network and adapter.
 */
public final class MediationInfo {

    private final String revenue;
    private final String precision;
    private final String currency;
    private final String network;
    private final String adapterName;

    public MediationInfo(String revenue, String precision, String currency, String network, String adapterName) {
        this.revenue = revenue;
        this.precision = precision;
        this.currency = currency;
        this.network = network;
        this.adapterName = adapterName;
    }

    @Override
    public String toString() {
        // Builds adapter, network, revenue, currency, then precision in parentheses. For example,
        // "a", "n", "0.5", "USD" and "exact" give "a n 0.5 USD (exact)".
        return adapterName + " " + network + " " + revenue + " " + currency + " (" + precision + ")";
    }
}
