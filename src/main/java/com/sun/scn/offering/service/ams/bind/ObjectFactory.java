/*
 * A JAXB-style factory and binding context for the asset-management XML messages. Static state is
 * shared by every instance: defaultImplementations maps each content interface to the name of its
 * implementation class, and rootTagMap maps unqualified root element names to interfaces. Both
 * maps are wrapped in the single grammarInfo, which the constructor hands to
 * DefaultJAXBContextImpl. The create methods build implementation objects directly, while
 * newInstance, getProperty and setProperty pass straight through to the superclass.
 */
package com.sun.scn.offering.service.ams.bind;

import com.sun.scn.offering.service.ams.bind.impl.AssetImpl;
import com.sun.scn.offering.service.ams.bind.impl.AssetTypeImpl;
import com.sun.scn.offering.service.ams.bind.impl.GetAssetDetailsImpl;
import com.sun.scn.offering.service.ams.bind.impl.GetAssetSummaryDetailsImpl;
import com.sun.scn.offering.service.ams.bind.impl.GetAssetSummaryTypeImpl;
import com.sun.scn.offering.service.ams.bind.impl.GetAssetTypeImpl;
import com.sun.scn.offering.service.ams.bind.impl.JAXBVersion;
import com.sun.scn.offering.service.ams.bind.impl.RegisterAssetImpl;
import com.sun.scn.offering.service.ams.bind.impl.RegisterAssetTypeImpl;
import com.sun.scn.offering.service.ams.bind.impl.RegisterResponseImpl;
import com.sun.scn.offering.service.ams.bind.impl.RegisterResponseTypeImpl;
import com.sun.scn.offering.service.ams.bind.impl.StringValueTypeImpl;
import com.sun.scn.offering.service.ams.bind.impl.UnManageAssetAtPortalImpl;
import com.sun.scn.offering.service.ams.bind.impl.UnmanageAssetAtPortalTypeImpl;
import com.sun.scn.offering.service.ams.bind.impl.UpdateAssetCommonNameImpl;
import com.sun.scn.offering.service.ams.bind.impl.UpdateAssetCommonNameTypeImpl;
import com.sun.scn.offering.service.ams.bind.impl.runtime.DefaultJAXBContextImpl;
import com.sun.scn.offering.service.ams.bind.impl.runtime.GrammarInfo;
import com.sun.scn.offering.service.ams.bind.impl.runtime.GrammarInfoImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.namespace.QName;

