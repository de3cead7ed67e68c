/*
 * Builds the type-mapping registry the client-side JAX-RPC runtime uses for the asset management
 * service. getRegistry starts from the standard registry and binds nineteen Java classes to XML
 * type names in one types namespace, all inside the literal type mapping. The classes are the
 * operations' request and response wrappers plus the exceptions the operations can fault with.
 * Each binding goes through registerSerializer, which installs one serializer object as both the
 * serializer and the deserializer for its class and QName pair. The fault serializers in this
 * package later look these objects up by the same encoding-style string, class and QName.
 */
package com.sun.scn.offering.service.ams;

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
 * Implements SerializerConstants only to inherit its constants, and declares no fields, so
 * instances hold no state and every call to getRegistry runs the full registration pass from the
 * start.
 */
public class AssetManagementService_SerializerRegistry implements SerializerConstants {
    /**
     * Builds the registry in one straight sequence: get the literal mapping, then for each type
     * create a QName, a serializer for that QName and a registration. The order of the nineteen
     * blocks carries no meaning, because each one registers a different class and QName pair.
     * Adding a type to the service means adding one more block of this shape before the return.
     */
    public javax.xml.rpc.encoding.TypeMappingRegistry getRegistry() {
        // The standard registry already carries the built-in mappings. This method only adds to
        // it, and calling getRegistry twice runs the whole registration pass again on whatever
        // registry this call returns.
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();

        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");

        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");

        // Every registerSerializer call in this method passes literal_tm, and each serializer is
        // constructed with the same encoding-style string that selects this mapping. That shared
        // key is what lets the fault serializers' initialize methods find these instances again
        // with registry.getSerializer(sameString, class, QName).
        TypeMapping literal_tm = registry.getTypeMapping("");

        // The XML type name is the only link between the wire form and the Java class. The fault
        // serializer declares the same namespace and local name, so both places must change
        // together if a name changes.
        QName ns_0_EntitlementException_QNAME = new QName("http://wff.sun.com/types",
                                                          "EntitlementException");
        Class exp_class =
                com.sun.scn.offering.service.ams.EntitlementException.class;
        // The exception classes, except AssetManagementException, get true as the third
        // constructor argument, while the request and response wrapper classes get false.
        Serializer exp_ser =
                new EntitlementException_LiteralSerializer(ns_0_EntitlementException_QNAME,
                                                           "",
                                                           true);
        registerSerializer(literal_tm, exp_class, ns_0_EntitlementException_QNAME,
                           exp_ser);

        // Wrapper QNames use the operation's lower-camel local name, such as
        // getAssetDetailsSummary, while the Java class is upper-camel. The mapping therefore ties
        // class and QName explicitly and does not derive one name from the other.
        QName ns_1_GetAssetDetailsSummary_QNAME = new QName("http://wff.sun.com/types",
                                                            "getAssetDetailsSummary");
        Class ns_1_GetAssetDetailsSummary_class =
                com.sun.scn.offering.service.ams.GetAssetDetailsSummary.class;
        // Every serializer built here is passed on to registerSerializer, which casts it to
        // Deserializer. Any class used in one of these blocks must therefore implement both
        // interfaces.
        Serializer ns_1_GetAssetDetailsSummary_ser =
                new GetAssetDetailsSummary_LiteralSerializer(ns_1_GetAssetDetailsSummary_QNAME,
                                                             "",
                                                             false);
        registerSerializer(literal_tm, ns_1_GetAssetDetailsSummary_class,
                           ns_1_GetAssetDetailsSummary_QNAME,
                           ns_1_GetAssetDetailsSummary_ser);

        QName ns_2_RegisterAssetResponse_QNAME = new QName("http://wff.sun.com/types",
                                                           "registerAssetResponse");
        Class ns_2_RegisterAssetResponse_class =
                com.sun.scn.offering.service.ams.RegisterAssetResponse.class;
        Serializer ns_2_RegisterAssetResponse_ser =
                new RegisterAssetResponse_LiteralSerializer(ns_2_RegisterAssetResponse_QNAME,
                                                            "",
                                                            false);
        registerSerializer(literal_tm, ns_2_RegisterAssetResponse_class,
                           ns_2_RegisterAssetResponse_QNAME,
                           ns_2_RegisterAssetResponse_ser);

        QName ns_3_UnManageAssetAtPortal_QNAME = new QName("http://wff.sun.com/types",
                                                           "unManageAssetAtPortal");
        Class ns_3_UnManageAssetAtPortal_class =
                com.sun.scn.offering.service.ams.UnManageAssetAtPortal.class;
        Serializer ns_3_UnManageAssetAtPortal_ser =
                new UnManageAssetAtPortal_LiteralSerializer(ns_3_UnManageAssetAtPortal_QNAME,
                                                            "",
                                                            false);
        registerSerializer(literal_tm, ns_3_UnManageAssetAtPortal_class,
                           ns_3_UnManageAssetAtPortal_QNAME,
                           ns_3_UnManageAssetAtPortal_ser);

        QName ns_4_RegisterAsset_QNAME = new QName("http://wff.sun.com/types",
                                                   "registerAsset");
        Class ns_4_RegisterAsset_class =
                com.sun.scn.offering.service.ams.RegisterAsset.class;
        Serializer ns_4_RegisterAsset_ser =
                new RegisterAsset_LiteralSerializer(ns_4_RegisterAsset_QNAME,
                                                    "",
                                                    false);
        registerSerializer(literal_tm, ns_4_RegisterAsset_class,
                           ns_4_RegisterAsset_QNAME, ns_4_RegisterAsset_ser);

        QName ns_5_InvalidEntitlementCodeException_QNAME = new QName("http://wff.sun.com/types",
                                                                     "InvalidEntitlementCodeException");
        Class exp_class2 =
                com.sun.scn.offering.service.ams.InvalidEntitlementCodeException.class;
        Serializer exp_ser2 =
                new InvalidEntitlementCodeException_LiteralSerializer(ns_5_InvalidEntitlementCodeException_QNAME,
                                                                      "",
                                                                      true);
        registerSerializer(literal_tm, exp_class2,
                           ns_5_InvalidEntitlementCodeException_QNAME,
                           exp_ser2);

        QName ns_6_InvalidAssetNameException_QNAME = new QName("http://wff.sun.com/types",
                                                               "InvalidAssetNameException");
        Class exp_class3 =
                com.sun.scn.offering.service.ams.InvalidAssetNameException.class;
        Serializer exp_ser3 =
                new InvalidAssetNameException_LiteralSerializer(ns_6_InvalidAssetNameException_QNAME,
                                                                "",
                                                                true);
        registerSerializer(literal_tm, exp_class3,
                           ns_6_InvalidAssetNameException_QNAME,
                           exp_ser3);

        QName ns_7_UnManageAssetAtPortalResponse_QNAME = new QName("http://wff.sun.com/types",
                                                                   "unManageAssetAtPortalResponse");
        Class ns_7_UnManageAssetAtPortalResponse_class =
                com.sun.scn.offering.service.ams.UnManageAssetAtPortalResponse.class;
        Serializer ns_7_UnManageAssetAtPortalResponse_ser =
                new UnManageAssetAtPortalResponse_LiteralSerializer(ns_7_UnManageAssetAtPortalResponse_QNAME,
                                                                    "",
                                                                    false);
        registerSerializer(literal_tm, ns_7_UnManageAssetAtPortalResponse_class,
                           ns_7_UnManageAssetAtPortalResponse_QNAME,
                           ns_7_UnManageAssetAtPortalResponse_ser);

        // The misspelt local name "EntitlementCodeAlradyInUseException" is matched exactly on the
        // wire and by the class of the same spelling. Correcting the spelling in one place alone
        // would break the binding.
        QName ns_8_EntitlementCodeAlradyInUseException_QNAME = new QName("http://wff.sun.com/types",
                                                                         "EntitlementCodeAlradyInUseException");
        Class exp_class4 =
                com.sun.scn.offering.service.ams.EntitlementCodeAlradyInUseException.class;
        Serializer exp_ser4 =
                new EntitlementCodeAlradyInUseException_LiteralSerializer(ns_8_EntitlementCodeAlradyInUseException_QNAME,
                                                                          "",
                                                                          true);
        registerSerializer(literal_tm, exp_class4,
                           ns_8_EntitlementCodeAlradyInUseException_QNAME,
                           exp_ser4);

        QName ns_9_UpdateAssetCommonName_QNAME = new QName("http://wff.sun.com/types",
                                                           "updateAssetCommonName");
        Class ns_9_UpdateAssetCommonName_class =
                com.sun.scn.offering.service.ams.UpdateAssetCommonName.class;
        Serializer ns_9_UpdateAssetCommonName_ser =
                new UpdateAssetCommonName_LiteralSerializer(ns_9_UpdateAssetCommonName_QNAME,
                                                            "",
                                                            false);
        registerSerializer(literal_tm, ns_9_UpdateAssetCommonName_class,
                           ns_9_UpdateAssetCommonName_QNAME,
                           ns_9_UpdateAssetCommonName_ser);

        // AssetManagementException is the one exception bound to an InterfaceSOAPSerializer rather
        // than a literal serializer, and unlike the other exceptions it gets false as the third
        // argument. The fault serializer looks it up by this class and QName and matches it on
        // element name alone.
        QName ns_10_AssetManagementException_QNAME = new QName("http://wff.sun.com/types",
                                                               "AssetManagementException");
        Class exp_class5 =
                com.sun.scn.offering.service.ams.AssetManagementException.class;
        Serializer exp_ser5 =
                new AssetManagementException_InterfaceSOAPSerializer(ns_10_AssetManagementException_QNAME,
                                                                     "",
                                                                     false);
        registerSerializer(literal_tm, exp_class5,
                           ns_10_AssetManagementException_QNAME,
                           exp_ser5);

        QName ns_11_GetAssetDetailsResponse_QNAME = new QName("http://wff.sun.com/types",
                                                              "getAssetDetailsResponse");
        Class ns_11_GetAssetDetailsResponse_class =
                com.sun.scn.offering.service.ams.GetAssetDetailsResponse.class;
        Serializer ns_11_GetAssetDetailsResponse_ser =
                new GetAssetDetailsResponse_LiteralSerializer(ns_11_GetAssetDetailsResponse_QNAME,
                                                              "",
                                                              false);
        registerSerializer(literal_tm, ns_11_GetAssetDetailsResponse_class,
                           ns_11_GetAssetDetailsResponse_QNAME,
                           ns_11_GetAssetDetailsResponse_ser);

        QName ns_12_AuthenticationException_QNAME = new QName("http://wff.sun.com/types",
                                                              "AuthenticationException");
        Class exp_class6 =
                com.sun.scn.offering.service.ams.AuthenticationException.class;
        Serializer exp_ser6 =
                new AuthenticationException_LiteralSerializer(ns_12_AuthenticationException_QNAME,
                                                              "",
                                                              true);
        registerSerializer(literal_tm, exp_class6,
                           ns_12_AuthenticationException_QNAME,
                           exp_ser6);

        // The summary response and the summary request use separate classes and QNames. The
        // request and its response are two distinct bindings, even though both share the
        // getAssetDetailsSummary prefix.
        QName ns_13_GetAssetDetailsSummaryResponse_QNAME = new QName("http://wff.sun.com/types",
                                                                     "getAssetDetailsSummaryResponse");
        Class ns_13_GetAssetDetailsSummaryResponse_class =
                com.sun.scn.offering.service.ams.GetAssetDetailsSummaryResponse.class;
        Serializer ns_13_GetAssetDetailsSummaryResponse_ser =
                new GetAssetDetailsSummaryResponse_LiteralSerializer(ns_13_GetAssetDetailsSummaryResponse_QNAME,
                                                                     "",
                                                                     false);
        registerSerializer(literal_tm, ns_13_GetAssetDetailsSummaryResponse_class,
                           ns_13_GetAssetDetailsSummaryResponse_QNAME,
                           ns_13_GetAssetDetailsSummaryResponse_ser);

        QName ns_14_AssetNotFoundException_QNAME = new QName("http://wff.sun.com/types",
                                                             "AssetNotFoundException");
        Class exp_class7 =
                com.sun.scn.offering.service.ams.AssetNotFoundException.class;
        Serializer exp_ser7 =
                new AssetNotFoundException_LiteralSerializer(ns_14_AssetNotFoundException_QNAME,
                                                             "",
                                                             true);
        registerSerializer(literal_tm, exp_class7,
                           ns_14_AssetNotFoundException_QNAME,
                           exp_ser7);

        QName ns_15_InternalResourceException_QNAME = new QName("http://wff.sun.com/types",
                                                                "InternalResourceException");
        Class exp_class8 =
                com.sun.scn.offering.service.ams.InternalResourceException.class;
        Serializer exp_ser8 =
                new InternalResourceException_LiteralSerializer(ns_15_InternalResourceException_QNAME,
                                                                "",
                                                                true);
        registerSerializer(literal_tm, exp_class8,
                           ns_15_InternalResourceException_QNAME,
                           exp_ser8);

        QName ns_16_UpdateAssetCommonNameResponse_QNAME = new QName("http://wff.sun.com/types",
                                                                    "updateAssetCommonNameResponse");
        Class ns_16_UpdateAssetCommonNameResponse_class =
                com.sun.scn.offering.service.ams.UpdateAssetCommonNameResponse.class;
        Serializer ns_16_UpdateAssetCommonNameResponse_ser =
                new UpdateAssetCommonNameResponse_LiteralSerializer(ns_16_UpdateAssetCommonNameResponse_QNAME,
                                                                    "",
                                                                    false);
        registerSerializer(literal_tm, ns_16_UpdateAssetCommonNameResponse_class,
                           ns_16_UpdateAssetCommonNameResponse_QNAME,
                           ns_16_UpdateAssetCommonNameResponse_ser);

        QName ns_17_GetAssetDetails_QNAME = new QName("http://wff.sun.com/types",
                                                      "getAssetDetails");
        Class ns_17_GetAssetDetails_class =
                com.sun.scn.offering.service.ams.GetAssetDetails.class;
        Serializer ns_17_GetAssetDetails_ser =
                new GetAssetDetails_LiteralSerializer(ns_17_GetAssetDetails_QNAME,
                                                      "",
                                                      false);
        registerSerializer(literal_tm, ns_17_GetAssetDetails_class,
                           ns_17_GetAssetDetails_QNAME,
                           ns_17_GetAssetDetails_ser);

        QName ns_18_InvalidAssetException_QNAME = new QName("http://wff.sun.com/types",
                                                            "InvalidAssetException");
        Class exp_class9 =
                com.sun.scn.offering.service.ams.InvalidAssetException.class;
        Serializer exp_ser9 =
                new InvalidAssetException_LiteralSerializer(ns_18_InvalidAssetException_QNAME,
                                                            "",
                                                            true);
        registerSerializer(literal_tm, exp_class9,
                           ns_18_InvalidAssetException_QNAME,
                           exp_ser9);


        // At this point literal_tm holds all nineteen bindings, eight exceptions with true,
        // AssetManagementException with its interface serializer, and ten wrapper classes, and the
        // caller receives the whole registry, not just that mapping.
        return registry;
    }

    // registers a serializer with a given key.
    private static void registerSerializer(TypeMapping tm, Class javaType,
                                           QName xmlType, Serializer ser) {

        // The one instance passed in backs both factories. Encoding and decoding of a class
        // therefore share state, and a serializer that does not also implement Deserializer fails
        // here with a ClassCastException before anything is registered.
        tm.register(javaType, xmlType, new SingletonSerializerFactory(ser),
                    new SingletonDeserializerFactory((Deserializer)ser));
    }
}
