/*
 * Builds a JAX-RPC type mapping registry that binds the asset service's request, response and data
 * classes to their literal XML serializers, one fixed pairing per type. getRegistry starts from
 * the standard registry and takes its literal (empty encoding style) mapping. For each of fourteen
 * types it creates a QName in the service's types namespace and a serializer built with that
 * QName, then hands both to registerSerializer. Each type's Java class is resolved by name through
 * loadClass on first use and cached in a static field, so later calls skip the lookup, and one
 * serializer object handles both directions of conversion.
 */
package com.sun.cns.platform.asset;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Holds no instance state: each call to getRegistry builds a separate registry, and only the
 * resolved Class objects are shared across instances through the static fields below.
 */
public class AssetManagementService_SerializerRegistry implements SerializerConstants {

    // Lazily resolved classes of the registered types
    static Class getPartialAssetDetailsResponseClass;
    static Class registerAssetClass;
    static Class getAssetDetailsClass;
    static Class registerAssetResponseClass;
    static Class partialAssetDetailsResponseClass;
    static Class getAssetDetailsResponseClass;
    static Class getUserAssetsClass;
    static Class assetDetailsResponseClass;
    static Class assetClass;
    static Class registerResponseClass;
    static Class errorMessageClass;
    static Class getUserAssetsResponseClass;
    static Class userAssetsResponseClass;
    static Class getPartialAssetDetailsClass;


