package com.sun.patchpro.security;

import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.PatchProProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Pattern;

/**
 * This class provides a utility for determining whether a Jar file is signed
 * by people the system trusts (a.k.a .. people who have their certificates
 * in a "trustedCerts" keystore). This class will access that keystore file,
 * loading the certificate list into memory. To validate signed Jar files,
 * this class creates a <code>JarFile</code> object and asks that object for
 * the certificates that signed the Jar file. It then compares the information
 * in the certificates signed with the Jar file with what it finds in the trusted
 * certificates keystore.  If a certificate matches, this class reports
 * that the Jar file is signed by a trusted user.
 * <P>
 * {@link #getValidationUtility(PatchProProperties, SignatureValidationUtil)}
 * reads the "patchpro.security.patch.signingcert.alias" property.
 * This property value is used as the list of aliases that identify the digital
 * certificates in the keystore used to validate signed Jar files.
 * The property value is split with a StringTokenizer.  Each token represents an
 * alias of a certificate that this class will use to determine whether the user
 * signed the Jar file.  Each individual alias is colon separated.
 */
public final class SignatureValidationUtil {

    private String keystoreLocation = null;
    private String certificateAlias = null;
    private String[] certificateAliases;
    private X509Certificate knownCertificate;
    private X509Certificate[] knownCertificates;
    private PatchProLog log;
    private PatchProProperties properties;
   

    private static final int BUFFER_SIZE = 8192;
    private final static String NO_X509_CERT_FOUND = "The following patch signing certificate(s) cannot be found in the keystore - ";
    private final static String NOT_X509_CERT = "The specified certificate is not in X.509 format.";
	private final static String JARFILE_NOT_READABLE = "The specific Jar file is not readable.";
	private final static String MANIFEST_FILE_NOT_FOUND = "The specific Jar file does not contain a manifest file.";
	private final static String SIGNATURE_CHECK_FAILED = "The manifest file (.MF) or the signature file (.SF) of the specific Jar file is corrupted.";
	private final static String NOT_SIGNED_BY_KNOWN_CERTIFICATE 
	                                    = "The specific Jar file is not signed by a known digital certificate.";


    /**
     * Constructor.
     * Define the location of the keystore and the alias of the certificate
     * that this class should trust.
     * @param keyStoreLoc The location of the keystore.
     * @param alias The alias used by the keystore manager to reference the
     * certificate.
     */
    public SignatureValidationUtil(String keyStoreLoc, String alias) throws 
    SignatureValidationException {

        this(keyStoreLoc, new String[] {alias});
    }

    /**
     * Constructor that will extract certificates and their aliases from
     * the keystore based upon the String array passed in as the second parameter.
     * Once the certificates are extracted, they are saved and used for
     * all signature validations.
     * <P>
     * Throws a SignatureValidationException with the information of the accompanying Exception or
     * a description of any that it creates.
     */
    public SignatureValidationUtil(String keyStoreLoc, String[] aliases) throws 
    SignatureValidationException {

		this.properties = PatchProProperties.getInstance();
		this.log = PatchProLog.getInstance();

        this.keystoreLocation = keyStoreLoc;
        int ncert = aliases.length;
        certificateAliases = new String[ncert];

        // The loop below will go though the aliases and get
        // certs from the keystore. If at least one of the certificates
        // for signature verification can be retrieved, missing ones are
        // not an error. An exception is generated only if NO
        // certificates can be found in the keystore.

        Certificate cert = null;
        Vector certs = new Vector();
        Vector names = new Vector();
        // Comma separated names of the aliases whose certificates
        // could not be found.
        String missingAliases = "";
        int numMisses = 0;

         try {
             KeyStore keystore = KeyStore.getInstance("JKS", "SUN");
             FileInputStream kstream = new FileInputStream(keyStoreLoc);
            // No password is given, so the keystore integrity is not checked.
            try {
                keystore.load(kstream, null);
            } finally {
                kstream.close();
            }

            // call keystore's getCertificate with the alias
            for (int i = 0; i < ncert; i++) {

                String aliasString = aliases[i];
                cert = keystore.getCertificate(aliasString);

                // if the cert is null and it is not the last iteration,
                // append the alias to the list of misses.
                if (cert == null && i < ncert - 1) {
                    if (i == 0)
                        missingAliases = aliasString;
                    else
                        missingAliases = missingAliases + ","+aliasString;
                    numMisses++;
                }
                else if (cert == null && i == ncert - 1) {
                    if (i == 0)
                        missingAliases = aliasString;
                    else
                        missingAliases = missingAliases + ","+aliasString;

                    // if all are misses, then throw an exception.
                    if (numMisses == i) {
                        String msg = NO_X509_CERT_FOUND + missingAliases;
                        log.println(SignatureValidationUtil.this, PatchProLog.ERROR, 
                                    "SignatureValidationUtil(): " +msg);
                        throw new SignatureValidationException(msg);
                    }
                }

                // a certificate was found; remember it and its alias.
                if (cert != null) {
                    // then we can compare the two to determine if the
                    // JarFile was signed by a party that we trust.
                    if (!(cert instanceof X509Certificate)) {
                        log.println(SignatureValidationUtil.this, PatchProLog.ERROR, "SignatureValidationUtil(): " + NOT_X509_CERT);
                        throw new SignatureValidationException(NOT_X509_CERT);
                    }
                    knownCertificate  = (X509Certificate)cert;
                    certs.add(knownCertificate);
                    names.add(aliasString);

                    // create X509Certificate[] from certs.toArray();

                    Object[] objCerts = certs.toArray();
                    knownCertificates = new X509Certificate[objCerts.length];
                    for (int j = 0; j < objCerts.length; j++) {
                        knownCertificates[j] =        (X509Certificate)objCerts[j];
                    }

                    // create String[] from names.toArray();
                    Object[] objNames = names.toArray();
                    certificateAliases = new String[objNames.length];
                    for (int j = 0; j < objNames.length; j++) {
                        certificateAliases[j] = (String)objNames[j];
                    }
                }
            }
        }
        catch (Exception e) {
            log.printStackTrace(SignatureValidationUtil.this, PatchProLog.ERROR, e);
            throw new SignatureValidationException(e.toString());
        }
    }

