package com.sun.management.viperimpl.services.authentication;

/**
* A <code>ConfirmSecurityToken</code> object carries the information that
* accompanies a confirmation response from a client to the server as in
* the handshake protocol of the authentication service.
*
*/
public class ConfirmSecurityToken
  extends SecurityToken
{
  /**
   * Creates a confirmation view of the security token by setting the
   * authentication state to be the confirm status. This object will store
   * the flavor type and the previously generated securityId. <p>
   *
   * @param sectype  - Type of token to request
   *
   * @param securityId  - Unique integer associated with the security token.
   */
  public
  ConfirmSecurityToken(
    int sectype
  , long securityId
  )
  {
    super(sectype);
    this.setSecurityId(securityId);
    // confirm state
    this.setAuthState(4);
  }
}
