/*
 * Stand-in for the management transport client library (com.sun.cc.transport.client), which no
 * served package provides. The real adapter registers a client with the host's transport service,
 * which delivers the server's commands and carries the responses back; there is no such service
 * here.
 *
 * File mode (the four-argument constructor) does the transport's work with two files. The input
 * file is read at registration and each command in it is delivered to the listener, in order:
 *
 *   <transport>
 *     <command refId="t1"><swup:Command xmlns:swup="..." ...>...</swup:Command></command>
 *     <command refId="t2" type="string">text</command>
 *   </transport>
 *
 * Each response sent, and an error response (status FAILURE, the exception's text) for each
 * command the listener rejects, is written to the output file:
 *
 *   <transport client="SWUP_CLIENT">
 *     <response refId="t1" status="SUCCESS"><swup:Response ...>...</swup:Response></response>
 *   </transport>
 *
 * Without files the adapter registers with no service behind it: no commands arrive and there is
 * nowhere to send to.
 */
package com.sun.cc.transport.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class TransportAdapter {

    private String clientName;
    private File out;
    private Element responses;

    public TransportAdapter(String clientName, TransportListener listener) throws TransportAdapterException {
        this.clientName = clientName;
    }

    public TransportAdapter(String clientName, TransportListener listener, File in, File out)
            throws TransportAdapterException {
        this.clientName = clientName;
        this.out = out;
        responses = new Element("transport");
        responses.setAttribute("client", clientName);
        write();

        Document commands;
        try {
            commands = new SAXBuilder().build(in);
        } catch (JDOMException e) {
            throw new TransportAdapterException("cannot read " + in + ": " + e.getMessage());
        } catch (IOException e) {
            throw new TransportAdapterException("cannot read " + in + ": " + e.getMessage());
        }
        XMLOutputter outputter = new XMLOutputter(Format.getRawFormat().setOmitDeclaration(true));
        for (Iterator i = commands.getRootElement().getChildren("command").iterator(); i.hasNext();) {
            Element element = (Element) i.next();
            String refId = element.getAttributeValue("refId");
            Command command;
            if ("string".equals(element.getAttributeValue("type"))) {
                command = new StringCommand(refId, element.getText());
            } else if (element.getChildren().size() == 1) {
                command = new XMLCommand(refId, outputter.outputString((Element) element.getChildren().get(0)));
            } else {
                command = new Command(refId, element.getText().getBytes());
            }
            try {
                listener.receiveCommand(command);
            } catch (TransportAdapterException e) {
                String text = e.getMessage() != null ? e.getMessage() : "command rejected by " + clientName;
                record(new CommandResponse(refId, CommandResponse.FAILURE, new StringMessage(text)));
            }
        }
    }

    public synchronized void send(CommandResponse response) throws TransportAdapterException {
        if (out == null) {
            throw new TransportAdapterException("no transport service to send to");
        }
        record(response);
    }

    public synchronized void close() {
    }

    private void record(CommandResponse response) throws TransportAdapterException {
        Element element = new Element("response");
        element.setAttribute("refId", String.valueOf(response.getRefId()));
        element.setAttribute("status", response.getStatus() == CommandResponse.SUCCESS ? "SUCCESS" : "FAILURE");
        String body = new String(response.getMessage().getBytes());
        try {
            element.addContent(new SAXBuilder().build(new StringReader(body)).detachRootElement());
        } catch (Exception notXML) {
            element.setText(body);
        }
        responses.addContent(element);
        write();
    }

    private void write() throws TransportAdapterException {
        try {
            OutputStream stream = new FileOutputStream(out);
            new XMLOutputter(Format.getPrettyFormat()).output(new Document((Element) responses.clone()), stream);
            stream.close();
        } catch (IOException e) {
            throw new TransportAdapterException("cannot write " + out + ": " + e.getMessage());
        }
    }
}