    /**
     * Returns the keystore location that this class uses to a caller.
     * @return kslocation The location of the keystore (trustedcerts.ks).
     */
    public String getKeystoreLocation() { return keystoreLocation; }

    /**
     * Returns the certificate aliases stored in trustedcerts.ks keystore
     * @return String[] of the certificate aliases stored in the trustedcerts.ks keystore
     * file (for caller's view port only).
     */
    public String[] getCertificateAliases() { return certificateAliases; }

    /**
     * This method decides whether the passed-in Jar file has been signed by
     * a party that the client trusts. This decision is made by opening the
     * Jar file and retrieving its signature properties. Then this method will
     * compare what it finds with what we find in the keystore file.
     */
    public void validateJarFile(String filename) throws
	ManifestFileNotFoundException, SignatureCheckFailedException,
	NotSignedByKnownCertificateException, SignatureValidationException {

        File f = new File(filename);

        if (f.exists() && f.canRead()) {
				JarFile jf = null;
				byte[] buffer = new byte[BUFFER_SIZE];
	        try {
		        jf = new JarFile(filename, true);

	            Manifest man = jf.getManifest();
	            if (man == null) {
	                jf.close();
	                log.println(SignatureValidationUtil.this, PatchProLog.ERROR, "SignatureValidationUtil.validateJarFile(): " + MANIFEST_FILE_NOT_FOUND + ": " + filename);
	                throw new ManifestFileNotFoundException(MANIFEST_FILE_NOT_FOUND + ": " + filename);
	            }

		        boolean allItemsAreSigned = true;
		        InputStream is = null;
	            Enumeration entries = jf.entries();
	            while (entries.hasMoreElements()) {
		            JarEntry je = (JarEntry) entries.nextElement();

					// Skip this Jar entry if it is 0 bytes long. Just log it.
	                if (je.getSize() == 0) {
						log.println(SignatureValidationUtil.this, PatchProLog.DEBUG, "Skipping " + je.getName() + " because its length is: 0 byte.");
						continue;
	                }

					try {
						// Reading the entry completely makes the JarFile verify its signature.
						is = jf.getInputStream(je);
						int got=0;
						while ((got = is.read(buffer, 0, buffer.length)) != -1) {
							// just simply throw out the buffer data because we aren't going to write it out.
						}
		            }
		            catch (SecurityException se) {
						allItemsAreSigned = false;
						if (is != null) is.close();
						if (jf != null) jf.close();
			            log.println(SignatureValidationUtil.this, PatchProLog.ERROR, SIGNATURE_CHECK_FAILED +": " + filename + se);
			            throw new SignatureCheckFailedException(SIGNATURE_CHECK_FAILED +": " + filename);
	                }
                    is.close();

	                // There are some signature-related files which
	                // are not signed.
	                if (allItemsAreSigned && !(excludedSigFileNames.matcher(je.getName()).matches())) {

		                allItemsAreSigned = (false !=
                                     matchCerts(knownCertificates, je.getCertificates()));
						if (!allItemsAreSigned) {
							allItemsAreSigned = false;
							jf.close();
			                log.println(SignatureValidationUtil.this, PatchProLog.ERROR, "SignatureValidationUtil.validateJarFile(): " + NOT_SIGNED_BY_KNOWN_CERTIFICATE + " " + je.getName() + " " + knownCert.getSubjectDN().getName());
			                throw new NotSignedByKnownCertificateException(NOT_SIGNED_BY_KNOWN_CERTIFICATE + " " + je.getName() + " " + knownCert.getSubjectDN().getName());
						}
					}

	            }
				jf.close();
				jf = null;
	        }
	        catch (IOException ioe) {
				if (jf != null) {
					// Closing the JarFile also closes any entry stream opened from it.
					try { jf.close(); } catch (IOException e) { }
				}
				log.printStackTrace(SignatureValidationUtil.this, PatchProLog.ERROR, ioe);
				throw new SignatureValidationException(ioe.getMessage());
			}
	    }
        else {
            log.println(SignatureValidationUtil.this, PatchProLog.ERROR, JARFILE_NOT_READABLE + ": " + filename);
            throw new SignatureValidationException(JARFILE_NOT_READABLE + ": " + filename);
        }
    }
	
