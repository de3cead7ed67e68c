/*
 * Carries a server provider failure either as a text message or as one of the integer reason codes
 * below, read back through getReasonCode. A message-only exception always reports NO_REASON_CODE.
 */
package com.sun.patchpro.server;

public class ServerPatchServiceProviderException extends java.lang.Exception {

   public static final int      NO_REASON_CODE                       = 0;
   public static final int      KEYSTORE_LOCATION_NOT_SPECIFIED      = 1;
   public static final int      FAILED_TO_CREATE_VALIDATION_UTIL     = 2;
   public static final int      SERVER_NOT_SPECIFIED                 = 3;
   public static final int      SERVER_NOT_SSL_ENABLED               = 4;
   public static final int      NOT_ABLE_TO_DETERMINE_SIGNING_CERT_SN     = 5;
   public static final int      SIGNING_CERT_REVOKED                 = 6;
   public static final int      NOT_SUPPORTED                        = 7;
   public static final int      MALFORMED_SERVER_URL                 = 8;
   public static final int      PATCH_SERVER_NOT_DEFINED                 = 9;
   public static final int      PATCH_SERVER_PROPERTY_NOT_DEFINED                 = 10;

   /**
    * Each constructor sets this field and the class never changes it afterwards. It is
    * package-private, so code in the same package can read it directly.
    */
   int reasonCode;

   public ServerPatchServiceProviderException(String msg){

       super(msg);
       reasonCode = NO_REASON_CODE;

   }
   public ServerPatchServiceProviderException(int reasonCode){

       // A code-only instance has an empty message, so getReasonCode is its only detail.
       super("");
       this.reasonCode = reasonCode;

   }

   public int getReasonCode(){
       return this.reasonCode;
   }

}
