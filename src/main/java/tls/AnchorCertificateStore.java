/*
 * Set of trusted anchor certificates indexed by subject name, used to find which anchor signed a
 * given certificate. The constructor groups certificates by subject principal. findIssuer looks up
 * the group for the certificate's issuer principal and returns the first member whose public key
 * verifies the certificate's signature, or null.
 */
package tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class AnchorCertificateStore implements IssuerFinder {
   public final LinkedHashMap certsBySubject = new LinkedHashMap();

   public AnchorCertificateStore(X509Certificate... certificates) {
      for(X509Certificate cert : certificates) {
         X500Principal subject = cert.getSubjectX500Principal();
         Set<X509Certificate> group = (Set<X509Certificate>) certsBySubject.get(subject);

         if (group == null) {
            // Insertion-ordered, so candidates are tried in constructor order, and equal
            // certificates collapse into one entry.
            group = new LinkedHashSet<>(1);
            certsBySubject.put(subject, group);
         }

         group.add(cert);
      }
   }

   @Override
   public X509Certificate findIssuer(X509Certificate cert) {
      X500Principal subject = cert.getIssuerX500Principal();
      Set<X509Certificate> group = (Set<X509Certificate>) certsBySubject.get(subject);

      if (group != null) {
         for(X509Certificate issuerCert : group) {
            PublicKey publicKey = issuerCert.getPublicKey();

            try {
               // Any exception from verify, such as a wrong key or an unsupported algorithm, moves
               // on to the next candidate with that subject.
               cert.verify(publicKey);
               return issuerCert;

            } catch (Exception ignored) {
               // Ignore
            }
         }
      }

      return null;
   }

   @Override
   public boolean equals(Object other) {
      return other == this || other instanceof AnchorCertificateStore && ((AnchorCertificateStore)other).certsBySubject.equals(this.certsBySubject);
   }

   @Override
   public int hashCode() {
      return this.certsBySubject.hashCode();
   }
}
