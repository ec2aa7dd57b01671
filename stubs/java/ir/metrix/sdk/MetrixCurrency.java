// Stand-in for the Metrix SDK (ir.metrix.sdk), which the registry does not serve: the currencies of
// a revenue event.
package ir.metrix.sdk;

public enum MetrixCurrency {
    IRR, USD, EUR
}
