/*
 * Stand-in for the outside entitlement web service client (XML binding of its documents): writes
 * a document as an element per bean property and reads an AssetEntitlementsResponse back.
 */
package com.sun.cc.platform.bind.util;

import com.sun.cc.platform.bind.BindInitException;
import com.sun.cc.platform.bind.XmlMarshalException;
import com.sun.cc.platform.bind.XmlUnmarshalException;
import com.sun.cc.platform.entitlement.bind.AssetEntitlementKeyType;
import com.sun.cc.platform.entitlement.bind.AssetEntitlementsResponse;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlBindUtils {
    private String bindPackage;

    public XmlBindUtils(String bindPackage) throws BindInitException {
        if (Package.getPackage(bindPackage) == null && !bindPackage.equals(AssetEntitlementsResponse.class.getPackage().getName()))
            throw new BindInitException("Unknown binding package " + bindPackage);
        this.bindPackage = bindPackage;
    }

    public String marshalToString(Object o) throws XmlMarshalException {
        String name = o.getClass().getSimpleName();
        StringBuffer xml = new StringBuffer("<" + name + ">");
        try {
            for (Method m : o.getClass().getMethods()) {
                if (m.getName().startsWith("get") && m.getParameterCount() == 0 && m.getDeclaringClass() == o.getClass()) {
                    Object v = m.invoke(o);
                    String p = m.getName().substring(3);
                    xml.append("<" + p + ">").append(v == null ? "" : escape(v.toString())).append("</" + p + ">");
                }
            }
        } catch (Exception e) {
            throw new XmlMarshalException(e.toString());
        }
        return xml.append("</" + name + ">").toString();
    }

    public Object unmarshalFromString(String xml) throws XmlUnmarshalException {
        if (xml.indexOf("<AssetEntitlementsResponse>") < 0)
            throw new XmlUnmarshalException("Not an AssetEntitlementsResponse of " + bindPackage);
        AssetEntitlementsResponse r = new AssetEntitlementsResponse();
        Matcher m = Pattern.compile("<AssetEntitlementKey>([^<]*)</AssetEntitlementKey>").matcher(xml);
        while (m.find()) {
            AssetEntitlementKeyType k = new AssetEntitlementKeyType();
            k.setAssetEntitlementKey(m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            r.getAssetEntitlementKey().add(k);
        }
        return r;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
