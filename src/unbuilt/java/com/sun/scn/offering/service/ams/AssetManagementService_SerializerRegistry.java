/*
 * Builds the type mapping registry that the asset management service client uses to read and write
 * its SOAP messages. getRegistry takes the standard registry, picks one type mapping from it and
 * registers nineteen request, response and fault classes, each under its XML name in a single
 * types namespace. Every registration passes through registerSerializer, which installs one object
 * as both serializer and deserializer. No fields are kept, so each call to getRegistry builds and
 * returns its own registry.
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

public class AssetManagementService_SerializerRegistry implements SerializerConstants {

    public TypeMappingRegistry getRegistry() {

    // All registrations below go into the registry obtained here, and this same object is returned
    // at the end of the method.
    TypeMappingRegistry registry =
	BasicService.createStandardTypeMappingRegistry();

	registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding"); 
       
	registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/"); 
       
	// Every one of the nineteen types below is registered into this single mapping taken from the
	// registry.
	TypeMapping mapping = registry.getTypeMapping("");
       
	// The local part of each QName is case-sensitive. Exception names start with an upper-case
	// letter, while operation wrappers such as getAssetDetails keep a lower-case first letter,
	// unlike their Java class names.
	QName qname0 = 
			      new QName("http://wff.sun.com/types","EntitlementCodeAlradyInUseException");

	// The same QName goes both to the serializer constructor and to registerSerializer, so
	// changing one means changing the other. Exception types built with literal serializers pass
	// true as the third argument, while request and response wrappers pass false.
	Serializer ser0 =
			      new EntitlementCodeAlradyInUseException_LiteralSerializer(qname0,"",true);
	registerSerializer(mapping,EntitlementCodeAlradyInUseException.class,qname0,ser0);
		       
	    
	QName qname1 = 
			      new QName("http://wff.sun.com/types","AssetNotFoundException");

	Serializer ser1 =
			      new AssetNotFoundException_LiteralSerializer(qname1,"",true);
	registerSerializer(mapping,AssetNotFoundException.class,qname1,ser1);
		       
	    
	QName qname2 = 
			      new QName("http://wff.sun.com/types","getAssetDetailsSummaryResponse");

	Serializer ser2 =
			      new GetAssetDetailsSummaryResponse_LiteralSerializer(qname2,"",false);
	registerSerializer(mapping,GetAssetDetailsSummaryResponse.class,qname2,ser2);
		       
	    
	QName qname3 = 
			      new QName("http://wff.sun.com/types","InvalidAssetNameException");

	Serializer ser3 =
			      new InvalidAssetNameException_LiteralSerializer(qname3,"",true);
	registerSerializer(mapping,InvalidAssetNameException.class,qname3,ser3);
		       
	    
	QName qname4 = 
			      new QName("http://wff.sun.com/types","unManageAssetAtPortal");

	Serializer ser4 =
			      new UnManageAssetAtPortal_LiteralSerializer(qname4,"",false);
	registerSerializer(mapping,UnManageAssetAtPortal.class,qname4,ser4);
		       
	    
	QName qname5 = 
			      new QName("http://wff.sun.com/types","InvalidEntitlementCodeException");

	Serializer ser5 =
			      new InvalidEntitlementCodeException_LiteralSerializer(qname5,"",true);
	registerSerializer(mapping,InvalidEntitlementCodeException.class,qname5,ser5);
		       
	    
	QName qname6 = 
			      new QName("http://wff.sun.com/types","InvalidAssetException");

	Serializer ser6 =
			      new InvalidAssetException_LiteralSerializer(qname6,"",true);
	registerSerializer(mapping,InvalidAssetException.class,qname6,ser6);
		       
	    
	QName qname7 = 
			      new QName("http://wff.sun.com/types","getAssetDetails");

	Serializer ser7 =
			      new GetAssetDetails_LiteralSerializer(qname7,"",false);
	registerSerializer(mapping,GetAssetDetails.class,qname7,ser7);
		       
	    
	QName qname8 = 
			      new QName("http://wff.sun.com/types","unManageAssetAtPortalResponse");

	Serializer ser8 =
			      new UnManageAssetAtPortalResponse_LiteralSerializer(qname8,"",false);
	registerSerializer(mapping,UnManageAssetAtPortalResponse.class,qname8,ser8);
		       
	    
	QName qname9 = 
			      new QName("http://wff.sun.com/types","EntitlementException");

	Serializer ser9 =
			      new EntitlementException_LiteralSerializer(qname9,"",true);
	registerSerializer(mapping,EntitlementException.class,qname9,ser9);
		       
	    
	QName qname10 = 
			      new QName("http://wff.sun.com/types","getAssetDetailsResponse");

	Serializer ser10 =
			      new GetAssetDetailsResponse_LiteralSerializer(qname10,"",false);
	registerSerializer(mapping,GetAssetDetailsResponse.class,qname10,ser10);
		       
	    
	QName qname11 = 
			      new QName("http://wff.sun.com/types","registerAsset");

	Serializer ser11 =
			      new RegisterAsset_LiteralSerializer(qname11,"",false);
	registerSerializer(mapping,RegisterAsset.class,qname11,ser11);
		       
	    
	QName qname12 = 
			      new QName("http://wff.sun.com/types","updateAssetCommonName");

	Serializer ser12 =
			      new UpdateAssetCommonName_LiteralSerializer(qname12,"",false);
	registerSerializer(mapping,UpdateAssetCommonName.class,qname12,ser12);
		       
	    
	QName qname13 = 
			      new QName("http://wff.sun.com/types","updateAssetCommonNameResponse");

	Serializer ser13 =
			      new UpdateAssetCommonNameResponse_LiteralSerializer(qname13,"",false);
	registerSerializer(mapping,UpdateAssetCommonNameResponse.class,qname13,ser13);
		       
	    
	QName qname14 = 
			      new QName("http://wff.sun.com/types","registerAssetResponse");

	Serializer ser14 =
			      new RegisterAssetResponse_LiteralSerializer(qname14,"",false);
	registerSerializer(mapping,RegisterAssetResponse.class,qname14,ser14);
		       
	    
	QName qname15 = 
			      new QName("http://wff.sun.com/types","getAssetDetailsSummary");

	Serializer ser15 =
			      new GetAssetDetailsSummary_LiteralSerializer(qname15,"",false);
	registerSerializer(mapping,GetAssetDetailsSummary.class,qname15,ser15);
		       
	    
	QName qname16 = 
			      new QName("http://wff.sun.com/types","AuthenticationException");

	Serializer ser16 =
			      new AuthenticationException_LiteralSerializer(qname16,"",true);
	registerSerializer(mapping,AuthenticationException.class,qname16,ser16);
		       
	    
	QName qname17 = 
			      new QName("http://wff.sun.com/types","AssetManagementException");

	// AssetManagementException alone uses an interface SOAP serializer rather than a literal one,
	// and unlike the other exception types it passes false.
	Serializer ser17 =
			      new AssetManagementException_InterfaceSOAPSerializer(qname17,"",false);
	registerSerializer(mapping,AssetManagementException.class,qname17,ser17);
		       
	    
	QName qname18 = 
			      new QName("http://wff.sun.com/types","InternalResourceException");

	Serializer ser18 =
			      new InternalResourceException_LiteralSerializer(qname18,"",true);
	registerSerializer(mapping,InternalResourceException.class,qname18,ser18);
		       
	    // The registry now holds the standard mappings plus the nineteen service types added
	    // above.
	    return registry;
    }
  
	/**
	 * Registers one Java class against one XML type name in the given mapping, using the same
	 * object for writing and for reading that type.
	 */
	private static void registerSerializer(TypeMapping mapping,
	    			       Class javaType,
	    				   QName xmlType,
	    				   Serializer ser) {
		    // The serializer instance also serves as the deserializer, so any class passed here
		    // must implement Deserializer as well, or the cast throws ClassCastException. The
		    // singleton factories return that one shared instance every time they are used.
		    mapping.register(javaType,
					 xmlType,
					 new SingletonSerializerFactory(ser),
					 new SingletonDeserializerFactory((Deserializer) ser));
	}
}
