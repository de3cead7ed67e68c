package com.sun.management.viper.services;

import com.sun.management.viper.Service;

import java.rmi.RemoteException;

/**
 * Outward facing interface for the Logger Service.
 */
public interface Log extends Service
{
    /**
     * Writes a log message into a log file.
     *
     * <p>
     *
     * The sourceType parameter is a string provided by the caller
     * that is used by the logger service to apply filters
     * based on the application or source of the log message.  
     * To log messages not related to the type of application 
     * running such as viperd, use VC_BASE as the source type,
     * using anything other than a VClass as a source type is
     * not allowed.
     *
     * @param location is the location string that was configured in the NIA
     *        Node table.   If the name is not available, pass in the
     *        Internet address for this source location.   If no source is
     *        available, pass a blank string "".
     * @param sourceType the source type used for filtering
     * @param messageParms is an optional list of strings which can be 
     *        substitued for token strings if the log message itself 
     *        includes tokens.
     * @param messageText the text of the log message
     * @param logLevel defines the seriousness of the logging message being           
     *        generated.  The logging level allows the caller to postfix
     *        the logging message with an appropiate severity message.   Reserved
     *        severity levels are:
     *          
     *        <ul>
     *        <li>LOG_ERROR</li>     
     *        <li>LOG_WARNING</li> 
     *        <li>LOG_INFO</li> 
     *        <li>LOG_DEBUG</li> 
     *        </ul>
     * @param authName is an optional string identifying the user or
     *        principle causing the log message to be activated.   
     *        Although not required in all cases,   the authName can 
     *        be used by log message filters to further localize the 
     *        output of the log mechanism.
     * @param procID is an optional parameter indicating some sort of 
     *        processID identifying the process that was responsible
     *        for the logging message,  even in a multi-threaded system.
     *        This can be used as a token in the log message if the messages
     *        text is formated to include ${PID}
     * @param timeCST is an optional timestamp to be added to the log to indicate
     *        when the log message was created.   This may be useful on remote
     *        systems where time zones can complicate the system operators job 
     *        of knowing what was happening at 3am last night. 
     */
    public void writeLog(
        String location,
	String sourceType,
        String[] messageParms,
        String messageText,
        int logLevel,
        String authName,
        int    procID,
        String timeCST
    ) throws RemoteException, LogException;
}
