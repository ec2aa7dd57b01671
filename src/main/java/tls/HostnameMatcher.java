/*
 * Checks that a server's leaf certificate names the host being connected to. verify passes the
 * first peer certificate to verifyHostname, which compares the host against subject alternative
 * names of the matching type. DNS names are lower-cased and put in absolute trailing-dot form, and
 * a single leftmost wildcard label is allowed. An SSLException while reading peer certificates, or
 * a certificate that cannot be parsed, yields no match.
 */
package tls;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class HostnameMatcher implements HostnameVerifier {
   /**
    * Type codes from the X.509 GeneralName choice: 2 is dNSName, 7 is iPAddress.
    */
   private static final int ALT_DNS_NAME = 2;
   private static final int ALT_IPA_NAME = 7;
   public static final HostnameMatcher instance = new HostnameMatcher();

   @Override
   public final boolean verify(String host, SSLSession session) {
      try {
         Certificate[] certificates = session.getPeerCertificates();
         // Index 0 is the peer's own certificate; later entries are its issuers.
         return verifyHostname(host, (X509Certificate)certificates[0]);
      } catch (SSLException sslEx) {
         return false;
      }
   }

   public static boolean verifyHostname(String hostname, X509Certificate certificate) {
      // When the host is an IP address, only type 7 (IP address) entries are compared, by exact
      // case-insensitive equality with no wildcards.
      if (okhttp3.internal.Util.canParseAsIpAddress(hostname)) {
         List<String> altNames = getSubjectAltNamesOfType(certificate, ALT_IPA_NAME);

         for (int i = 0; i < altNames.size(); i++) {
            if (hostname.equalsIgnoreCase(altNames.get(i))) return true;
         }

         return false;

      } else {
         // Locale.US keeps the case mapping independent of the device locale, so letters such as
         // 'I' are not turned into locale-specific forms.
         String hostnameLowerCase = hostname.toLowerCase(Locale.US);
         List<String> altNames = getSubjectAltNamesOfType(certificate, ALT_DNS_NAME);

         for (String altName : altNames) {
            if (verifyHostname(hostnameLowerCase, altName)) return true;
         }

         return false;
      }
   }

   public static List<String> getSubjectAltNamesOfType(X509Certificate cert, int type) {
      List<String> result = new ArrayList<>();
      try {
         Collection<List<?>> allSubjectAltNames = cert.getSubjectAlternativeNames();
         if (allSubjectAltNames == null) {
            return Collections.emptyList();
         }
         Iterator<List<?>> it = allSubjectAltNames.iterator();
         while (it.hasNext()) {
            List<?> entry = it.next();
            // Each entry is a list of type code then value; null or short entries are skipped.
            if (entry == null || entry.size() < 2) {
               continue;
            }
            Integer altNameType = (Integer) entry.get(0);
            if (altNameType == null) continue;

            // The Integer is unboxed, so this is a numeric comparison.
            if (altNameType != type) continue;

            String altName = (String) entry.get(1);
            if (altName != null) result.add(altName);
         }
         return result;
      } catch (CertificateParsingException cpe) {
         return Collections.emptyList();
      }
   }

   /**
    * IP address names come first, then DNS names, each in certificate order.
    */
   public static ArrayList getSubjectAltNames(X509Certificate certificate) {
      List<String> altIpaNames = getSubjectAltNamesOfType(certificate, ALT_IPA_NAME);
      List<String> altDnsNames = getSubjectAltNamesOfType(certificate, ALT_DNS_NAME);

      ArrayList<String> result = new ArrayList<>(altIpaNames.size() + altDnsNames.size());

      result.addAll(altIpaNames);
      result.addAll(altDnsNames);

      return result;
   }

   private static boolean verifyHostname(String hostname, String pattern) {
      // Null or empty names, names starting with a dot and names ending in two dots never match.
      if (hostname != null && hostname.length() != 0 && !hostname.startsWith(".") && !hostname.endsWith("..")) {
         if (pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
            // Appending a trailing dot makes 'example.com' and 'example.com.' compare as the same
            // absolute name.
            if (!hostname.endsWith(".")) {
               hostname = hostname + '.';
            }

            if (!pattern.endsWith(".")) {
               pattern = pattern + '.';
            }

            // Only the pattern is lower-cased here; the host is lower-cased by the caller.
            pattern = pattern.toLowerCase(Locale.US);
            // Without '*' the names must be equal; otherwise '*' is accepted only once, as the
            // whole leftmost label, not as the bare '*.', and the host must be at least as long as
            // the pattern.
            if (!pattern.contains("*")) {
               return hostname.equals(pattern);
            } else if (pattern.startsWith("*.") && pattern.indexOf('*', 1) == -1 && hostname.length() >= pattern.length() && !"*.".equals(pattern)) {
               // Dropping '*' leaves the suffix the host must end with, starting at its dot.
               String withoutWildcard = pattern.substring(1);
               if (hostname.endsWith(withoutWildcard)) {
                  int firstDotIndex = hostname.length() - withoutWildcard.length();
                  // The wildcard covers exactly one label: for 'a.example.com.' against
                  // '.example.com.' the index is 1 and no dot precedes it, so it matches; for
                  // 'b.a.example.com.' the index is 3 with a dot at 1, so it fails.
                  return firstDotIndex <= 0 || hostname.lastIndexOf('.', firstDotIndex - 1) == -1;
               } else {
                  return false;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }
}
