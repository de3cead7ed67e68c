/*
 * Reads and writes the SOAP fault detail for the getAssetDetailsSummary operation, mapping its
 * four declared service exceptions to and from XML elements. initialize must run first: it fetches
 * the serializer registered for each exception class and type QName and caches both that
 * serializer and its innermost one. deserializeDetail chooses a serializer by the name of the
 * first detail entry, decodes only that entry, and passes anything it does not recognise back to
 * the base class. serializeDetail chooses a serializer by the detail object's runtime type and
 * writes its output inside a detail element.
 */
package com.sun.scn.offering.service.ams;

import com.sun.xml.rpc.encoding.ArraySerializerBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class AssetMgmtServiceIF_getAssetDetailsSummary_Fault_SOAPSerializer
        extends com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer {
    /**
     * Each exception has an element QName used to match and write entries and a type QName used
     * for the registry lookup. Here the two are equal, but the code keeps them apart so either can
     * change on its own.
     */
    private static final QName ns1_AssetNotFoundException_QNAME = new QName("http://wff.sun.com/types",
                                                                            "AssetNotFoundException");
    private static final QName ns1_AssetNotFoundException_TYPE_QNAME = new QName("http://wff.sun.com/types",
                                                                                 "AssetNotFoundException");
    /**
     * Each exception gets two cached serializers. The outer one from the registry is used to
     * deserialize, and its innermost serializer is used to serialize. Both stay null until
     * initialize runs.
     */
    private CombinedSerializer ns1_myAssetNotFoundException_LiteralSerializer;
    private CombinedSerializer ns1_myAssetNotFoundException_LiteralSerializer_Serializer;
    private static final QName ns1_AssetManagementException_QNAME = new QName("http://wff.sun.com/types",
                                                                              "AssetManagementException");
    private static final QName ns1_AssetManagementException_TYPE_QNAME = new QName("http://wff.sun.com/types",
                                                                                   "AssetManagementException");
    private CombinedSerializer ns1_myAssetManagementException_InterfaceSOAPSerializer;
    private CombinedSerializer ns1_myAssetManagementException_InterfaceSOAPSerializer_Serializer;
    private static final QName ns1_InvalidAssetException_QNAME = new QName("http://wff.sun.com/types",
                                                                           "InvalidAssetException");
    private static final QName ns1_InvalidAssetException_TYPE_QNAME = new QName("http://wff.sun.com/types",
                                                                                "InvalidAssetException");
    private CombinedSerializer ns1_myInvalidAssetException_LiteralSerializer;
    private CombinedSerializer ns1_myInvalidAssetException_LiteralSerializer_Serializer;
    private static final QName ns1_InternalResourceException_QNAME = new QName("http://wff.sun.com/types",
                                                                               "InternalResourceException");
    private static final QName ns1_InternalResourceException_TYPE_QNAME = new QName("http://wff.sun.com/types",
                                                                                    "InternalResourceException");
    private CombinedSerializer ns1_myInternalResourceException_LiteralSerializer;
    private CombinedSerializer ns1_myInternalResourceException_LiteralSerializer_Serializer;
    private static final int com_sun_scn_offering_service_ams_AssetNotFoundException_INDEX = 0;
    private static final int com_sun_scn_offering_service_ams_AssetManagementException_INDEX = 1;
    private static final int com_sun_scn_offering_service_ams_InvalidAssetException_INDEX = 2;
    private static final int com_sun_scn_offering_service_ams_InternalResourceException_INDEX = 3;

    /**
     * Both flags go straight to the SOAPFaultInfoSerializer base class, which owns the encode-type
     * and nullable behaviour for the fault as a whole.
     */
    public AssetMgmtServiceIF_getAssetDetailsSummary_Fault_SOAPSerializer(boolean encodeType,
                                                                          boolean isNullable) {
        super(encodeType, isNullable);
    }

    /**
     * super.initialize runs first so the base fault serializer is ready before the detail
     * serializers are fetched. Each lookup uses the same encoding-style string, class and type
     * QName that the service registry used. If a lookup returned null, the following
     * getInnermostSerializer call would throw, and initialize would fail instead of leaving a
     * half-filled serializer.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        super.initialize(registry);


        ns1_myAssetNotFoundException_LiteralSerializer =
                (CombinedSerializer)registry.getSerializer("",
                                                           com.sun.scn.offering.service.ams.AssetNotFoundException.class,
                                                           ns1_AssetNotFoundException_TYPE_QNAME);
        ns1_myAssetNotFoundException_LiteralSerializer_Serializer =
                (CombinedSerializer)ns1_myAssetNotFoundException_LiteralSerializer.getInnermostSerializer();

        // For AssetManagementException the registry holds the interface serializer rather than a
        // literal one, so the cached object is that serializer and its innermost form.
        ns1_myAssetManagementException_InterfaceSOAPSerializer =
                (CombinedSerializer)registry.getSerializer("",
                                                           com.sun.scn.offering.service.ams.AssetManagementException.class,
                                                           ns1_AssetManagementException_TYPE_QNAME);
        ns1_myAssetManagementException_InterfaceSOAPSerializer_Serializer =
                (CombinedSerializer)ns1_myAssetManagementException_InterfaceSOAPSerializer.getInnermostSerializer();

        ns1_myInvalidAssetException_LiteralSerializer =
                (CombinedSerializer)registry.getSerializer("",
                                                           com.sun.scn.offering.service.ams.InvalidAssetException.class,
                                                           ns1_InvalidAssetException_TYPE_QNAME);
        ns1_myInvalidAssetException_LiteralSerializer_Serializer =
                (CombinedSerializer)ns1_myInvalidAssetException_LiteralSerializer.getInnermostSerializer();

        ns1_myInternalResourceException_LiteralSerializer =
                (CombinedSerializer)registry.getSerializer("",
                                                           com.sun.scn.offering.service.ams.InternalResourceException.class,
                                                           ns1_InternalResourceException_TYPE_QNAME);
        ns1_myInternalResourceException_LiteralSerializer_Serializer =
                (CombinedSerializer)ns1_myInternalResourceException_LiteralSerializer.getInnermostSerializer();
    }

    /**
     * isComplete is set to true and never changed, so each successful branch returns the decoded
     * exception and never the state object. builder is never assigned or read.
     */
    protected Object deserializeDetail(SOAPDeserializationState state,
                                       XMLReader reader,
                                       SOAPDeserializationContext context,
                                       SOAPFaultInfo instance) throws Exception {
        boolean isComplete = true;
        QName elementName = null;
        QName elementType = null;
        SOAPInstanceBuilder builder = null;
        Object detail = null;
        Object obj = null;
        // Moves from the detail element to its first child. If the reader instead reaches END, the
        // detail is empty, and the base class's two-argument deserializeDetail handles it.
        reader.nextElementContent();
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.END)
            return deserializeDetail(reader, context);
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader,
                                                                  com.sun.xml.rpc.streaming.XMLReader.START);
        elementName = reader.getName();
        // elementType is the entry's declared XML type, which is null when the element carries
        // none. The three literal branches accept the entry only when the type is null, matches
        // the cached serializer's type, or is the SOAP array type for an array serializer.
        elementType = getType(reader);
        // AssetManagementException is matched on its element name alone, with no type check,
        // unlike the other three exceptions.
        if (elementName.equals(ns1_AssetManagementException_QNAME)) {
            obj =
ns1_myAssetManagementException_InterfaceSOAPSerializer.deserialize(ns1_AssetManagementException_QNAME,
                                                                   reader,
                                                                   context);
            detail = (Object)obj;
            // After the entry is decoded, the reader steps past it and skipRemainingDetailEntries
            // discards any further entries, so only the first entry becomes the fault detail. The
            // reader must then be at the detail's END, or verifyReaderState throws.
            reader.nextElementContent();
            skipRemainingDetailEntries(reader);
            com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader,
                                                                      com.sun.xml.rpc.streaming.XMLReader.END);
            return isComplete ? detail : (Object)state;
        } else if (elementName.equals(ns1_AssetNotFoundException_QNAME)) {
            // Example: an AssetNotFoundException element with no declared type gives a null
            // elementType, so it is decoded here. The same element declaring some unrelated type
            // fails every test, skips this block and reaches the base-class fallback at the end.
            if (elementType == null ||
                elementType.equals(ns1_myAssetNotFoundException_LiteralSerializer.getXmlType()) ||
                ns1_myAssetNotFoundException_LiteralSerializer instanceof
                ArraySerializerBase &&
                elementType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)) {
                obj =
ns1_myAssetNotFoundException_LiteralSerializer.deserialize(ns1_AssetNotFoundException_QNAME,
                                                           reader, context);
                detail = (Object)obj;
                reader.nextElementContent();
                skipRemainingDetailEntries(reader);
                com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader,
                                                                          com.sun.xml.rpc.streaming.XMLReader.END);
                return isComplete ? detail : (Object)state;
            }
        } else if (elementName.equals(ns1_InternalResourceException_QNAME)) {
            if (elementType == null ||
                elementType.equals(ns1_myInternalResourceException_LiteralSerializer.getXmlType()) ||
                ns1_myInternalResourceException_LiteralSerializer instanceof
                ArraySerializerBase &&
                elementType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)) {
                obj =
ns1_myInternalResourceException_LiteralSerializer.deserialize(ns1_InternalResourceException_QNAME,
                                                              reader,
                                                              context);
                detail = (Object)obj;
                reader.nextElementContent();
                skipRemainingDetailEntries(reader);
                com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader,
                                                                          com.sun.xml.rpc.streaming.XMLReader.END);
                return isComplete ? detail : (Object)state;
            }
        } else if (elementName.equals(ns1_InvalidAssetException_QNAME)) {
            if (elementType == null ||
                elementType.equals(ns1_myInvalidAssetException_LiteralSerializer.getXmlType()) ||
                ns1_myInvalidAssetException_LiteralSerializer instanceof
                ArraySerializerBase &&
                elementType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)) {
                obj =
ns1_myInvalidAssetException_LiteralSerializer.deserialize(ns1_InvalidAssetException_QNAME,
                                                          reader, context);
                detail = (Object)obj;
                reader.nextElementContent();
                skipRemainingDetailEntries(reader);
                com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader,
                                                                          com.sun.xml.rpc.streaming.XMLReader.END);
                return isComplete ? detail : (Object)state;
            }
        }
        // Reached for an unknown element name or for a known name whose declared type was
        // rejected. The base class decides how to read the detail.
        return deserializeDetail(reader, context);
    }

    protected void serializeDetail(Object detailObj,
                                   XMLWriter writer,
                                   SOAPSerializationContext context) throws Exception {
        // A null detail is rejected with a SerializationException before anything is written, so
        // the output never holds a half-open detail element.
        if (detailObj == null) {
            throw new com.sun.xml.rpc.encoding.SerializationException("soap.unexpectedNull");
        }
        writer.startElement(DETAIL_QNAME);
        boolean pushedEncodingStyle = false;
        // The encoding style is pushed only when one is set, and the result is remembered so that
        // only a push that actually happened is popped at the end.
        if (encodingStyle != null) {
            pushedEncodingStyle = context.pushEncodingStyle(encodingStyle, writer);
        }
        // AssetManagementException is tested last. An object that is also an instance of one of
        // the three earlier types is therefore written by the more specific serializer. Each call
        // passes null as the type argument and uses the innermost serializer cached by initialize.
        if (detailObj instanceof AssetNotFoundException) {
            ns1_myAssetNotFoundException_LiteralSerializer_Serializer.serialize(detailObj,
                                                                                ns1_AssetNotFoundException_QNAME,
                                                                                null,
                                                                                writer,
                                                                                context);
        } else if (detailObj instanceof InternalResourceException) {
            ns1_myInternalResourceException_LiteralSerializer_Serializer.serialize(detailObj,
                                                                                   ns1_InternalResourceException_QNAME,
                                                                                   null,
                                                                                   writer,
                                                                                   context);
        } else if (detailObj instanceof InvalidAssetException) {
            ns1_myInvalidAssetException_LiteralSerializer_Serializer.serialize(detailObj,
                                                                               ns1_InvalidAssetException_QNAME,
                                                                               null,
                                                                               writer,
                                                                               context);
        } else if (detailObj instanceof AssetManagementException) {
            ns1_myAssetManagementException_InterfaceSOAPSerializer_Serializer.serialize(detailObj,
                                                                                        ns1_AssetManagementException_QNAME,
                                                                                        null,
                                                                                        writer,
                                                                                        context);
        }
        // An object matching none of the four types still gets a detail element, which is then
        // closed empty. Closing it before popping the encoding style keeps the writer and context
        // in step.
        writer.endElement();
        if (pushedEncodingStyle) {
            context.popEncodingStyle();
        }
    }
}
