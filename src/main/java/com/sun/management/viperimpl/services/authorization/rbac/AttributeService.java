/*
 * Combines the authorization and user attribute table operations into one interface.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

public interface AttributeService extends AuthAttrTable, UserAttrTable {
        
}
