package com.sun.management.services.registration;

import java.util.ArrayList;

/**
 *
 * The call back URL of the application being registered. It is made up of two parts:
 * 	The url element contains the base part of the URL
 * 	The Parameter elements contain anything required by the application
 *         and contains 0 or more parameter elements.
 *
 */
public class UrlDesc implements AppDescriptorElement{

    private String url = null;
    private ArrayList parameterList = null;

    public UrlDesc() {
        parameterList = new ArrayList();
    }

    /**
     * Goes through setParameterList so the list is copied and null becomes an empty list.
     */
    public UrlDesc(String url, ArrayList parameterList){
        this.url = url;
        setParameterList(parameterList);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList getParameterList(){
        // Returns the internal list, so changes made by the caller affect this object.
        return parameterList;
    }

    public void setParameterList(ArrayList list){
        // clone is a shallow copy, so later changes to the caller's list do not reach this one.
        // The Parameter objects themselves are shared.
        this.parameterList = list != null ? (ArrayList) list.clone() : new ArrayList(0);
    }

    public void addParameter(Parameter parameter){
        parameterList.add(parameter);
    }

    public void validate() throws RegistrationException{
        if(url == null || url.equals("")) {
            throw new RegistrationException("UrlDesc: \"url\" element is not set.");
        }
        // Every element must be a Parameter, otherwise the cast throws ClassCastException.
        for(int i = 0, n = parameterList.size(); i < n; i++){
            ((Parameter) parameterList.get(i)).validate();
        }
    }

    public String toString(){
        StringBuffer buf = new StringBuffer("\n    urlDesc:\n")
                               .append("\turl:\t\t\t").append(url).append("\n");
        for(int i = 0, n = parameterList.size(); i < n; i++){
            Parameter param = (Parameter) parameterList.get(i);
            buf.append(param.toString());
        }
        return buf.toString();
    }
}
