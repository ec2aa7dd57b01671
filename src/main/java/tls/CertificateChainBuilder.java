/*
 * Rebuilds a server certificate chain into an ordered path from the leaf to a trusted anchor. Each
 * step asks the IssuerFinder for a trusted signer of the current end of the path. When none is
 * found, it takes from the remaining sent certificates one whose subject matches the issuer name
 * and whose key verifies the signature. The path ends at a self-signed anchor, or at the first gap
 * once an anchor was reached, and fails if no anchor is ever reached.
 */
package tls;

import okhttp3.internal.tls.CertificateChainCleaner;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificateChainBuilder extends CertificateChainCleaner {
   public final IssuerFinder anchors;

   public CertificateChainBuilder(IssuerFinder anchors) {
      this.anchors = anchors;
   }

   @Override
   public final List clean(List chain, String hostname) {
      ArrayDeque<X509Certificate> queue = new ArrayDeque<>(chain);
      ArrayList<X509Certificate> out = new ArrayList<>();
      // The chain must be non-empty; ArrayDeque.removeFirst throws NoSuchElementException
      // otherwise.
      out.add(queue.removeFirst());
      boolean foundTrusted = false;

      // At most nine steps. Example: given [leaf, intermediate] with root as anchor, step 0 finds
      // no anchor for the leaf and takes the intermediate from the queue; step 1 finds root,
      // appends it and returns because root is self-signed.
      for(int i = 0; i < 9; ++i) {
         X509Certificate last = out.get(out.size() - 1);
         X509Certificate issuer = this.findIssuer(anchors, last);

         if (issuer != null) {
            // When the leaf itself is the anchor found, it is not added a second time.
            if (out.size() > 1 || !last.equals(issuer)) out.add(issuer);

            boolean selfSigned = issuer.getIssuerDN().equals(issuer.getSubjectDN()) && this.verifySignature(issuer, issuer);

            if (selfSigned) return out;

            foundTrusted = true;
         } else {
            Iterator<X509Certificate> iterator = queue.iterator();

            boolean signatureFound;
            X509Certificate result;

            do {
               if (!iterator.hasNext()) {
                  if (!foundTrusted) {
                     throw sneakyThrow(new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + last));
                  }

                  return out;
               }

               result = iterator.next();
               signatureFound = last.getIssuerDN().equals(result.getSubjectDN()) && this.verifySignature(last, result);
            } while(!signatureFound);

            iterator.remove();
            out.add(result);
         }
      }

      throw sneakyThrow(new SSLPeerUnverifiedException("Certificate chain too long: " + out));
   }

   @Override
   public boolean equals(Object other) {
      return other == this || other instanceof CertificateChainBuilder && ((CertificateChainBuilder)other).anchors.equals(this.anchors);
   }

   @Override
   public int hashCode() {
      return this.anchors.hashCode();
   }

   private X509Certificate findIssuer(IssuerFinder anchor, X509Certificate last) {
      return anchor.findIssuer(last);
   }

   /**
    * True when from's signature verifies with to's public key; only GeneralSecurityException
    * counts as failure.
    */
   private boolean verifySignature(X509Certificate from, X509Certificate to) {
      try {
         from.verify(to.getPublicKey());
         return true;
      } catch (GeneralSecurityException ignored) {
         return false;
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