public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Interface-to-implementation-name table, filled by the static block. A capacity of 21 with
     * load factor 0.75 leaves room for the 15 entries added there (15 < 21 × 0.75 = 15.75), so
     * filling it causes no resize.
     */
    private static HashMap defaultImplementations = new HashMap(21, 0.75F);
    /**
     * Root element table: only the 7 element interfaces are keys here. The Type interfaces, such
     * as AssetType or RegisterAssetType, are not registered as roots.
     */
    private static HashMap rootTagMap = new HashMap();
    /**
     * Static fields initialize in textual order before the static block runs, so both maps are
     * still empty when this GrammarInfoImpl is constructed. The block then fills these same map
     * objects.
     */
    public static final GrammarInfo grammarInfo = new GrammarInfoImpl(rootTagMap, defaultImplementations, com.sun.scn.offering.service.ams.bind.ObjectFactory.class);
    /**
     * Exposes the JAXBVersion class object as a public constant; nothing else in this class reads
     * it.
     */
    public static final Class version = JAXBVersion.class;

    /**
     * Overridden only to delegate; how the object is resolved and built is decided entirely by
     * DefaultJAXBContextImpl.
     */
    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * Pure pass-through to the superclass, including any PropertyException it throws for a name it
     * does not handle.
     */
    public Object getProperty(String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * Pure pass-through to the superclass; no properties are intercepted or validated here.
     */
    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Each create method instantiates its Impl class directly rather than looking it up in
     * defaultImplementations. Changing the implementation for an interface therefore needs both
     * the create method and the matching map entry in the static block updated, or the two paths
     * will build different classes.
     */
    public RegisterResponse createRegisterResponse()
        throws JAXBException
    {
        return new RegisterResponseImpl();
    }

    public GetAssetType createGetAssetType()
        throws JAXBException
    {
        return new GetAssetTypeImpl();
    }

    public StringValueType createStringValueType()
        throws JAXBException
    {
        return new StringValueTypeImpl();
    }

    public RegisterResponseType createRegisterResponseType()
        throws JAXBException
    {
        return new RegisterResponseTypeImpl();
    }

    public UnmanageAssetAtPortalType createUnmanageAssetAtPortalType()
        throws JAXBException
    {
        return new UnmanageAssetAtPortalTypeImpl();
    }

    public GetAssetDetails createGetAssetDetails()
        throws JAXBException
    {
        return new GetAssetDetailsImpl();
    }

    public UpdateAssetCommonNameType createUpdateAssetCommonNameType()
        throws JAXBException
    {
        return new UpdateAssetCommonNameTypeImpl();
    }

    public RegisterAsset createRegisterAsset()
        throws JAXBException
    {
        return new RegisterAssetImpl();
    }

    public AssetType createAssetType()
        throws JAXBException
    {
        return new AssetTypeImpl();
    }

    public GetAssetSummaryType createGetAssetSummaryType()
        throws JAXBException
    {
        return new GetAssetSummaryTypeImpl();
    }

    /**
     * Asset is both creatable here and registered as the root element "asset" in rootTagMap.
     */
    public Asset createAsset()
        throws JAXBException
    {
        return new AssetImpl();
    }

    public UpdateAssetCommonName createUpdateAssetCommonName()
        throws JAXBException
    {
        return new UpdateAssetCommonNameImpl();
    }

    public GetAssetSummaryDetails createGetAssetSummaryDetails()
        throws JAXBException
    {
        return new GetAssetSummaryDetailsImpl();
    }

    public UnManageAssetAtPortal createUnManageAssetAtPortal()
        throws JAXBException
    {
        return new UnManageAssetAtPortalImpl();
    }

    public RegisterAssetType createRegisterAssetType()
        throws JAXBException
    {
        return new RegisterAssetTypeImpl();
    }

    /**
     * Every instance is built on the same static grammarInfo, so all contexts share one set of
     * maps. Any later change to those maps is seen by all instances.
     */
    public ObjectFactory()
    {
        super(grammarInfo);
    }

    /**
     * Fills both tables once, at class load, after grammarInfo already exists. Entries are fully
     * qualified class-name strings rather than Class objects; a string that does not match a real
     * implementation class would go unnoticed here.
     */
    static 
    {
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.RegisterResponse.class, "com.sun.scn.offering.service.ams.bind.impl.RegisterResponseImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.GetAssetType.class, "com.sun.scn.offering.service.ams.bind.impl.GetAssetTypeImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.StringValueType.class, "com.sun.scn.offering.service.ams.bind.impl.StringValueTypeImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.RegisterResponseType.class, "com.sun.scn.offering.service.ams.bind.impl.RegisterResponseTypeImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.UnmanageAssetAtPortalType.class, "com.sun.scn.offering.service.ams.bind.impl.UnmanageAssetAtPortalTypeImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.GetAssetDetails.class, "com.sun.scn.offering.service.ams.bind.impl.GetAssetDetailsImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.UpdateAssetCommonNameType.class, "com.sun.scn.offering.service.ams.bind.impl.UpdateAssetCommonNameTypeImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.RegisterAsset.class, "com.sun.scn.offering.service.ams.bind.impl.RegisterAssetImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.AssetType.class, "com.sun.scn.offering.service.ams.bind.impl.AssetTypeImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.GetAssetSummaryType.class, "com.sun.scn.offering.service.ams.bind.impl.GetAssetSummaryTypeImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.Asset.class, "com.sun.scn.offering.service.ams.bind.impl.AssetImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.UpdateAssetCommonName.class, "com.sun.scn.offering.service.ams.bind.impl.UpdateAssetCommonNameImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.GetAssetSummaryDetails.class, "com.sun.scn.offering.service.ams.bind.impl.GetAssetSummaryDetailsImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.UnManageAssetAtPortal.class, "com.sun.scn.offering.service.ams.bind.impl.UnManageAssetAtPortalImpl");
        defaultImplementations.put(com.sun.scn.offering.service.ams.bind.RegisterAssetType.class, "com.sun.scn.offering.service.ams.bind.impl.RegisterAssetTypeImpl");
        // Every QName has an empty namespace URI, so these roots are matched only by their local
        // names, e.g. an element named "registerAsset" in no namespace maps to RegisterAsset.
        rootTagMap.put(new QName("", "getAssetSummaryDetails"), com.sun.scn.offering.service.ams.bind.GetAssetSummaryDetails.class);
        rootTagMap.put(new QName("", "asset"), com.sun.scn.offering.service.ams.bind.Asset.class);
        rootTagMap.put(new QName("", "registerAsset"), com.sun.scn.offering.service.ams.bind.RegisterAsset.class);
        rootTagMap.put(new QName("", "getAssetDetails"), com.sun.scn.offering.service.ams.bind.GetAssetDetails.class);
        rootTagMap.put(new QName("", "updateAssetCommonName"), com.sun.scn.offering.service.ams.bind.UpdateAssetCommonName.class);
        rootTagMap.put(new QName("", "registerResponse"), com.sun.scn.offering.service.ams.bind.RegisterResponse.class);
        rootTagMap.put(new QName("", "unManageAssetAtPortal"), com.sun.scn.offering.service.ams.bind.UnManageAssetAtPortal.class);
    }
}
