/*
 * Contract for finding the certificate whose key signed a given certificate.
 */
package tls;

import java.security.cert.X509Certificate;

public interface IssuerFinder {
   X509Certificate findIssuer(X509Certificate certificate);
}
