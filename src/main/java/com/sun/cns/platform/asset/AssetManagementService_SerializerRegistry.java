/*
 * Builds the type mapping registry that a JAX-RPC client uses to turn the service's XML messages
 * into Java objects and back. It starts from the library's standard registry. It then pairs
 * fourteen message and data classes with qualified XML names in one shared namespace and adds them
 * all to a single type mapping. Each pairing goes through registerSerializer, which installs one
 * literal serializer object as both the writer and the reader for its class.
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
 * Has no fields, so nothing carries over between getRegistry calls apart from what
 * createStandardTypeMappingRegistry itself returns.
 */
public class AssetManagementService_SerializerRegistry implements SerializerConstants {

    /**
     * Each QName's local part is the XML element name and is matched exactly. Lowercase names such
     * as getAssetDetails therefore differ in case from their classes and must stay as written.
     */
    public TypeMappingRegistry getRegistry() {
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // All fourteen registrations below go into this one mapping. A new message type needs its
        // class, its literal serializer and its QName added here in the same way.
        TypeMapping mapping2 = registry.getTypeMapping("");
        // For example, an ErrorMessage object is written and read as the element ErrorMessage in
        // the types namespace, using the ErrorMessage_LiteralSerializer built on the next line.
        QName qName = new QName("http://wff.sun.com/types", "ErrorMessage");
        Serializer serializer = new ErrorMessage_LiteralSerializer(qName, "", false);
        registerSerializer(mapping2, ErrorMessage.class, qName, serializer);
        QName qName2 = new QName("http://wff.sun.com/types", "RegisterResponse");
        Serializer serializer2 = new RegisterResponse_LiteralSerializer(qName2, "", false);
        registerSerializer(mapping2, RegisterResponse.class, qName2, serializer2);
        QName qName3 = new QName("http://wff.sun.com/types", "getAssetDetailsResponse");
        Serializer serializer3 = new GetAssetDetailsResponse_LiteralSerializer(qName3, "", false);
        registerSerializer(mapping2, GetAssetDetailsResponse.class, qName3, serializer3);
        QName qName4 = new QName("http://wff.sun.com/types", "PartialAssetDetailsResponse");
        Serializer serializer4 = new PartialAssetDetailsResponse_LiteralSerializer(qName4, "", false);
        registerSerializer(mapping2, PartialAssetDetailsResponse.class, qName4, serializer4);
        QName qName5 = new QName("http://wff.sun.com/types", "getAssetDetails");
        Serializer serializer5 = new GetAssetDetails_LiteralSerializer(qName5, "", false);
        registerSerializer(mapping2, GetAssetDetails.class, qName5, serializer5);
        // Asset is registered like the request and response wrappers, so the serializers of the
        // response classes that hold assets can find it by this name.
        QName qName6 = new QName("http://wff.sun.com/types", "Asset");
        Serializer serializer6 = new Asset_LiteralSerializer(qName6, "", false);
        registerSerializer(mapping2, Asset.class, qName6, serializer6);
        QName qName7 = new QName("http://wff.sun.com/types", "AssetDetailsResponse");
        Serializer serializer7 = new AssetDetailsResponse_LiteralSerializer(qName7, "", false);
        registerSerializer(mapping2, AssetDetailsResponse.class, qName7, serializer7);
        QName qName8 = new QName("http://wff.sun.com/types", "getUserAssets");
        Serializer serializer8 = new GetUserAssets_LiteralSerializer(qName8, "", false);
        registerSerializer(mapping2, GetUserAssets.class, qName8, serializer8);
        QName qName9 = new QName("http://wff.sun.com/types", "registerAsset");
        Serializer serializer9 = new RegisterAsset_LiteralSerializer(qName9, "", false);
        registerSerializer(mapping2, RegisterAsset.class, qName9, serializer9);
        QName qName10 = new QName("http://wff.sun.com/types", "getUserAssetsResponse");
        Serializer serializer10 = new GetUserAssetsResponse_LiteralSerializer(qName10, "", false);
        registerSerializer(mapping2, GetUserAssetsResponse.class, qName10, serializer10);
        QName qName11 = new QName("http://wff.sun.com/types", "getPartialAssetDetails");
        Serializer serializer11 = new GetPartialAssetDetails_LiteralSerializer(qName11, "", false);
        registerSerializer(mapping2, GetPartialAssetDetails.class, qName11, serializer11);
        QName qName12 = new QName("http://wff.sun.com/types", "UserAssetsResponse");
        Serializer serializer12 = new UserAssetsResponse_LiteralSerializer(qName12, "", false);
        registerSerializer(mapping2, UserAssetsResponse.class, qName12, serializer12);
        QName qName13 = new QName("http://wff.sun.com/types", "registerAssetResponse");
        Serializer serializer13 = new RegisterAssetResponse_LiteralSerializer(qName13, "", false);
        registerSerializer(mapping2, RegisterAssetResponse.class, qName13, serializer13);
        QName qName14 = new QName("http://wff.sun.com/types", "getPartialAssetDetailsResponse");
        Serializer serializer14 = new GetPartialAssetDetailsResponse_LiteralSerializer(qName14, "", false);
        registerSerializer(mapping2, GetPartialAssetDetailsResponse.class, qName14, serializer14);
        // The caller gets the standard mappings together with the fourteen added here.
        return registry;
    }

    // The literal serializers act as their own deserializers.
    private static void registerSerializer(TypeMapping mapping, Class c, QName name, Serializer serializer) {
        // The serializer is cast to Deserializer when the pair is registered. Any serializer
        // passed in that does not also implement Deserializer throws ClassCastException here,
        // before getRegistry returns.
        mapping.register(c, name, new SingletonSerializerFactory(serializer),
                new SingletonDeserializerFactory((Deserializer) (Object) serializer));
    }

}