    /**
     * Returns true if one of the certificates used to sign an item has the
     * same issuer, serial number and public key as one of our trusted signing
     * certificates.
     */
    private boolean matchCerts(X509Certificate[] knownCerts, Certificate[] certs) {

     for (int k = 0; k < knownCerts.length; k++ ) {
         knownCert =  knownCerts[k];
         if (!(knownCert instanceof X509Certificate)) {
            log.println(SignatureValidationUtil.this, PatchProLog.WARNING, "The known certificate: " + knownCert + "  is not a X.509 certificate.");
            return(false);
         }

         Principal knownCertPrincipal = knownCert.getIssuerDN();
         BigInteger knownCertSerialNumber = knownCert.getSerialNumber();

         if (certs == null || certs.length == 0) {
            log.println(SignatureValidationUtil.this, PatchProLog.WARNING, "The signing certificates (signingCerts) is null.");
            return(false);
         }
         
         for (int i = 0; i < certs.length; i++) {
             if (!(certs[i] instanceof X509Certificate))
                 return(false);
                 
             X509Certificate signingCert = (X509Certificate)certs[i];
             Principal jarCertPrincipal = signingCert.getIssuerDN();
             BigInteger jarCertSerialNumber = signingCert.getSerialNumber();
             if (knownCertPrincipal.getName().compareTo(jarCertPrincipal.getName()) == 0
                 && knownCertSerialNumber.compareTo(jarCertSerialNumber) == 0
                 && Arrays.equals(knownCert.getPublicKey().getEncoded(),
                                  signingCert.getPublicKey().getEncoded())) {
                 return true;
             }
         }
     }

     return(false);
    }


    /**
     * Tries to create a full-featured SignatureValidationUtil.
     * object for the client.
     * @param sigVU  an existing Signature Validation Utility to reuse. May be null.
     * @return a SignatureValidationUtil object. This method never returns
     * <code>null</code>, but guarantees that the returned object is ready
     * to validate signatures of downloaded patches.
     */
    public static SignatureValidationUtil getValidationUtility
	(PatchProProperties properties, SignatureValidationUtil sigVU)
	throws NoKeystorePresentException, NoSigningCertException {

         SignatureValidationUtil util = null;
         SignatureValidationUtil tempSigVU = null;

		 if (sigVU != null) {
	       	util = sigVU;
        } else {
            // check if patchpro's keystore is present and if so, initialize
            // the signing utility
            if (!properties.keystoreIsPresent()) {
                PatchProLog.getInstance().println(null, PatchProLog.ERROR,
                         "SignatureValidationUtil.getValidationUtility(): NoKeystorePresentException will be thrown "
                             + "PatchBundleInstaller.KEYSTORE_LOCATION_NOT_DEFINED");
				throw new NoKeystorePresentException(
					"PatchBundleInstaller.KEYSTORE_LOCATION_NOT_DEFINED");
            }

            String kslocation = properties.getProperty("patchpro.security.kslocation");
            String patchSigningCertAlias
                        = properties.getProperty("patchpro.security.patch.signingcert.alias", "patchsigning");

	           StringTokenizer st = new StringTokenizer(patchSigningCertAlias, ":");

	           Vector v = new Vector();
	           String token = null;
	           while (st.hasMoreTokens()) {
	               token = st.nextToken();
					// Remove duplicates from the list.
	               if (!v.contains(token)) {
		               v.add(token);
	               }
	           }

	           // Now go through Vector and create String array.
	           Object[] qw = v.toArray();
	           String[] aliases = new String[qw.length];
	           for (int i = 0; i < qw.length; i++) {
		           aliases[i] = (String)qw[i];
	           }

	           try {
		           // Certificates and their aliases will be extracted
				   // from the keystore in this method and used for the duration
				   // of the install session.
		           tempSigVU = new SignatureValidationUtil(kslocation, aliases);
		       }
		       catch (SignatureValidationException sve) {
			       PatchProLog.getInstance().printStackTrace(sve, PatchProLog.ERROR, sve);
			       throw new NoSigningCertException(
						"PatchBundleInstaller.FAILED_TO_CREATE_VALIDATION_UTIL",
							patchSigningCertAlias + sve.getMessage());
		       }
	           util = tempSigVU;
	       }
		return(util);
	}

	private Pattern excludedSigFileNames =
		Pattern.
		compile("META-INF/(([Ss][Ii][Gg]\\-.*)" +
			  "|([Mm][Aa][Nn][Ii][Ff][Ee][Ss][Tt]\\.[Mm][Ff])" +
			  "|(.*\\.[Ss][Ff])" +
			  "|(.*\\.[Dd][Ss][Aa])" +
			  "|(.*\\.[Rr][Ss][Aa]))");

	private X509Certificate knownCert;
		
}
