package com.sun.management.viperimpl.services.authentication;

/**
 * This class is used to confirm the generated IV/key created by both the client in delivering
 * a confirmation back to the server and by the server to tell the client that
 * it can expect using the service. DigestConfirmSecurityToken is used
 * within the confirmation step of the negotiation authentication protocol.<p>
 *
*/
public class DigestConfirmSecurityToken
             extends
             ConfirmSecurityToken
{
  private String      result;

  private byte[]      digest;

  private boolean     integrity;

  /**
   * Creates a confirmation security token for the client to send back server
   * during a confirmation response in the handshake protocol of the
   * authentication service. This object will store the flavor type and the
   * previously generated securityId.<p>
   *
   * @param securityId  - Unique integer associated with the confirmation token.
   */
  public
  DigestConfirmSecurityToken(
    long securityId
  )
  {
    // digest flavor
    super(0, securityId);
  }

  public
  byte[]
  getMessageDigest()
  {
    return this.digest;
  }

  public
  String
  getResultMessage()
  {
    return this.result;
  }

  /**
   * Returns true if the digest is required on every command. This field, when
   * false, is used by the server (Trusted Server) to tell the client that
   * it is ready to recieve service requests. When true, the client can
   * expect the digest to accompany the command communications. The consequence
   * of this is that the communication channel will be verified for integrity
   * on every call.
   *
   * @return when true, return a true flag
   */
  public
  boolean
  isIntegrityRequired()
  {
    return this.integrity;
  }


  /**
   * This method is invoked by the client calling a service with no
   * encryption is required across the channel. Although not encrypted, a
   * signature of the key and a secure hashing algorithm (e.g., MD5, or SHA)
   * is used to sign the data.
   *
   */
  public
  void
  setIntegrity()
  {
    this.integrity = true;
  }

  public
  void
  setMessageDigest(
   byte[] digest
  )
  {
    this.digest = new byte[digest.length];
    System.arraycopy(digest, 0, this.digest, 0, this.digest.length);
  }

  public
  void
  setResultMessage(
  String result
  )
  {
    this.result = result;
  }
}