    /**
     * Returns a fresh registry and fresh serializer objects on every call. The registrations do
     * not depend on one another, because each type is registered under its own QName and its own
     * class, so the order of the blocks below does not matter.
     */
    public TypeMappingRegistry getRegistry() {

        // Starts from the standard registry, so the mappings it already provides stay in place
        // alongside the service types added below.
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // Literal (empty encoding style) type mapping
        TypeMapping xsd = registry.getTypeMapping("");

        // Local names are case-sensitive and must match the XML type names exactly. For example,
        // getPartialAssetDetailsResponse here and PartialAssetDetailsResponse further down are
        // distinct XML types mapped to distinct classes.
        QName qname = new QName("http://wff.sun.com/types", 
                                "getPartialAssetDetailsResponse");
        GetPartialAssetDetailsResponse_LiteralSerializer ser0 = 
            new GetPartialAssetDetailsResponse_LiteralSerializer(qname, "", false);
        // The conditional resolves the class only while the static field is still null. On the
        // first call it loads the class by name and stores it in the field; on every later call it
        // passes the stored Class without a lookup. A class name that cannot be found surfaces
        // here as NoClassDefFoundError from loadClass and ends getRegistry partway through.
        registerSerializer(xsd, 
                           (getPartialAssetDetailsResponseClass == null) ?
                           (getPartialAssetDetailsResponseClass = 
                            loadClass("com.sun.cns.platform.asset.GetPartialAssetDetailsResponse")) :
                           getPartialAssetDetailsResponseClass, qname, ser0);

 
        qname = new QName("http://wff.sun.com/types", "registerAsset");
        RegisterAsset_LiteralSerializer ser1 = 
            new RegisterAsset_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (registerAssetClass == null) ?
                           (registerAssetClass = 
                            loadClass("com.sun.cns.platform.asset.RegisterAsset")) :
                           registerAssetClass, qname, ser1);

 
        qname = new QName("http://wff.sun.com/types", "getAssetDetails");
        GetAssetDetails_LiteralSerializer ser2 = 
            new GetAssetDetails_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (getAssetDetailsClass == null) ?
                           (getAssetDetailsClass = 
                            loadClass("com.sun.cns.platform.asset.GetAssetDetails")) :
                           getAssetDetailsClass, qname, ser2);

 
        qname = new QName("http://wff.sun.com/types", "registerAssetResponse");
        RegisterAssetResponse_LiteralSerializer ser3 = 
            new RegisterAssetResponse_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (registerAssetResponseClass == null) ?
                           (registerAssetResponseClass = 
                            loadClass("com.sun.cns.platform.asset.RegisterAssetResponse")) :
                           registerAssetResponseClass, qname, ser3);

 
        qname = new QName("http://wff.sun.com/types", 
                          "PartialAssetDetailsResponse");
        PartialAssetDetailsResponse_LiteralSerializer ser4 = 
            new PartialAssetDetailsResponse_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (partialAssetDetailsResponseClass == null) ?
                           (partialAssetDetailsResponseClass = 
                            loadClass("com.sun.cns.platform.asset.PartialAssetDetailsResponse")) :
                           partialAssetDetailsResponseClass, qname, ser4);

 
        qname = new QName("http://wff.sun.com/types", "getAssetDetailsResponse");
        GetAssetDetailsResponse_LiteralSerializer ser5 = 
            new GetAssetDetailsResponse_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (getAssetDetailsResponseClass == null) ?
                           (getAssetDetailsResponseClass = 
                            loadClass("com.sun.cns.platform.asset.GetAssetDetailsResponse")) :
                           getAssetDetailsResponseClass, qname, ser5);

 
        qname = new QName("http://wff.sun.com/types", "getUserAssets");
        GetUserAssets_LiteralSerializer ser6 = 
            new GetUserAssets_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (getUserAssetsClass == null) ?
                           (getUserAssetsClass = 
                            loadClass("com.sun.cns.platform.asset.GetUserAssets")) :
                           getUserAssetsClass, qname, ser6);

 
        qname = new QName("http://wff.sun.com/types", "AssetDetailsResponse");
        AssetDetailsResponse_LiteralSerializer ser7 = 
            new AssetDetailsResponse_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (assetDetailsResponseClass == null) ?
                           (assetDetailsResponseClass = 
                            loadClass("com.sun.cns.platform.asset.AssetDetailsResponse")) :
                           assetDetailsResponseClass, qname, ser7);

 
        qname = new QName("http://wff.sun.com/types", "Asset");
        Asset_LiteralSerializer ser8 = 
            new Asset_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (assetClass == null) ?
                           (assetClass = 
                            loadClass("com.sun.cns.platform.asset.Asset")) :
                           assetClass, qname, ser8);

 
        qname = new QName("http://wff.sun.com/types", "RegisterResponse");
        RegisterResponse_LiteralSerializer ser9 = 
            new RegisterResponse_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (registerResponseClass == null) ?
                           (registerResponseClass = 
                            loadClass("com.sun.cns.platform.asset.RegisterResponse")) :
                           registerResponseClass, qname, ser9);

 
        qname = new QName("http://wff.sun.com/types", "ErrorMessage");
        ErrorMessage_LiteralSerializer ser10 = 
            new ErrorMessage_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (errorMessageClass == null) ?
                           (errorMessageClass = 
                            loadClass("com.sun.cns.platform.asset.ErrorMessage")) :
                           errorMessageClass, qname, ser10);

 
        qname = new QName("http://wff.sun.com/types", "getUserAssetsResponse");
        GetUserAssetsResponse_LiteralSerializer ser11 = 
            new GetUserAssetsResponse_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (getUserAssetsResponseClass == null) ?
                           (getUserAssetsResponseClass = 
                            loadClass("com.sun.cns.platform.asset.GetUserAssetsResponse")) :
                           getUserAssetsResponseClass, qname, ser11);

 
        qname = new QName("http://wff.sun.com/types", "UserAssetsResponse");
        UserAssetsResponse_LiteralSerializer ser12 = 
            new UserAssetsResponse_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (userAssetsResponseClass == null) ?
                           (userAssetsResponseClass = 
                            loadClass("com.sun.cns.platform.asset.UserAssetsResponse")) :
                           userAssetsResponseClass, qname, ser12);

 
        // A new type is added by repeating this block's pattern: a QName, a serializer built with
        // that QName, and a registerSerializer call whose class comes from its own static cache
        // field.
        qname = new QName("http://wff.sun.com/types", 
                          "getPartialAssetDetails");
        GetPartialAssetDetails_LiteralSerializer ser13 = 
            new GetPartialAssetDetails_LiteralSerializer(qname, "", false);
        registerSerializer(xsd, 
                           (getPartialAssetDetailsClass == null) ?
                           (getPartialAssetDetailsClass = 
                            loadClass("com.sun.cns.platform.asset.GetPartialAssetDetails")) :
                           getPartialAssetDetailsClass, qname, ser13);

 
        // The two SOAP encoding mappings fetched at the top are returned unchanged. Only the
        // literal mapping gains the fourteen entries.
        return registry;
 
    }

    /**
     * Wraps the one serializer in both a serializer factory and a deserializer factory, so lookups
     * in either direction receive that same instance. The cast requires every serializer class
     * passed in to also implement Deserializer. Otherwise it throws ClassCastException before the
     * register call, and nothing is registered for that type.
     */
    private static void registerSerializer(TypeMapping tm, Class javaType, QName xmlType, Serializer ser) {
        tm.register(javaType, xmlType, new SingletonSerializerFactory(ser), 
                    new SingletonDeserializerFactory((Deserializer)ser));
    }



    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error,
     * so the inline lookups in getRegistry need no try block. Only the message is carried over;
     * the original exception is not attached as the cause. Class.forName also initializes the
     * class it loads, so static initializers of the registered types run on the first getRegistry
     * call.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError err = new NoClassDefFoundError(ex.getMessage());
                throw err;
        }
    }


}
